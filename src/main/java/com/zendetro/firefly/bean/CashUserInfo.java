/*
 * Loan-application profile that extends the login module's UserInfo with cash-loan fields, all
 * held as strings: requested amount and instalments, purpose, company, reference contacts, work,
 * bank, ID and recommender details. It redirects the inherited company-income accessors to
 * monthCashMoney. It decides read-only state from the inherited check status together with a
 * separately set HTTP status code. It converts any UserInfo into this type through a JSON round
 * trip.
 */
package com.zendetro.firefly.bean;

import android.text.TextUtils;

import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.loginmodule.bean.UserInfo;

public class CashUserInfo extends UserInfo{

    /**
     * Amount, instalments and the other numeric-looking values are kept as strings; this class
     * does no parsing or checking.
     */
    private String requestAmount;// 申请金额
    private String requestInstallments;// 分期期数
    private String loanPurpose;// 申请用途
    private String companyAddress;

    /**
     * Read only by isReadOnly, which compares it with two specific code strings.
     */
    private String httpStatus;// 临时的http状态码

    /**
     * This is a string, so compare with CHECK_STATUS_REFUSED.equals(getCheckStatus()), which also
     * copes with a null check status.
     */
    public static final String CHECK_STATUS_REFUSED = "4";// 审核状态：“4,Refuse”

    /**
     * Reference contacts are flat string fields grouped by prefix, each with its own getter and
     * setter below; nothing here checks that a group is filled in together.
     */
    private String directReferenceAddress;
    private String otherReferenceType;
    private String undirectReferenceName;
    private String undirectReferenceRelation;
    private String undirectReferencePhone;
    private String otherReferenceName2;
    private String otherReferenceRelation2;
    private String otherReferencePhone2;
    private String workType;
    private String workTime;
    private String bankBranch;
    private String bankReservePhone;
    private String idAddress;
    private String idValidity;// 身份证有效期
    private String recommenderName;// 推荐人姓名
    private String recommenderPhone;// 推荐人电话
    private String recommendWX;
    private String recommendQQ;
    /**
     * Backing field for both the monthCashMoney accessors and the inherited companyNowMoney
     * accessors, which are redirected to it below.
     */
    private String monthCashMoney;
    /**
     * The company phone is stored as four separate parts; this class never builds a combined
     * number.
     */
    private String companyPhoneType;
    private String companyPhoneAreaCode;
    private String companyPhoneExtNumber;
    private String companyPhoneMobile;
    private String companyIndustry;

    public String getLoanPurpose() {
        return loanPurpose;
    }

    public void setLoanPurpose(String loanPurpose) {
        this.loanPurpose = loanPurpose;
    }

    public String getRequestAmount() {
        return requestAmount;
    }

    public void setRequestAmount(String requestAmount) {
        this.requestAmount = requestAmount;
    }
    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }
    public String getCompanyPhoneType() {
        return companyPhoneType;
    }

    public void setCompanyPhoneType(String companyPhoneType) {
        this.companyPhoneType = companyPhoneType;
    }

    public String getCompanyPhoneAreaCode() {
        return companyPhoneAreaCode;
    }

    public void setCompanyPhoneAreaCode(String companyPhoneAreaCode) {
        this.companyPhoneAreaCode = companyPhoneAreaCode;
    }

    public String getCompanyPhoneExtNumber() {
        return companyPhoneExtNumber;
    }

    public void setCompanyPhoneExtNumber(String companyPhoneExtNumber) {
        this.companyPhoneExtNumber = companyPhoneExtNumber;
    }

    public String getCompanyPhoneMobile() {
        return companyPhoneMobile;
    }

    public void setCompanyPhoneMobile(String companyPhoneMobile) {
        this.companyPhoneMobile = companyPhoneMobile;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public void setCompanyIndustry(String companyIndustry) {
        this.companyIndustry = companyIndustry;
    }
    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }
    public String getDirectReferenceAddress() {
        return directReferenceAddress;
    }

    public void setDirectReferenceAddress(String directReferenceAddress) {
        this.directReferenceAddress = directReferenceAddress;
    }

    public String getOtherReferenceType() {
        return otherReferenceType;
    }

    public void setOtherReferenceType(String otherReferenceType) {
        this.otherReferenceType = otherReferenceType;
    }

    public String getUndirectReferenceName() {
        return undirectReferenceName;
    }

    public void setUndirectReferenceName(String undirectReferenceName) {
        this.undirectReferenceName = undirectReferenceName;
    }
    public String getUndirectReferenceRelation() {
        return undirectReferenceRelation;
    }

    public void setUndirectReferenceRelation(String undirectReferenceRelation) {
        this.undirectReferenceRelation = undirectReferenceRelation;
    }

    public String getUndirectReferencePhone() {
        return undirectReferencePhone;
    }

    public void setUndirectReferencePhone(String undirectReferencePhone) {
        this.undirectReferencePhone = undirectReferencePhone;
    }

    public String getOtherReferenceName2() {
        return otherReferenceName2;
    }

    public void setOtherReferenceName2(String otherReferenceName2) {
        this.otherReferenceName2 = otherReferenceName2;
    }
    public String getOtherReferenceRelation2() {
        return otherReferenceRelation2;
    }

    public void setOtherReferenceRelation2(String otherReferenceRelation2) {
        this.otherReferenceRelation2 = otherReferenceRelation2;
    }
    public String getOtherReferencePhone2() {
        return otherReferencePhone2;
    }

    public void setOtherReferencePhone2(String otherReferencePhone2) {
        this.otherReferencePhone2 = otherReferencePhone2;
    }
    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }
    public String getBankReservePhone() {
        return bankReservePhone;
    }

    public void setBankReservePhone(String bankReservePhone) {
        this.bankReservePhone = bankReservePhone;
    }
    public String getIdAddress() {
        return idAddress;
    }

    public void setIdAddress(String idAddress) {
        this.idAddress = idAddress;
    }
    public String getIdValidity() {
        return idValidity;
    }

    public void setIdValidity(String idValidity) {
        this.idValidity = idValidity;
    }
    public String getRecommenderName() {
        return recommenderName;
    }

    public void setRecommenderName(String recommenderName) {
        this.recommenderName = recommenderName;
    }
    public String getRecommenderPhone() {
        return recommenderPhone;
    }

    public void setRecommenderPhone(String recommenderPhone) {
        this.recommenderPhone = recommenderPhone;
    }
    public String getRecommendWX() {
        return recommendWX;
    }

    public void setRecommendWX(String recommendWX) {
        this.recommendWX = recommendWX;
    }
    public String getRecommendQQ() {
        return recommendQQ;
    }

    public void setRecommendQQ(String recommendQQ) {
        this.recommendQQ = recommendQQ;
    }
    public String getRequestInstallments() {
        return requestInstallments;
    }

    public void setRequestInstallments(String requestInstallments) {
        this.requestInstallments = requestInstallments;
    }
    public String getMonthCashMoney() {
        return monthCashMoney;
    }

    public void setMonthCashMoney(String monthCashMoney) {
        this.monthCashMoney = monthCashMoney;
    }
    /**
     * Overrides UserInfo so that company income and monthCashMoney are one value: after
     * setCompanyNowMoney("5000"), getMonthCashMoney() returns "5000", and the same holds the other
     * way round.
     */
    @Override
    public String getCompanyNowMoney() {
        return this.monthCashMoney;
    }

    /**
     * Writes the same field as setMonthCashMoney, so whichever of the two setters runs last wins.
     */
    @Override
    public void setCompanyNowMoney(String companyNowMoney) {
        this.monthCashMoney = companyNowMoney;
    }

    /**
     * Must be set by the caller before isReadOnly can return false for a non-empty check status.
     */
    public String getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(String httpStatus) {
        this.httpStatus = httpStatus;
    }

    /**
     * True once any check status is set, unless httpStatus is one of the two exempt codes. For
     * example, check status "4" with httpStatus null gives true, and with "90001" gives false. An
     * empty or null check status gives false whatever httpStatus holds. Calling equals on the
     * literals keeps a null httpStatus from throwing.
     */
    public boolean isReadOnly() {
        return !TextUtils.isEmpty(getCheckStatus()) && !"90001".equals(httpStatus) && !"90006".equals(httpStatus);
    }

    public boolean isPassed() {
        return true;
    }

    /**
     * Builds a CashUserInfo by writing userInfo to JSON with JsonUtil and reading that JSON back
     * as this class. Values carry over by matching field names, and any field the JSON lacks stays
     * unset.
     */
    public static CashUserInfo fromUserInfo(UserInfo userInfo){
        return JsonUtil.jsonToBean(JsonUtil.toJson(userInfo), CashUserInfo.class);
    }
}
