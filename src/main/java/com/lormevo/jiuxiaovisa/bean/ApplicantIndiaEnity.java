/*
 * Carries one applicant's India form data as plain fields with getters only: there is no
 * constructor or setter, so values arrive only by reflection, as in JSON deserialization, or by
 * Java deserialization, and any key a reply lacks leaves its String null and its int 0. Getters
 * hand back the stored value unchanged; no date, range or flag is parsed or checked here, so
 * callers must do that. With no serialVersionUID, Java serialization derives one from the field
 * list, so adding or removing a field changes it.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

/**
 * One section of an India applicant's form as the select*Info endpoints send it (Gson: field names are the JSON keys). Ranges are "start至end".
 */
public class ApplicantIndiaEnity implements Serializable {
    /**
     * The five ints are numeric codes and yes/no flags whose values this class never interprets; 0
     * is also what an absent key yields, so a 0 cannot be told apart from a missing answer.
     */
    private int sex;
    private int maritalStatus;
    private int isInviter;
    private int isGoIndia;
    private int isGoSAARC;
    /**
     * Name, birth and contact fields; renaming any field here breaks its match with the reply key
     * and leaves it null without an error.
     */
    private String surname;
    private String name;
    private String birthday;
    private String birthplace;
    private String nationality;
    private String idNumber;
    private String email;
    private String telephoneNumber;
    private String phoneNumber;
    private String livePcc;
    private String liveAddress;
    private String livePostcode;
    /**
     * The live* and longLive* groups share one shape, Pcc, Address and Postcode, but are
     * independent and may differ or be partly null.
     */
    private String longLivePcc;
    private String longLiveAddress;
    private String longLivePostcode;
    /**
     * Parents' data; the birthdays here, like every date in this class, stay text, so sorting or
     * comparing them needs parsing by the caller.
     */
    private String fatherName;
    private String fatherBirthplace;
    private String fatherBirthday;
    private String motherName;
    private String motherBirthplace;
    private String motherBirthday;
    private String homePcc;
    private String homeAddress;
    private String homePhone;
    /**
     * The spouse fields are not tied to maritalStatus in this class; they may be filled or null
     * whatever the code says.
     */
    private String spouseName;
    private String spouseBirthplace;
    private String spouseBirthday;
    /**
     * One String each for children, not a list.
     */
    private String childrenName;
    private String childrenBirthday;
    /**
     * Employer block; workEntrytime is text like the other dates.
     */
    private String workName;
    private String workPcc;
    private String workAddress;
    private String workPhoneNumber;
    private String workPostcode;
    private String workFax;
    private String workEmail;
    private String workPosition;
    private String workEntrytime;
    /**
     * The inviter block may be filled or empty regardless of isInviter, which this class never
     * consults.
     */
    private String inviterCompanyName;
    private String inviterCompanyAdds;
    private String inviterName;
    private String invitePostcode;
    private String inviteEmail;
    private String inviteTelephone;
    /**
     * Range values come as one String in the form noted above; splitting on the separator is left
     * to callers.
     */
    private String visitPurpose;
    private String visitTime;
    /**
     * Earlier visa block, independent of isGoIndia in this class.
     */
    private String goIndiaVisaNo;
    private String goIndiaVisaType;
    private String goIndiaTime;
    private String goIndiaVisaValidity;
    private String goIndiaVisaAdds;
    private String goIndiaVisaSite;
    /**
     * Likewise independent of isGoSAARC.
     */
    private String goSAARCCountryName;
    private String goSAARCVisaNo;
    private String goSAARCVisaSite;
    private String goSAARCVisaValidity;
    /**
     * Free text; no list of countries is kept.
     */
    private String goOtherCountry;

    /**
     * Getters only, so the shown code never changes the object after it is filled.
     */
    public int getSex() {
        return sex;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public int getIsInviter() {
        return isInviter;
    }

    public int getIsGoIndia() {
        return isGoIndia;
    }

    public int getIsGoSAARC() {
        return isGoSAARC;
    }

    public String getSurname() {
        return surname;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public String getNationality() {
        return nationality;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getLivePcc() {
        return livePcc;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public String getLivePostcode() {
        return livePostcode;
    }

    public String getLongLivePcc() {
        return longLivePcc;
    }

    public String getLongLiveAddress() {
        return longLiveAddress;
    }

    public String getLongLivePostcode() {
        return longLivePostcode;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getFatherBirthplace() {
        return fatherBirthplace;
    }

    public String getFatherBirthday() {
        return fatherBirthday;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getMotherBirthplace() {
        return motherBirthplace;
    }

    public String getMotherBirthday() {
        return motherBirthday;
    }

    public String getHomePcc() {
        return homePcc;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public String getSpouseBirthplace() {
        return spouseBirthplace;
    }

    public String getSpouseBirthday() {
        return spouseBirthday;
    }

    public String getChildrenName() {
        return childrenName;
    }

    public String getChildrenBirthday() {
        return childrenBirthday;
    }

    public String getWorkName() {
        return workName;
    }

    public String getWorkPcc() {
        return workPcc;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public String getWorkPhoneNumber() {
        return workPhoneNumber;
    }

    public String getWorkPostcode() {
        return workPostcode;
    }

    public String getWorkFax() {
        return workFax;
    }

    public String getWorkEmail() {
        return workEmail;
    }

    public String getWorkPosition() {
        return workPosition;
    }

    public String getWorkEntrytime() {
        return workEntrytime;
    }

    public String getInviterCompanyName() {
        return inviterCompanyName;
    }

    public String getInviterCompanyAdds() {
        return inviterCompanyAdds;
    }

    public String getInviterName() {
        return inviterName;
    }

    public String getInvitePostcode() {
        return invitePostcode;
    }

    public String getInviteEmail() {
        return inviteEmail;
    }

    public String getInviteTelephone() {
        return inviteTelephone;
    }

    public String getVisitPurpose() {
        return visitPurpose;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public String getGoIndiaVisaNo() {
        return goIndiaVisaNo;
    }

    public String getGoIndiaVisaType() {
        return goIndiaVisaType;
    }

    public String getGoIndiaTime() {
        return goIndiaTime;
    }

    public String getGoIndiaVisaValidity() {
        return goIndiaVisaValidity;
    }

    public String getGoIndiaVisaAdds() {
        return goIndiaVisaAdds;
    }

    public String getGoIndiaVisaSite() {
        return goIndiaVisaSite;
    }

    public String getGoSAARCCountryName() {
        return goSAARCCountryName;
    }

    public String getGoSAARCVisaNo() {
        return goSAARCVisaNo;
    }

    public String getGoSAARCVisaSite() {
        return goSAARCVisaSite;
    }

    public String getGoSAARCVisaValidity() {
        return goSAARCVisaValidity;
    }

    public String getGoOtherCountry() {
        return goOtherCountry;
    }
}
