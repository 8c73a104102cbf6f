/*
 * Describes one country entry with an id, display name, image, headWord, visa_type, orderNumber
 * and tcType. It is Serializable and every field can be set after construction. Each of the three
 * constructors sets a different subset, leaving the others null or 0.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

public class Country implements Serializable{

    private int CountryId;
    private String CountryName, CountryImg, headWord, visa_type,orderNumber;
    private int tcType;

    /**
     * Sets id, name and image only; headWord, visa_type and orderNumber stay null and tcType stays
     * 0.
     */
    public Country(int CountryId, String CountryName, String CountryImg) {
        this.CountryId = CountryId;
        this.CountryName = CountryName;
        this.CountryImg = CountryImg;
    }
    /**
     * Leaves CountryId at 0 along with tcType. The four-argument form below adds visa_type to the
     * same three fields.
     */
    public Country(String CountryName, String CountryImg, String headWord) {
        this.CountryName = CountryName;
        this.CountryImg = CountryImg;
        this.headWord = headWord;

    }
    public Country(String CountryName, String CountryImg, String headWord,String visa_type) {
        this.CountryName = CountryName;
        this.CountryImg = CountryImg;
        this.headWord = headWord;
        this.visa_type=visa_type;

    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public String getHeadWord() {
        return headWord;
    }

    public void setHeadWord(String headWord) {
        this.headWord = headWord;
    }

    /**
     * The accessors for CountryName and CountryImg are named name and imgpath, so tools that go by
     * getter names see those property names, not the field names.
     */
    public String getName() {
        return CountryName;
    }

    public void setName(String name) {
        this.CountryName = name;
    }

    public String getImgpath() {
        return CountryImg;
    }

    public void setImgpath(String imgpath) {
        this.CountryImg = imgpath;
    }

    public String getVisa_type() {
        return visa_type;
    }

    public void setVisa_type(String visa_type) {
        this.visa_type = visa_type;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getTcType() {
        return tcType;
    }

    public void setTcType(int tcType) {
        this.tcType = tcType;
    }

    @Override
    public String toString() {
        // orderNumber and tcType are left out of this text.
        return "Country{" +
                "CountryId=" + CountryId +
                ", CountryName='" + CountryName + '\'' +
                ", CountryImg='" + CountryImg + '\'' +
                ", headWord='" + headWord + '\'' +
                ", visa_type='" + visa_type + '\'' +
                '}';
    }
}
