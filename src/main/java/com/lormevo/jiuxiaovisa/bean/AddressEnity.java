/*
 * Read-only address record: with no constructor or setters, values arrive only by reflection, as
 * in JSON deserialization, or by Java deserialization, and a key missing from the reply leaves its
 * String null and its int 0.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

/**
 * One delivery address of app/selectOrderAddress SiteList (Gson: field names are the JSON keys); travels in an Intent.
 */
public class AddressEnity implements Serializable {
    private int siteId;
    /**
     * isDefault is an int flag that this class never interprets; 0 also results from an absent
     * key.
     */
    private int isDefault;
    private String userName;
    private String userPhone;
    private String email;
    private String province;
    private String city;
    private String town;
    private String address;

    public int getSiteId() {
        return siteId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getTown() {
        return town;
    }

    public String getAddress() {
        return address;
    }
}
