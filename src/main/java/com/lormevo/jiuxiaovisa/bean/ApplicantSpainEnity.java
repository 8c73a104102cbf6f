/*
 * Read-only record of one Spain form section, filled only by reflection, as in JSON
 * deserialization, or by Java deserialization; absent keys leave Strings null and ints 0. Getters
 * pass values back unchanged, and no date or code is parsed or checked here. With no
 * serialVersionUID, Java serialization derives one from the fields, so adding or removing a field
 * changes it.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

/**
 * One section of a Spain applicant's form as the select*Info endpoints send it (Gson: field names are the JSON keys).
 */
public class ApplicantSpainEnity implements Serializable {
    /**
     * Nine int codes and flags that this class never interprets; since an absent key also yields
     * 0, a 0 cannot be told apart from a missing answer.
     */
    private int sex;
    private int passportType;
    private int maritalStatus;
    private int isLiveNowCountry;
    /**
     * A count kept as an int, so a non-numeric value in the reply makes number parsing fail.
     */
    private int schengenCountriesNumber;
    /**
     * Here visitPurpose is an int code, while the India record keeps a String under the same name,
     * so code copied between the two records must change type.
     */
    private int visitPurpose;
    private int isThreeYearsSchengenVisa;
    private int isFingerprint;
    /**
     * The livingCost code and the livingCostContent text are separate fields, and nothing here
     * keeps them in step.
     */
    private int livingCost;
    private String surname;
    private String name;
    private String forename;
    private String birthdate;
    private String birthplace;
    private String birthCountry;
    private String citizenship;
    private String email;
    private String phoneNumber;
    private String passportNumber;
    /**
     * Passport dates, like every date in this class, are plain text with no format enforced.
     */
    private String dateOfIssue;
    private String passportValidity;
    private String grantOrgan;
    private String homePcc;
    private String homeAddress;
    /**
     * The permit fields stay filled or null regardless of isLiveNowCountry; this class never
     * consults the flag.
     */
    private String liveNowPermit;
    private String liveNowValidity;
    private String workPosition;
    private String workUnit;
    private String workPcc;
    private String workAddress;
    private String workPhoneNumber;
    private String schengenCountriesDestination;
    private String firstCountry;
    /**
     * Entry and departure are separate Strings; nothing checks their order.
     */
    private String entryTime;
    private String departureTime;
    /**
     * The S and E validity parts are two Strings with no check between them.
     */
    private String schengenVisaValidityS;
    private String schengenVisaValidityE;
    private String livingCostContent;

    public int getSex() {
        return sex;
    }

    public int getPassportType() {
        return passportType;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public int getIsLiveNowCountry() {
        return isLiveNowCountry;
    }

    public int getSchengenCountriesNumber() {
        return schengenCountriesNumber;
    }

    public int getVisitPurpose() {
        return visitPurpose;
    }

    public int getIsThreeYearsSchengenVisa() {
        return isThreeYearsSchengenVisa;
    }

    public int getIsFingerprint() {
        return isFingerprint;
    }

    public int getLivingCost() {
        return livingCost;
    }

    public String getSurname() {
        return surname;
    }

    public String getName() {
        return name;
    }

    public String getForename() {
        return forename;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public String getBirthCountry() {
        return birthCountry;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public String getPassportValidity() {
        return passportValidity;
    }

    public String getGrantOrgan() {
        return grantOrgan;
    }

    public String getHomePcc() {
        return homePcc;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getLiveNowPermit() {
        return liveNowPermit;
    }

    public String getLiveNowValidity() {
        return liveNowValidity;
    }

    public String getWorkPosition() {
        return workPosition;
    }

    public String getWorkUnit() {
        return workUnit;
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

    public String getSchengenCountriesDestination() {
        return schengenCountriesDestination;
    }

    public String getFirstCountry() {
        return firstCountry;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getSchengenVisaValidityS() {
        return schengenVisaValidityS;
    }

    public String getSchengenVisaValidityE() {
        return schengenVisaValidityE;
    }

    public String getLivingCostContent() {
        return livingCostContent;
    }
}
