/*
 * Holds one applicant's identity, passport, contact, family, travel, inviter, education and
 * employment details as a mutable, Serializable set of fields. Each field has a getter and setter
 * that store and return values unchanged, with no validation or conversion. Numeric answers and
 * flags are ints, while free text and dates are Strings. Two repeating sections are lists of the
 * nested OtherCountry and TogetherMember types. No method reads one field to compute another, so
 * callers may fill fields in any order, and until a setter runs every int reads 0 and every String
 * or list reads null.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * There are no custom readObject or writeObject methods, so Java serialization writes every field,
 * including both lists and each element in them. Element types must therefore also be
 * Serializable, which the two nested classes declare.
 */
public class ApplicantBaseInfoEnity implements Serializable{
    /**
     * aId and vId are independent ints with no link enforced between them. Both read 0 until
     * setaId or setvId runs, so a stored 0 cannot be told apart from a field that was never set.
     */
    private int aId;
    private int vId;
    private String surname;
    private String surnameEnglish;
    private String name;
    private String nameEnglish;
    private String forename;
    private String forenameEnglish;
    /**
     * sex, maritalStatus and passportType are raw ints. This class gives no meaning to any value
     * and accepts any int, including negatives, so the mapping from number to answer lives
     * entirely in the calling code.
     */
    private int sex;
    private String idCode;
    /**
     * Dates here and elsewhere are Strings, with no format check. This covers birthdate,
     * dateOfIssue, passportValidity, enterTime, returnTime, otherPassportExpiryDate and the
     * spouse, inviter and companion birthdays. Sorting or comparing them compares text unless the
     * caller parses them first.
     */
    private String birthdate;
    private String birthplace;
    private int maritalStatus;
    private String citizenship;
    private String passportNumber;
    private String placeOfIssue;
    private String grantOrgan;
    private int passportType;
    private String dateOfIssue;
    private String passportValidity;
    /**
     * The urgency* group is separate from the emergency* group declared further down. Setting one
     * never changes the other, so code that writes contact details and code that reads them must
     * agree on which group they use.
     */
    private String urgencyPhone;
    private String urgencyPcc;
    private String urgencyAddress;
    private String urgencyName;
    /**
     * The home*, work*, address*, telephoneNo and homeEmail fields each keep their own value. No
     * setter copies a value into a related field, so a phone number or address entered once
     * appears only where it was set.
     */
    private String homePhone;
    private String homePcc;
    private String homeAddress;
    private String workPcc;
    private String workAddress;
    private String workPhoneNumber;
    private String workUnit;
    private String workPosition;
    /**
     * stayTime is text, not a number, so any arithmetic on it needs a parse by the caller.
     * Comparing text also orders "10" before "9", because the first characters '1' and '9' decide.
     */
    private String stayTime;
    private String visitPurpose;
    private String enterTime;
    private String returnTime;
    /**
     * The otherPassport* fields belong with the isOtherPassport flag declared below. Nothing here
     * clears them when that flag changes, so earlier values remain readable whatever the flag
     * holds.
     */
    private String otherPassportNo;
    private int otherPassportType;
    private String otherCountryOfPassport;
    private String otherPassportExpiryDate;

    private String formerlySurname;
    private String formerlyName;
    private String birthState;
    /**
     * isOtherPassport, isFormerlyMonicker, isTwoNationality, isHaveChild, isLatelyVisit and
     * isInviter are ints rather than booleans, read through getIsX methods. Any int is accepted,
     * and an unset one reads 0.
     */
    private int isOtherPassport;

    private int isFormerlyMonicker;

    private int isTwoNationality;
    /**
     * twoNationality is stored apart from the isTwoNationality flag, and nothing checks that the
     * flag and the text agree.
     */
    private String twoNationality;
    private String countryOfPassport;

    /**
     * The address* fields come in pairs, each a *Pcc value alongside its address text. They are
     * stored independently, and neither member of a pair is derived from or checked against the
     * other.
     */
    private String addressCountryPcc;
    private String addressCountry;
    private String addressLivePcc;
    private String addressLive;


    private String telephoneNo;
    private String homeEmail;

    private String spouseFamilyname;
    private String spouseGivenname;
    private String spouseBirthday;
    private String spouseNationaity;
    private String spouseResidentialAddressPcc;
    private String spouseResidentialAddress;
    private String spouseContactNo;
    private int isHaveChild;
    /**
     * childNumber is a String, unlike the int latelyVisitNo. A value here is not range-checked and
     * may be any text, including an empty string or null.
     */
    private String childNumber;

    private String visitAddress;
    private String visitContactNo;
    private int isLatelyVisit;
    /**
     * latelyVisitNo accepts any int, including zero or negatives, and is not tied to the
     * isLatelyVisit flag.
     */
    private int latelyVisitNo;
    private String latelyVisitPurpose;
    private int visitOtherState;
    private int visitOtherFamilymember;
    /**
     * These single visitOther* fields describe one companion directly on this object. The
     * visitOtherF list below holds TogetherMember entries with the same property names, and the
     * two are fully independent: writing one never updates the other.
     */
    private String visitOtherFName;
    private String visitotherFBirthday;
    private String visitOtherFNationality;
    private String visitOtherFRelationship;

    /**
     * The emergency* strings are independent of the urgency* strings above.
     * emergencyAddressCountry is a single text field with no paired *Pcc value, unlike the other
     * address groups.
     */
    private String emergencyName;
    private String emergencyAddressCountry;
    private String emergencyPhone;
    private String emergencyRelation;

    /**
     * The inviter* fields sit beside the isInviter int. They are kept whatever the flag holds, so
     * callers decide whether to read them.
     */
    private int isInviter;
    private String inviter;
    private String inviterBirthday;
    private String inviterRelationship;
    private String inviterPhoneNo;
    private String inviterAddress;

    /**
     * education and employmentType are int codes. Free-text companions such as educationOther,
     * employmentOtherType, passportOtherType and visitPurposeOther are kept alongside, but nothing
     * here requires or clears that text for any particular code.
     */
    private int education;
    private String schoolName;
    private String schoolLocation;

    private int employmentType;
    private String workAdds;
    private String workPhone;

    private String passportOtherType;
    private String educationOther;
    private String employmentOtherType;
    private String visitPurposeOther;

    /**
     * Both lists start as null rather than empty, so callers must null-check before iterating or
     * adding. Their element types are non-static inner classes, so each element has to be created
     * from an existing ApplicantBaseInfoEnity.
     */
    private List<OtherCountry> visitOther;
    private List<TogetherMember> visitOtherF;








    public int getaId() {
        return aId;
    }

    /**
     * Stores any int with no check for sign or uniqueness. The object does not record whether this
     * setter was ever called.
     */
    public void setaId(int aId) {
        this.aId = aId;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getSurnameEnglish() {
        return surnameEnglish;
    }

    public void setSurnameEnglish(String surnameEnglish) {
        this.surnameEnglish = surnameEnglish;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEnglish() {
        return nameEnglish;
    }

    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }

    public String getForename() {
        return forename;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public String getForenameEnglish() {
        return forenameEnglish;
    }

    public void setForenameEnglish(String forenameEnglish) {
        this.forenameEnglish = forenameEnglish;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public String getPlaceOfIssue() {
        return placeOfIssue;
    }

    public void setPlaceOfIssue(String placeOfIssue) {
        this.placeOfIssue = placeOfIssue;
    }

    public String getGrantOrgan() {
        return grantOrgan;
    }

    public void setGrantOrgan(String grantOrgan) {
        this.grantOrgan = grantOrgan;
    }

    public int getPassportType() {
        return passportType;
    }

    public void setPassportType(int passportType) {
        this.passportType = passportType;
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

    public String getUrgencyPhone() {
        return urgencyPhone;
    }

    public void setUrgencyPhone(String urgencyPhone) {
        this.urgencyPhone = urgencyPhone;
    }

    public String getUrgencyPcc() {
        return urgencyPcc;
    }

    public void setUrgencyPcc(String urgencyPcc) {
        this.urgencyPcc = urgencyPcc;
    }

    public String getUrgencyAddress() {
        return urgencyAddress;
    }

    public void setUrgencyAddress(String urgencyAddress) {
        this.urgencyAddress = urgencyAddress;
    }

    public String getUrgencyName() {
        return urgencyName;
    }

    public void setUrgencyName(String urgencyName) {
        this.urgencyName = urgencyName;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getHomePcc() {
        return homePcc;
    }

    public void setHomePcc(String homePcc) {
        this.homePcc = homePcc;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getWorkPcc() {
        return workPcc;
    }

    public void setWorkPcc(String workPcc) {
        this.workPcc = workPcc;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getWorkPhoneNumber() {
        return workPhoneNumber;
    }

    public void setWorkPhoneNumber(String workPhoneNumber) {
        this.workPhoneNumber = workPhoneNumber;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getWorkPosition() {
        return workPosition;
    }

    public void setWorkPosition(String workPosition) {
        this.workPosition = workPosition;
    }

    public String getStayTime() {
        return stayTime;
    }

    public void setStayTime(String stayTime) {
        this.stayTime = stayTime;
    }

    public String getVisitPurpose() {
        return visitPurpose;
    }

    public void setVisitPurpose(String visitPurpose) {
        this.visitPurpose = visitPurpose;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public int getvId() {
        return vId;
    }

    public void setvId(int vId) {
        this.vId = vId;
    }

    /**
     * Returns the raw int flag. Callers must apply their own meaning to its values, since an unset
     * field and an explicit 0 look the same.
     */
    public int getIsOtherPassport() {
        return isOtherPassport;
    }

    public void setIsOtherPassport(int isOtherPassport) {
        this.isOtherPassport = isOtherPassport;
    }

    public String getOtherPassportNo() {
        return otherPassportNo;
    }

    public void setOtherPassportNo(String otherPassportNo) {
        this.otherPassportNo = otherPassportNo;
    }

    public int getOtherPassportType() {
        return otherPassportType;
    }

    public void setOtherPassportType(int otherPassportType) {
        this.otherPassportType = otherPassportType;
    }

    public String getOtherCountryOfPassport() {
        return otherCountryOfPassport;
    }

    public void setOtherCountryOfPassport(String otherCountryOfPassport) {
        this.otherCountryOfPassport = otherCountryOfPassport;
    }

    public String getOtherPassportExpiryDate() {
        return otherPassportExpiryDate;
    }

    public void setOtherPassportExpiryDate(String otherPassportExpiryDate) {
        this.otherPassportExpiryDate = otherPassportExpiryDate;
    }

    public String getFormerlySurname() {
        return formerlySurname;
    }

    public void setFormerlySurname(String formerlySurname) {
        this.formerlySurname = formerlySurname;
    }

    public String getFormerlyName() {
        return formerlyName;
    }

    public void setFormerlyName(String formerlyName) {
        this.formerlyName = formerlyName;
    }

    public String getBirthState() {
        return birthState;
    }

    public void setBirthState(String birthState) {
        this.birthState = birthState;
    }

    public int getIsFormerlyMonicker() {
        return isFormerlyMonicker;
    }

    public void setIsFormerlyMonicker(int isFormerlyMonicker) {
        this.isFormerlyMonicker = isFormerlyMonicker;
    }

    public int getIsTwoNationality() {
        return isTwoNationality;
    }

    public void setIsTwoNationality(int isTwoNationality) {
        this.isTwoNationality = isTwoNationality;
    }

    public String getTwoNationality() {
        return twoNationality;
    }

    public void setTwoNationality(String twoNationality) {
        this.twoNationality = twoNationality;
    }

    public String getCountryOfPassport() {
        return countryOfPassport;
    }

    public void setCountryOfPassport(String countryOfPassport) {
        this.countryOfPassport = countryOfPassport;
    }

    public String getAddressCountryPcc() {
        return addressCountryPcc;
    }

    public void setAddressCountryPcc(String addressCountryPcc) {
        this.addressCountryPcc = addressCountryPcc;
    }

    public String getAddressCountry() {
        return addressCountry;
    }

    public void setAddressCountry(String addressCountry) {
        this.addressCountry = addressCountry;
    }

    public String getAddressLivePcc() {
        return addressLivePcc;
    }

    public void setAddressLivePcc(String addressLivePcc) {
        this.addressLivePcc = addressLivePcc;
    }

    public String getAddressLive() {
        return addressLive;
    }

    public void setAddressLive(String addressLive) {
        this.addressLive = addressLive;
    }

    public String getTelephoneNo() {
        return telephoneNo;
    }

    public void setTelephoneNo(String telephoneNo) {
        this.telephoneNo = telephoneNo;
    }

    public String getHomeEmail() {
        return homeEmail;
    }

    public void setHomeEmail(String homeEmail) {
        this.homeEmail = homeEmail;
    }

    public String getSpouseFamilyname() {
        return spouseFamilyname;
    }

    public void setSpouseFamilyname(String spouseFamilyname) {
        this.spouseFamilyname = spouseFamilyname;
    }

    public String getSpouseGivenname() {
        return spouseGivenname;
    }

    public void setSpouseGivenname(String spouseGivenname) {
        this.spouseGivenname = spouseGivenname;
    }

    public String getSpouseBirthday() {
        return spouseBirthday;
    }

    public void setSpouseBirthday(String spouseBirthday) {
        this.spouseBirthday = spouseBirthday;
    }

    public String getSpouseNationaity() {
        return spouseNationaity;
    }

    public void setSpouseNationaity(String spouseNationaity) {
        this.spouseNationaity = spouseNationaity;
    }

    public String getSpouseResidentialAddressPcc() {
        return spouseResidentialAddressPcc;
    }

    public void setSpouseResidentialAddressPcc(String spouseResidentialAddressPcc) {
        this.spouseResidentialAddressPcc = spouseResidentialAddressPcc;
    }

    public String getSpouseResidentialAddress() {
        return spouseResidentialAddress;
    }

    public void setSpouseResidentialAddress(String spouseResidentialAddress) {
        this.spouseResidentialAddress = spouseResidentialAddress;
    }

    public String getSpouseContactNo() {
        return spouseContactNo;
    }

    public void setSpouseContactNo(String spouseContactNo) {
        this.spouseContactNo = spouseContactNo;
    }

    public int getIsHaveChild() {
        return isHaveChild;
    }

    public void setIsHaveChild(int isHaveChild) {
        this.isHaveChild = isHaveChild;
    }

    /**
     * Returns the stored text as is. Null means it was never set, and an empty string is kept as
     * given, not turned into null.
     */
    public String getChildNumber() {
        return childNumber;
    }

    public void setChildNumber(String childNumber) {
        this.childNumber = childNumber;
    }

    public String getVisitAddress() {
        return visitAddress;
    }

    public void setVisitAddress(String visitAddress) {
        this.visitAddress = visitAddress;
    }

    public String getVisitContactNo() {
        return visitContactNo;
    }

    public void setVisitContactNo(String visitContactNo) {
        this.visitContactNo = visitContactNo;
    }

    public int getIsLatelyVisit() {
        return isLatelyVisit;
    }

    public void setIsLatelyVisit(int isLatelyVisit) {
        this.isLatelyVisit = isLatelyVisit;
    }

    public int getLatelyVisitNo() {
        return latelyVisitNo;
    }

    public void setLatelyVisitNo(int latelyVisitNo) {
        this.latelyVisitNo = latelyVisitNo;
    }

    public String getLatelyVisitPurpose() {
        return latelyVisitPurpose;
    }

    public void setLatelyVisitPurpose(String latelyVisitPurpose) {
        this.latelyVisitPurpose = latelyVisitPurpose;
    }

    public int getVisitOtherState() {
        return visitOtherState;
    }

    public void setVisitOtherState(int visitOtherState) {
        this.visitOtherState = visitOtherState;
    }

    public int getVisitOtherFamilymember() {
        return visitOtherFamilymember;
    }

    public void setVisitOtherFamilymember(int visitOtherFamilymember) {
        this.visitOtherFamilymember = visitOtherFamilymember;
    }

    public String getVisitOtherFName() {
        return visitOtherFName;
    }

    public void setVisitOtherFName(String visitOtherFName) {
        this.visitOtherFName = visitOtherFName;
    }

    public String getVisitotherFBirthday() {
        return visitotherFBirthday;
    }

    public void setVisitotherFBirthday(String visitotherFBirthday) {
        this.visitotherFBirthday = visitotherFBirthday;
    }

    public String getVisitOtherFNationality() {
        return visitOtherFNationality;
    }

    public void setVisitOtherFNationality(String visitOtherFNationality) {
        this.visitOtherFNationality = visitOtherFNationality;
    }

    public String getVisitOtherFRelationship() {
        return visitOtherFRelationship;
    }

    public void setVisitOtherFRelationship(String visitOtherFRelationship) {
        this.visitOtherFRelationship = visitOtherFRelationship;
    }

    public String getEmergencyName() {
        return emergencyName;
    }

    public void setEmergencyName(String emergencyName) {
        this.emergencyName = emergencyName;
    }

    public String getEmergencyAddressCountry() {
        return emergencyAddressCountry;
    }

    public void setEmergencyAddressCountry(String emergencyAddressCountry) {
        this.emergencyAddressCountry = emergencyAddressCountry;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public String getEmergencyRelation() {
        return emergencyRelation;
    }

    public void setEmergencyRelation(String emergencyRelation) {
        this.emergencyRelation = emergencyRelation;
    }

    public int getIsInviter() {
        return isInviter;
    }

    public void setIsInviter(int isInviter) {
        this.isInviter = isInviter;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getInviterBirthday() {
        return inviterBirthday;
    }

    public void setInviterBirthday(String inviterBirthday) {
        this.inviterBirthday = inviterBirthday;
    }

    public String getInviterRelationship() {
        return inviterRelationship;
    }

    public void setInviterRelationship(String inviterRelationship) {
        this.inviterRelationship = inviterRelationship;
    }

    public String getInviterPhoneNo() {
        return inviterPhoneNo;
    }

    public void setInviterPhoneNo(String inviterPhoneNo) {
        this.inviterPhoneNo = inviterPhoneNo;
    }

    public String getInviterAddress() {
        return inviterAddress;
    }

    public void setInviterAddress(String inviterAddress) {
        this.inviterAddress = inviterAddress;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolLocation() {
        return schoolLocation;
    }

    public void setSchoolLocation(String schoolLocation) {
        this.schoolLocation = schoolLocation;
    }

    public int getEmploymentType() {
        return employmentType;
    }

    public void setEmploymentType(int employmentType) {
        this.employmentType = employmentType;
    }

    public String getWorkAdds() {
        return workAdds;
    }

    public void setWorkAdds(String workAdds) {
        this.workAdds = workAdds;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getPassportOtherType() {
        return passportOtherType;
    }

    public void setPassportOtherType(String passportOtherType) {
        this.passportOtherType = passportOtherType;
    }

    public String getEducationOther() {
        return educationOther;
    }

    public void setEducationOther(String educationOther) {
        this.educationOther = educationOther;
    }

    public String getEmploymentOtherType() {
        return employmentOtherType;
    }

    public void setEmploymentOtherType(String employmentOtherType) {
        this.employmentOtherType = employmentOtherType;
    }

    public String getVisitPurposeOther() {
        return visitPurposeOther;
    }

    public void setVisitPurposeOther(String visitPurposeOther) {
        this.visitPurposeOther = visitPurposeOther;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the result changes
     * this object directly, and the result is null until setVisitOther has been called.
     */
    public List<OtherCountry> getVisitOther() {
        return visitOther;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * up here. Passing null empties the section back to its initial state.
     */
    public void setVisitOther(List<OtherCountry> visitOther) {
        this.visitOther = visitOther;
    }

    /**
     * Like getVisitOther, this hands out the live list, or null if setVisitOtherF was never
     * called.
     */
    public List<TogetherMember> getVisitOtherF() {
        return visitOtherF;
    }

    /**
     * Stores the reference without copying or checking elements. A list containing null entries is
     * accepted and will yield null when iterated.
     */
    public void setVisitOtherF(List<TogetherMember> visitOtherF) {
        this.visitOtherF = visitOtherF;
    }

    /**
     * A non-static inner class, so an instance is made from an outer object as outer.new
     * TogetherMember() and keeps a hidden reference to it. Serializing an element therefore also
     * writes that enclosing ApplicantBaseInfoEnity. Each entry holds one companion's name,
     * nationality, relationship and birthday as unchecked Strings.
     */
    public class TogetherMember implements Serializable{
        private String visitOtherFName;
        private String visitOtherFNationality;
        private String visitOtherFRelationship;
        private String visitotherFBirthday;

        public String getVisitOtherFRelationship() {
            return visitOtherFRelationship;
        }

        /**
         * Stores the value unchanged, including null or empty text, with no link to the outer
         * object's own visitOtherFRelationship field.
         */
        public void setVisitOtherFRelationship(String visitOtherFRelationship) {
            this.visitOtherFRelationship = visitOtherFRelationship;
        }

        public String getVisitotherFBirthday() {
            return visitotherFBirthday;
        }

        /**
         * The birthday is kept as plain text with no format check, like the outer date fields.
         */
        public void setVisitotherFBirthday(String visitotherFBirthday) {
            this.visitotherFBirthday = visitotherFBirthday;
        }

        public String getVisitOtherFName() {
            return visitOtherFName;
        }

        public void setVisitOtherFName(String visitOtherFName) {
            this.visitOtherFName = visitOtherFName;
        }

        public String getVisitOtherFNationality() {
            return visitOtherFNationality;
        }

        public void setVisitOtherFNationality(String visitOtherFNationality) {
            this.visitOtherFNationality = visitOtherFNationality;
        }
    }
    /**
     * Also a non-static inner class carrying the same hidden reference to its enclosing object.
     * Each entry records a name, a purpose, and a begin and end time as Strings. Nothing checks
     * that either time is set or that beginTime comes before endTime.
     */
    public class OtherCountry implements Serializable{
        private String beginTime;
        private String endTime;
        private String visitOtherPurpose;
        private String visitOtherName;

        public String getBeginTime() {
            return beginTime;
        }

        /**
         * Stores the begin time unchanged; it is compared with nothing, endTime included.
         */
        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getVisitOtherPurpose() {
            return visitOtherPurpose;
        }

        public void setVisitOtherPurpose(String visitOtherPurpose) {
            this.visitOtherPurpose = visitOtherPurpose;
        }

        public String getVisitOtherName() {
            return visitOtherName;
        }

        /**
         * Stores the name as given, so duplicate entries with the same name can coexist in the
         * list.
         */
        public void setVisitOtherName(String visitOtherName) {
            this.visitOtherName = visitOtherName;
        }
    }
}
