/*
 * Holds one applicant's summary entry: an id, a name, a people-type int, an image string and a
 * selection flag set by the constructor, plus four ints filled only through setters. Getters and
 * setters return and store values unchanged, and the Serializable marker lets the whole object be
 * written with Java serialization.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

public class ApplicantEnity implements Serializable{
    private int sikId;
    private int ApplicantId;
    private String ApplicantName;
    private int ApplicantPeopleType;
    private String ApplicantImg;
    /**
     * Exposed as isSelect() and setSelect(), so JavaBeans-style tools see this property as
     * "select", not "isSelect".
     */
    private boolean isSelect;
    private int isFull;
    private int goodsId;

    private int cId;

    /**
     * The only constructor, which leaves sikId, isFull, goodsId and cId at 0 until their setters
     * run. With no no-argument constructor, code that instantiates classes reflectively without
     * arguments cannot create this type.
     */
    public ApplicantEnity(int applicantId, String applicantName, int applicantPeopleType, String applicantImg, boolean isSelect) {
        ApplicantId = applicantId;
        ApplicantName = applicantName;
        ApplicantPeopleType = applicantPeopleType;
        ApplicantImg = applicantImg;
        this.isSelect = isSelect;
    }

    public int getApplicantId() {
        return ApplicantId;
    }

    public void setApplicantId(int ApplicantId) {
        this.ApplicantId = ApplicantId;
    }

    public String getApplicantName() {
        return ApplicantName;
    }

    public void setApplicantName(String ApplicantName) {
        this.ApplicantName = ApplicantName;
    }

    public int getApplicantPeopleType() {
        return ApplicantPeopleType;
    }

    public void setApplicantPeopleType(int ApplicantPeopleType) {
        this.ApplicantPeopleType = ApplicantPeopleType;
    }

    public String getApplicantImg() {
        return ApplicantImg;
    }

    public void setApplicantImg(String ApplicantImg) {
        this.ApplicantImg = ApplicantImg;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getIsFull() {
        return isFull;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public int getSikId() {
        return sikId;
    }

    public void setSikId(int sikId) {
        this.sikId = sikId;
    }

    /**
     * Prints only the five constructor fields and leaves out sikId, isFull, goodsId and cId. Two
     * objects that differ only in those four print identically.
     */
    @Override
    public String toString() {
        return "ApplicantEnity{" +
                "ApplicantId=" + ApplicantId +
                ", ApplicantName='" + ApplicantName + '\'' +
                ", ApplicantPeopleType=" + ApplicantPeopleType +
                ", ApplicantImg='" + ApplicantImg + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

}
