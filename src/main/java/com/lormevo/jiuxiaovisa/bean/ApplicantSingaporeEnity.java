/*
 * Holds one applicant's form data for a trip to Singapore as a mutable, serializable bean: names
 * in native and English form, birth and passport details, marital status and place of origin, the
 * planned visit and stay address, and several yes/no questions each paired with a free-text
 * answer. Callers fill it one field at a time through the setters and read it back through the
 * getters, in any order. No method validates, converts or cross-checks a value. Periods of
 * residence in other countries are the one nested part, held as a list of OtherCountry entries.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists. Every field starts as
 * null (the strings and the list) or 0 (the ints) until its setter runs. equals and hashCode are
 * not overridden, so two applicants with identical data still compare unequal.
 */
public class ApplicantSingaporeEnity implements Serializable {
    private String surname;//姓
    private String name;//名字
    /**
     * English spellings are kept beside the native-script surname and name above. Nothing here
     * derives one pair from the other, so each must be set on its own.
     */
    private String surnameEnglish;
    private String nameEnglish;
    /**
     * Alias follows the same native/English split as the name fields.
     */
    private String alias;
    private String aliasEnglish;
    /**
     * Dates such as this one are plain strings; no format is parsed or enforced, so whatever the
     * caller stores is returned unchanged.
     */
    private String birthdate;
    /**
     * Coded as an int whose values are not defined here. Since an unset int reads 0, a caller
     * cannot tell a code 0 from a field that was never set.
     */
    private int sex;
    private String countryOfBirth;
    private String stateOfBirth;
    private String nationality;
    /**
     * Held as a String, so leading zeros, spaces or a leading plus sign survive as entered.
     */
    private String telephoneNumber;
    private String race;
    private String heldTravelDocumentType;
    private String passportNumber;
    /**
     * Issue date and passport validity are separate strings; the class does not check that
     * validity falls after issue.
     */
    private String dateOfIssue;
    private String passportValidity;
    private String countryOfPassport;
    private String placeOfIssue;
    /**
     * Marital status and spouse nationality are int codes like sex, with the same 0-when-unset
     * default. spouseNationaityDetails below carries any free text that goes with the code.
     */
    private int maritalStatus;
    private int spouseNationaity;
    private String spouseNationaityDetails;
    /**
     * Origin is split into four independent string levels, from country down to district, plus a
     * single address line. None is required or checked against the level above it.
     */
    private String countryOfOrigin;
    private String provinceOfOrigin;
    private String prefectureOfOrigin;
    private String districtOfOrigin;
    private String address;
    private String education;
    private String workPosition;
    private String religion;
    /**
     * Visit purpose, entry time and expected period are free text; the period is not computed from
     * any other field.
     */
    private String visitPurpose;
    private String visitEntryTime;
    private String visitExpectPeriod;
    /**
     * intendThirtyDays is an int code and moreThirtyDaysReason its free-text follow-up. The class
     * does not require the reason to be present for any value of the code.
     */
    private int intendThirtyDays;
    private String moreThirtyDaysReason;
    /**
     * stayingInSingapore is an int code, and the seven staying strings below hold the address and
     * phone of that stay. All of them stay null unless set, whatever the code says.
     */
    private int stayingInSingapore;
    private String stayingBuildingName;
    private String stayingUnitno;
    private String stayingFloorno;
    private String stayingHouseno;
    /**
     * Postal code is a String, so a value with leading zeros keeps them.
     */
    private String stayingPostalCode;
    private String stayingStreetName;
    private String stayingTelno;
    /**
     * isLiveOtherCountry is an int code paired with the liveOther list. Nothing keeps the two in
     * step, so a reader should check the list for null or emptiness rather than trust the code
     * alone.
     */
    private int isLiveOtherCountry;
    private List<OtherCountry> liveOther;
    /**
     * The remaining fields come in pairs: an int code named is… and a String named is…Info for the
     * details. Each pair is independent, and nothing clears the text when the code changes.
     */
    private int isOtherCountryRepatriation;
    private String isOtherCountryRepatriationInfo;
    private int isOtherCountryCrime;
    private String isOtherCountryCrimeInfo;
    private int isProhibitGoSingapore;
    private String isProhibitGoSingaporeInfo;
    private int isOtherNameGoSingapore;
    private String isOtherNameGoSingaporeInfo;


    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurnameEnglish() {
        return surnameEnglish;
    }

    public void setSurnameEnglish(String surnameEnglish) {
        this.surnameEnglish = surnameEnglish;
    }

    public String getNameEnglish() {
        return nameEnglish;
    }

    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAliasEnglish() {
        return aliasEnglish;
    }

    public void setAliasEnglish(String aliasEnglish) {
        this.aliasEnglish = aliasEnglish;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCountryOfBirth() {
        return countryOfBirth;
    }

    public void setCountryOfBirth(String countryOfBirth) {
        this.countryOfBirth = countryOfBirth;
    }

    public String getStateOfBirth() {
        return stateOfBirth;
    }

    public void setStateOfBirth(String stateOfBirth) {
        this.stateOfBirth = stateOfBirth;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getHeldTravelDocumentType() {
        return heldTravelDocumentType;
    }

    public void setHeldTravelDocumentType(String heldTravelDocumentType) {
        this.heldTravelDocumentType = heldTravelDocumentType;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public String getPassportValidity() {
        return passportValidity;
    }

    public void setPassportValidity(String passportValidity) {
        this.passportValidity = passportValidity;
    }

    public String getCountryOfPassport() {
        return countryOfPassport;
    }

    public void setCountryOfPassport(String countryOfPassport) {
        this.countryOfPassport = countryOfPassport;
    }

    public String getPlaceOfIssue() {
        return placeOfIssue;
    }

    public void setPlaceOfIssue(String placeOfIssue) {
        this.placeOfIssue = placeOfIssue;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public int getSpouseNationaity() {
        return spouseNationaity;
    }

    public void setSpouseNationaity(int spouseNationaity) {
        this.spouseNationaity = spouseNationaity;
    }

    public String getSpouseNationaityDetails() {
        return spouseNationaityDetails;
    }

    public void setSpouseNationaityDetails(String spouseNationaityDetails) {
        this.spouseNationaityDetails = spouseNationaityDetails;
    }

    public String getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public void setCountryOfOrigin(String countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

    public String getProvinceOfOrigin() {
        return provinceOfOrigin;
    }

    public void setProvinceOfOrigin(String provinceOfOrigin) {
        this.provinceOfOrigin = provinceOfOrigin;
    }

    public String getPrefectureOfOrigin() {
        return prefectureOfOrigin;
    }

    public void setPrefectureOfOrigin(String prefectureOfOrigin) {
        this.prefectureOfOrigin = prefectureOfOrigin;
    }

    public String getDistrictOfOrigin() {
        return districtOfOrigin;
    }

    public void setDistrictOfOrigin(String districtOfOrigin) {
        this.districtOfOrigin = districtOfOrigin;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getWorkPosition() {
        return workPosition;
    }

    public void setWorkPosition(String workPosition) {
        this.workPosition = workPosition;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getVisitPurpose() {
        return visitPurpose;
    }

    public void setVisitPurpose(String visitPurpose) {
        this.visitPurpose = visitPurpose;
    }

    public String getVisitEntryTime() {
        return visitEntryTime;
    }

    public void setVisitEntryTime(String visitEntryTime) {
        this.visitEntryTime = visitEntryTime;
    }

    public String getVisitExpectPeriod() {
        return visitExpectPeriod;
    }

    public void setVisitExpectPeriod(String visitExpectPeriod) {
        this.visitExpectPeriod = visitExpectPeriod;
    }

    public int getIntendThirtyDays() {
        return intendThirtyDays;
    }

    public void setIntendThirtyDays(int intendThirtyDays) {
        this.intendThirtyDays = intendThirtyDays;
    }

    public String getMoreThirtyDaysReason() {
        return moreThirtyDaysReason;
    }

    public void setMoreThirtyDaysReason(String moreThirtyDaysReason) {
        this.moreThirtyDaysReason = moreThirtyDaysReason;
    }

    public int getStayingInSingapore() {
        return stayingInSingapore;
    }

    public void setStayingInSingapore(int stayingInSingapore) {
        this.stayingInSingapore = stayingInSingapore;
    }

    public String getStayingBuildingName() {
        return stayingBuildingName;
    }

    public void setStayingBuildingName(String stayingBuildingName) {
        this.stayingBuildingName = stayingBuildingName;
    }

    public String getStayingUnitno() {
        return stayingUnitno;
    }

    public void setStayingUnitno(String stayingUnitno) {
        this.stayingUnitno = stayingUnitno;
    }

    public String getStayingFloorno() {
        return stayingFloorno;
    }

    public void setStayingFloorno(String stayingFloorno) {
        this.stayingFloorno = stayingFloorno;
    }

    public String getStayingHouseno() {
        return stayingHouseno;
    }

    public void setStayingHouseno(String stayingHouseno) {
        this.stayingHouseno = stayingHouseno;
    }

    public String getStayingPostalCode() {
        return stayingPostalCode;
    }

    public void setStayingPostalCode(String stayingPostalCode) {
        this.stayingPostalCode = stayingPostalCode;
    }

    public String getStayingStreetName() {
        return stayingStreetName;
    }

    public void setStayingStreetName(String stayingStreetName) {
        this.stayingStreetName = stayingStreetName;
    }

    public String getStayingTelno() {
        return stayingTelno;
    }

    public void setStayingTelno(String stayingTelno) {
        this.stayingTelno = stayingTelno;
    }

    public int getIsLiveOtherCountry() {
        return isLiveOtherCountry;
    }

    public void setIsLiveOtherCountry(int isLiveOtherCountry) {
        this.isLiveOtherCountry = isLiveOtherCountry;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this applicant's data. It is null until setLiveOther is called.
     */
    public List<OtherCountry> getLiveOther() {
        return liveOther;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * up here; passing null clears it.
     */
    public void setLiveOther(List<OtherCountry> liveOther) {
        this.liveOther = liveOther;
    }

    public int getIsOtherCountryRepatriation() {
        return isOtherCountryRepatriation;
    }

    public void setIsOtherCountryRepatriation(int isOtherCountryRepatriation) {
        this.isOtherCountryRepatriation = isOtherCountryRepatriation;
    }

    public String getIsOtherCountryRepatriationInfo() {
        return isOtherCountryRepatriationInfo;
    }

    public void setIsOtherCountryRepatriationInfo(String isOtherCountryRepatriationInfo) {
        this.isOtherCountryRepatriationInfo = isOtherCountryRepatriationInfo;
    }

    public int getIsOtherCountryCrime() {
        return isOtherCountryCrime;
    }

    public void setIsOtherCountryCrime(int isOtherCountryCrime) {
        this.isOtherCountryCrime = isOtherCountryCrime;
    }

    public String getIsOtherCountryCrimeInfo() {
        return isOtherCountryCrimeInfo;
    }

    public void setIsOtherCountryCrimeInfo(String isOtherCountryCrimeInfo) {
        this.isOtherCountryCrimeInfo = isOtherCountryCrimeInfo;
    }

    public int getIsProhibitGoSingapore() {
        return isProhibitGoSingapore;
    }

    public void setIsProhibitGoSingapore(int isProhibitGoSingapore) {
        this.isProhibitGoSingapore = isProhibitGoSingapore;
    }

    public String getIsProhibitGoSingaporeInfo() {
        return isProhibitGoSingaporeInfo;
    }

    public void setIsProhibitGoSingaporeInfo(String isProhibitGoSingaporeInfo) {
        this.isProhibitGoSingaporeInfo = isProhibitGoSingaporeInfo;
    }

    public int getIsOtherNameGoSingapore() {
        return isOtherNameGoSingapore;
    }

    public void setIsOtherNameGoSingapore(int isOtherNameGoSingapore) {
        this.isOtherNameGoSingapore = isOtherNameGoSingapore;
    }

    public String getIsOtherNameGoSingaporeInfo() {
        return isOtherNameGoSingaporeInfo;
    }

    public void setIsOtherNameGoSingaporeInfo(String isOtherNameGoSingaporeInfo) {
        this.isOtherNameGoSingaporeInfo = isOtherNameGoSingaporeInfo;
    }


    /**
     * Declared as an inner (non-static) class, so each entry must be created through an existing
     * applicant, as in applicant.new OtherCountry(), and keeps a reference to that applicant.
     */
    public class OtherCountry implements Serializable {
        /**
         * One period of residence abroad: country, address, and begin and end times, all free-text
         * strings.
         */
        private String liveOtherCountry;
        private String liveOtherCountryAddress;
        /**
         * Begin and end times are unparsed strings; the class neither orders them nor checks that
         * the end follows the begin.
         */
        private String liveOtherCountryBeginTime;
        private String liveOtherCountryEndTime;

        public String getLiveOtherCountry() {
            return liveOtherCountry;
        }

        public void setLiveOtherCountry(String liveOtherCountry) {
            this.liveOtherCountry = liveOtherCountry;
        }

        public String getLiveOtherCountryAddress() {
            return liveOtherCountryAddress;
        }

        public void setLiveOtherCountryAddress(String liveOtherCountryAddress) {
            this.liveOtherCountryAddress = liveOtherCountryAddress;
        }

        public String getLiveOtherCountryBeginTime() {
            return liveOtherCountryBeginTime;
        }

        public void setLiveOtherCountryBeginTime(String liveOtherCountryBeginTime) {
            this.liveOtherCountryBeginTime = liveOtherCountryBeginTime;
        }

        public String getLiveOtherCountryEndTime() {
            return liveOtherCountryEndTime;
        }

        public void setLiveOtherCountryEndTime(String liveOtherCountryEndTime) {
            this.liveOtherCountryEndTime = liveOtherCountryEndTime;
        }
    }
}
