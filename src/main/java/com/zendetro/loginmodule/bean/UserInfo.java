/*
 * Holds one user's profile as plain text fields: identity, home location, two contacts, bank,
 * company and userCard images. Each location is split into province, city and area id and name
 * pairs. Most fields have a getter and setter that just read or write the field with no checks, so
 * any value, null included, is kept as given. A few fields have no setter and change only through
 * reflection or deserialization. Two methods derive values: getAttachmentList parses stored JSON
 * text on each call, and isPassed tests checkStatus.
 */
package com.zendetro.loginmodule.bean;

import com.zendetro.baseframe.util.JsonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * The user's login and identity data. Every field is a String: UserIdentifyInfoService stores and
 * restores the declared fields by reflection as text, so attachmentList keeps its JSON text.
 */
public class UserInfo implements Serializable {

    /**
     * With no declared serialVersionUID, Java derives one from the class's members, so adding,
     * removing or renaming a field or method makes copies serialized before the change fail to
     * deserialize.
     */
    private String id;
    private String userName;
    private String ssid;
    private String headImgUrl;
    private String nickName;
    private String phone;
    private String sex;
    private String email;
    private String birthday;
    /**
     * isPassed reads checkStatus; because it is text, "3" must match exactly, with no trimming or
     * number parsing.
     */
    private String checkStatus;
    private String realName;
    private String userCard;
    /**
     * The start and end times are free text; nothing here checks their format or that the start
     * comes before the end.
     */
    private String userCardStartTime;
    private String userCardEndTime;
    private String position;
    private String positionLiveTime;
    /**
     * Each location group stores province, city and area as separate id and name fields; the
     * setters are independent, so changing an id leaves its name untouched and callers must set
     * both together to keep a pair consistent.
     */
    private String positionProvinceId;
    private String positionProvinceName;
    private String positionCityId;
    private String positionCityName;
    private String positionAreaId;
    private String positionAreaName;
    private String housingSituation;
    /**
     * The status fields are free text as well; nothing here limits them to a fixed set of codes.
     */
    private String marryStatus;
    private String childStatus;
    private String educationLevel;
    private String schoolName;
    /**
     * The first contact has a full location group; the other contact below keeps only name, phone
     * and relation.
     */
    private String contactName;
    private String contactPhone;
    private String contactRelation;
    private String contactPosition;
    /**
     * Same id and name pairing as the home group; these fields describe only the first contact's
     * location.
     */
    private String contactPositionProvinceId;
    private String contactPositionProvinceName;
    private String contactPositionCityId;
    private String contactPositionCityName;
    private String contactPositionAreaId;
    private String contactPositionAreaName;
    /**
     * With no location fields for the other contact, code that needs a contact's location can use
     * the first contact only.
     */
    private String otherContactName;
    private String otherContactPhone;
    private String otherContactRelation;
    /**
     * bankUserName is the one bank field without a setter; the other bank fields are read and
     * written freely.
     */
    private String bankCard;
    private String bankName;
    private String bankUserName;
    /**
     * The bank location pairs follow the same rule: set each id together with its name.
     */
    private String bankProvinceId;
    private String bankProvinceName;
    private String bankCityId;
    private String bankCityName;
    private String bankAreaId;
    private String bankAreaName;
    /**
     * incomeSource and the company fields after it are all text, money amounts included, so any
     * arithmetic needs parsing by the caller.
     */
    private String incomeSource;
    private String companyName;
    private String companyPhone;
    private String companyJob;
    private String companyPosition;
    /**
     * The company location pairs follow the same id and name rule.
     */
    private String companyPositionProvinceId;
    private String companyPositionProvinceName;
    private String companyPositionCityId;
    private String companyPositionCityName;
    private String companyPositionAreaId;
    private String companyPositionAreaName;
    /**
     * An empty string and null are different values in these money fields, and nothing here
     * converts one into the other.
     */
    private String companyMoneyTime;
    private String monthMoney;
    private String companyNowMoney;
    /**
     * The three userCard image fields keep the text they were given; nothing here loads or checks
     * what they refer to.
     */
    private String userCardImgFront;
    private String userCardImgBack;
    private String userCardImgWithHead;
    /**
     * attachmentList has no setter, and no getter returns its raw text; it is exposed only after
     * parsing, through getAttachmentList.
     */
    private String attachmentList;

    /**
     * Returns whatever id was last set or loaded; null means none was.
     */
    public String getId() {
        return id;
    }

    /**
     * setId is the only setter among id, userName, ssid, headImgUrl and nickName; the other four
     * change only through reflection or deserialization.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the stored text as is, null when it was never filled.
     */
    public String getSsid() {
        return ssid;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Stores any text unchecked, so validation, if wanted, happens before the call.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    /**
     * Accepts any text; a value other than "3", null included, makes isPassed return false.
     */
    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserCard() {
        return userCard;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }

    public String getUserCardStartTime() {
        return userCardStartTime;
    }

    public void setUserCardStartTime(String userCardStartTime) {
        this.userCardStartTime = userCardStartTime;
    }

    public String getUserCardEndTime() {
        return userCardEndTime;
    }

    public void setUserCardEndTime(String userCardEndTime) {
        this.userCardEndTime = userCardEndTime;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Changes the free-text position only; the province, city and area id and name fields keep
     * their old values.
     */
    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionLiveTime() {
        return positionLiveTime;
    }

    public void setPositionLiveTime(String positionLiveTime) {
        this.positionLiveTime = positionLiveTime;
    }

    public String getPositionProvinceId() {
        return positionProvinceId;
    }

    public void setPositionProvinceId(String positionProvinceId) {
        this.positionProvinceId = positionProvinceId;
    }

    public String getPositionProvinceName() {
        return positionProvinceName;
    }

    public void setPositionProvinceName(String positionProvinceName) {
        this.positionProvinceName = positionProvinceName;
    }

    public String getPositionCityId() {
        return positionCityId;
    }

    public void setPositionCityId(String positionCityId) {
        this.positionCityId = positionCityId;
    }

    public String getPositionCityName() {
        return positionCityName;
    }

    public void setPositionCityName(String positionCityName) {
        this.positionCityName = positionCityName;
    }

    public String getPositionAreaId() {
        return positionAreaId;
    }

    public void setPositionAreaId(String positionAreaId) {
        this.positionAreaId = positionAreaId;
    }

    public String getPositionAreaName() {
        return positionAreaName;
    }

    public void setPositionAreaName(String positionAreaName) {
        this.positionAreaName = positionAreaName;
    }

    public String getHousingSituation() {
        return housingSituation;
    }

    public void setHousingSituation(String housingSituation) {
        this.housingSituation = housingSituation;
    }

    public String getMarryStatus() {
        return marryStatus;
    }

    public void setMarryStatus(String marryStatus) {
        this.marryStatus = marryStatus;
    }

    public String getChildStatus() {
        return childStatus;
    }

    public void setChildStatus(String childStatus) {
        this.childStatus = childStatus;
    }

    public String getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(String educationLevel) {
        this.educationLevel = educationLevel;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactRelation() {
        return contactRelation;
    }

    public void setContactRelation(String contactRelation) {
        this.contactRelation = contactRelation;
    }

    public String getContactPosition() {
        return contactPosition;
    }

    /**
     * Like setPosition, this leaves the contact's id and name pairs as they were.
     */
    public void setContactPosition(String contactPosition) {
        this.contactPosition = contactPosition;
    }

    public String getContactPositionProvinceId() {
        return contactPositionProvinceId;
    }

    public void setContactPositionProvinceId(String contactPositionProvinceId) {
        this.contactPositionProvinceId = contactPositionProvinceId;
    }

    public String getContactPositionProvinceName() {
        return contactPositionProvinceName;
    }

    public void setContactPositionProvinceName(String contactPositionProvinceName) {
        this.contactPositionProvinceName = contactPositionProvinceName;
    }

    public String getContactPositionCityId() {
        return contactPositionCityId;
    }

    public void setContactPositionCityId(String contactPositionCityId) {
        this.contactPositionCityId = contactPositionCityId;
    }

    public String getContactPositionCityName() {
        return contactPositionCityName;
    }

    public void setContactPositionCityName(String contactPositionCityName) {
        this.contactPositionCityName = contactPositionCityName;
    }

    public String getContactPositionAreaId() {
        return contactPositionAreaId;
    }

    public void setContactPositionAreaId(String contactPositionAreaId) {
        this.contactPositionAreaId = contactPositionAreaId;
    }

    public String getContactPositionAreaName() {
        return contactPositionAreaName;
    }

    public void setContactPositionAreaName(String contactPositionAreaName) {
        this.contactPositionAreaName = contactPositionAreaName;
    }

    public String getOtherContactName() {
        return otherContactName;
    }

    public void setOtherContactName(String otherContactName) {
        this.otherContactName = otherContactName;
    }

    public String getOtherContactPhone() {
        return otherContactPhone;
    }

    public void setOtherContactPhone(String otherContactPhone) {
        this.otherContactPhone = otherContactPhone;
    }

    public String getOtherContactRelation() {
        return otherContactRelation;
    }

    public void setOtherContactRelation(String otherContactRelation) {
        this.otherContactRelation = otherContactRelation;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Getter only: no setter exists for bankUserName.
     */
    public String getBankUserName() {
        return bankUserName;
    }

    public String getBankProvinceId() {
        return bankProvinceId;
    }

    public void setBankProvinceId(String bankProvinceId) {
        this.bankProvinceId = bankProvinceId;
    }

    public String getBankProvinceName() {
        return bankProvinceName;
    }

    public void setBankProvinceName(String bankProvinceName) {
        this.bankProvinceName = bankProvinceName;
    }

    public String getBankCityId() {
        return bankCityId;
    }

    public void setBankCityId(String bankCityId) {
        this.bankCityId = bankCityId;
    }

    public String getBankCityName() {
        return bankCityName;
    }

    public void setBankCityName(String bankCityName) {
        this.bankCityName = bankCityName;
    }

    public String getBankAreaId() {
        return bankAreaId;
    }

    public void setBankAreaId(String bankAreaId) {
        this.bankAreaId = bankAreaId;
    }

    public String getBankAreaName() {
        return bankAreaName;
    }

    public void setBankAreaName(String bankAreaName) {
        this.bankAreaName = bankAreaName;
    }

    public String getIncomeSource() {
        return incomeSource;
    }

    public void setIncomeSource(String incomeSource) {
        this.incomeSource = incomeSource;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyJob() {
        return companyJob;
    }

    public void setCompanyJob(String companyJob) {
        this.companyJob = companyJob;
    }

    public String getCompanyPosition() {
        return companyPosition;
    }

    /**
     * Leaves the company id and name pairs unchanged, like the other position setters.
     */
    public void setCompanyPosition(String companyPosition) {
        this.companyPosition = companyPosition;
    }

    public String getCompanyPositionProvinceId() {
        return companyPositionProvinceId;
    }

    public void setCompanyPositionProvinceId(String companyPositionProvinceId) {
        this.companyPositionProvinceId = companyPositionProvinceId;
    }

    public String getCompanyPositionProvinceName() {
        return companyPositionProvinceName;
    }

    public void setCompanyPositionProvinceName(String companyPositionProvinceName) {
        this.companyPositionProvinceName = companyPositionProvinceName;
    }

    public String getCompanyPositionCityId() {
        return companyPositionCityId;
    }

    public void setCompanyPositionCityId(String companyPositionCityId) {
        this.companyPositionCityId = companyPositionCityId;
    }

    public String getCompanyPositionCityName() {
        return companyPositionCityName;
    }

    public void setCompanyPositionCityName(String companyPositionCityName) {
        this.companyPositionCityName = companyPositionCityName;
    }

    public String getCompanyPositionAreaId() {
        return companyPositionAreaId;
    }

    public void setCompanyPositionAreaId(String companyPositionAreaId) {
        this.companyPositionAreaId = companyPositionAreaId;
    }

    public String getCompanyPositionAreaName() {
        return companyPositionAreaName;
    }

    public void setCompanyPositionAreaName(String companyPositionAreaName) {
        this.companyPositionAreaName = companyPositionAreaName;
    }

    public String getCompanyMoneyTime() {
        return companyMoneyTime;
    }

    public void setCompanyMoneyTime(String companyMoneyTime) {
        this.companyMoneyTime = companyMoneyTime;
    }

    public String getMonthMoney() {
        return monthMoney;
    }

    public void setMonthMoney(String monthMoney) {
        this.monthMoney = monthMoney;
    }

    public String getCompanyNowMoney() {
        return companyNowMoney;
    }

    public void setCompanyNowMoney(String companyNowMoney) {
        this.companyNowMoney = companyNowMoney;
    }

    public String getUserCardImgFront() {
        return userCardImgFront;
    }

    public void setUserCardImgFront(String userCardImgFront) {
        this.userCardImgFront = userCardImgFront;
    }

    public String getUserCardImgBack() {
        return userCardImgBack;
    }

    public void setUserCardImgBack(String userCardImgBack) {
        this.userCardImgBack = userCardImgBack;
    }

    public String getUserCardImgWithHead() {
        return userCardImgWithHead;
    }

    public void setUserCardImgWithHead(String userCardImgWithHead) {
        this.userCardImgWithHead = userCardImgWithHead;
    }

    /**
     * Parses attachmentList with JsonUtil.GetEntityS on every call; since the field stays a
     * String, changes made to the returned list never alter the stored text, and each call repeats
     * the parse.
     */
    public List<UserProveListItemBean> getAttachmentList() {
        return JsonUtil.GetEntityS(attachmentList, UserProveListItemBean.class);
    }

    /**
     * checkStatus "3" is a passed identity check (1 not done, 2 in review, 4 refused).
     */
    public boolean isPassed() {
        // The literal goes first so a null checkStatus gives false instead of throwing; "03" or "
        // 3" also gives false, since the comparison is on exact text.
        return "3".equals(checkStatus);
    }
}
