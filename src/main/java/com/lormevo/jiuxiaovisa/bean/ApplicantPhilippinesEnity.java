/*
 * Read-only record of one Philippines form section: values arrive only by reflection, as in JSON
 * deserialization, or by Java deserialization, and absent keys leave Strings null and ints 0.
 * Getters return values unchanged; nothing here checks or parses them.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

/**
 * One section of a Philippines applicant's form as the select*Info endpoints send it (Gson: field names are the JSON keys).
 */
public class ApplicantPhilippinesEnity implements Serializable {
    /**
     * Both ints are codes this class never interprets; a 0 cannot be told apart from a missing
     * key.
     */
    private int maritalStatus;
    private int isApplyPhilippinesVisa;
    private String surname;
    private String name;
    private String telephoneNumber;
    private String homePcc;
    private String homeAddress;
    private String career;
    private String workUnit;
    private String workPhoneNumber;
    private String workPcc;
    private String workAddress;
    /**
     * Each relative is one String; this class keeps no lists, and spouseName is not tied to
     * maritalStatus here.
     */
    private String fatherName;
    private String motherName;
    private String spouseName;
    private String childName;
    /**
     * An int, so a missing age reads 0 like a real age of 0, and a non-numeric value in the reply
     * makes number parsing fail.
     */
    private int childAge;
    private String linkmanName;
    private String linkmanTelephone;
    private String linkmanAdds;
    private String enterPort;
    /**
     * The stay comes as two separate Strings, not one range; nothing here checks that the start
     * precedes the end.
     */
    private String goPhilippinesStartTime;
    private String goPhilippinesEndTime;

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public int getIsApplyPhilippinesVisa() {
        return isApplyPhilippinesVisa;
    }

    public String getSurname() {
        return surname;
    }

    public String getName() {
        return name;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public String getHomePcc() {
        return homePcc;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getCareer() {
        return career;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public String getWorkPhoneNumber() {
        return workPhoneNumber;
    }

    public String getWorkPcc() {
        return workPcc;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public String getChildName() {
        return childName;
    }

    public int getChildAge() {
        return childAge;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public String getLinkmanTelephone() {
        return linkmanTelephone;
    }

    public String getLinkmanAdds() {
        return linkmanAdds;
    }

    public String getEnterPort() {
        return enterPort;
    }

    public String getGoPhilippinesStartTime() {
        return goPhilippinesStartTime;
    }

    public String getGoPhilippinesEndTime() {
        return goPhilippinesEndTime;
    }
}
