/*
 * Holds one product listing together with its financing plan as a single flat, mutable bean.
 * Product fields such as type, name, description, image ids, price, shelf and review status and
 * buyer count sit beside a copy of every FinanceInfo field, including the same type flags and a
 * list of FinanceInfo.FinanceStageInfo rows. No method here converts to or from FinanceInfo, so
 * keeping the two in step means copying field by field. Like FinanceInfo, every scalar is a String
 * that is stored and returned unchanged and is null until set.
 */
package com.zendetro.firefly.bean;

import java.util.List;

/**
 * Built through the implicit no-argument constructor; no field has a default other than null, and
 * setters can run in any order.
 */
public class GoodsDetailInfo{

    /** 商品主键Id */
    private String id;
    /** 商务Id*/
    private String businessUserId;
    /** 商品类型Id*/
    private String productTypeId;
    /** 商品名称*/
    private String productName;
    /** 商品描述*/
    private String productDesc;
    /** 商品二维码Id*/
    private String qrCodeImg;
    /** 商品图片Id*/
    private String productImg;
    /** 商品价格*/
    private String price;
    /** 上下架状态*/
    private String productStatus;
    /** 是否审核*/
    private String checkStatus;
    /** 创建时间*/
    private String createTime;
    /** 操作时间*/
    private String optTime;
    /** 状态*/
    private String status;
    /** 购买人数*/
    private String buyCount;
    /**商品类型名称*/
    private String productTypeName;
    /** 大品类*/
    private String professionId;
    /**财务Id*/
    private String financeId;
    /**财务计划名称*/
    private String financeName;
    /**静态age金额*/
    private String staticStageMoney;
    /**静态age比例*/
    private String staticStagePercent;
    /**加息age金额*/
    private String benefitStageMoney;
    /**加息age比例*/
    private String benefitStagePercent;
    /**银行利率*/
    private String interestPercent;
    /**加息利率金额*/
    private String benefitInterestMoney;
    /**加息利率比例*/
    private String benefitInterestPercent;
    /**违约金*/
    private String forfeitPercent;
    /**手续费*/
    private String poundageMoney;
    /** 还款日期*/
    private String repayDate;

    /**静态财务方案*/
    private String staticStageType;
    /** 单次还款金额 */
    private String oneRepayMoney;
    /** 单次还款比例 */
    private String oneRepayPercent;
    /** 单次加息还款金额 */
    private String benefitOneRepayMoney;
    /** 单次加息还款比例 */
    private String benefitOneRepayPercent;
    /** 单次还款标志位 */
    private String  oneRepayType;
    /** 单次加息还款标志位 */
    private String benefitOneRepayType;

    /**加息age标志*/
    private String benefitStageType;
    /**加息利率标志位*/
    private String benefitInterestType;
    /** 分几次计划 */
    private List<FinanceInfo.FinanceStageInfo> financeStageList;

    /**
     * The single-repayment money and percent values, with their flag fields, mirror FinanceInfo's
     * fields of the same names; setting one of a money/percent pair does not clear or change the
     * other.
     */
    public String getOneRepayMoney() {
        return oneRepayMoney;
    }

    public void setOneRepayMoney(String oneRepayMoney) {
        this.oneRepayMoney = oneRepayMoney;
    }

    public String getOneRepayPercent() {
        return oneRepayPercent;
    }

    public void setOneRepayPercent(String oneRepayPercent) {
        this.oneRepayPercent = oneRepayPercent;
    }

    public String getBenefitOneRepayMoney() {
        return benefitOneRepayMoney;
    }

    public void setBenefitOneRepayMoney(String benefitOneRepayMoney) {
        this.benefitOneRepayMoney = benefitOneRepayMoney;
    }

    public String getBenefitOneRepayPercent() {
        return benefitOneRepayPercent;
    }

    public void setBenefitOneRepayPercent(String benefitOneRepayPercent) {
        this.benefitOneRepayPercent = benefitOneRepayPercent;
    }

    public String getOneRepayType() {
        return oneRepayType;
    }

    public void setOneRepayType(String oneRepayType) {
        this.oneRepayType = oneRepayType;
    }

    public String getBenefitOneRepayType() {
        return benefitOneRepayType;
    }

    public void setBenefitOneRepayType(String benefitOneRepayType) {
        this.benefitOneRepayType = benefitOneRepayType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessUserId() {
        return businessUserId;
    }

    public void setBusinessUserId(String businessUserId) {
        this.businessUserId = businessUserId;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * qrCodeImg and productImg hold identifiers as strings; this class does not load, resolve or
     * check them.
     */
    public String getQrCodeImg() {
        return qrCodeImg;
    }

    public void setQrCodeImg(String qrCodeImg) {
        this.qrCodeImg = qrCodeImg;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    /**
     * price is a String, so comparing or adding prices requires the caller to parse it; a value
     * such as "12.50" comes back exactly as stored, with no rounding or currency handling.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * productStatus, checkStatus and status are three separate string fields; updating one never
     * touches the others, so a listing can hold any combination the caller sets.
     */
    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOptTime() {
        return optTime;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * buyCount is kept as a String rather than a number, so incrementing it means parsing, adding
     * and storing a new string.
     */
    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    /**
     * professionId sits next to productTypeId with no check that the type belongs to it; both are
     * free strings.
     */
    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    /**
     * financeName and the other finance getters below return exactly what was last stored, with no
     * fallback to a plan looked up by financeId.
     */
    public String getFinanceName() {
        return financeName;
    }

    public void setFinanceName(String financeName) {
        this.financeName = financeName;
    }

    public String getStaticStageMoney() {
        return staticStageMoney;
    }

    public void setStaticStageMoney(String staticStageMoney) {
        this.staticStageMoney = staticStageMoney;
    }

    public String getStaticStagePercent() {
        return staticStagePercent;
    }

    public void setStaticStagePercent(String staticStagePercent) {
        this.staticStagePercent = staticStagePercent;
    }

    public String getBenefitStageMoney() {
        return benefitStageMoney;
    }

    public void setBenefitStageMoney(String benefitStageMoney) {
        this.benefitStageMoney = benefitStageMoney;
    }

    public String getBenefitStagePercent() {
        return benefitStagePercent;
    }

    public void setBenefitStagePercent(String benefitStagePercent) {
        this.benefitStagePercent = benefitStagePercent;
    }

    public String getInterestPercent() {
        return interestPercent;
    }

    public void setInterestPercent(String interestPercent) {
        this.interestPercent = interestPercent;
    }

    public String getBenefitInterestMoney() {
        return benefitInterestMoney;
    }

    public void setBenefitInterestMoney(String benefitInterestMoney) {
        this.benefitInterestMoney = benefitInterestMoney;
    }

    public String getBenefitInterestPercent() {
        return benefitInterestPercent;
    }

    public void setBenefitInterestPercent(String benefitInterestPercent) {
        this.benefitInterestPercent = benefitInterestPercent;
    }

    public String getForfeitPercent() {
        return forfeitPercent;
    }

    public void setForfeitPercent(String forfeitPercent) {
        this.forfeitPercent = forfeitPercent;
    }

    public String getPoundageMoney() {
        return poundageMoney;
    }

    public void setPoundageMoney(String poundageMoney) {
        this.poundageMoney = poundageMoney;
    }

    public String getStaticStageType() {
        return staticStageType;
    }

    public void setStaticStageType(String staticStageType) {
        this.staticStageType = staticStageType;
    }

    public String getBenefitStageType() {
        return benefitStageType;
    }

    public void setBenefitStageType(String benefitStageType) {
        this.benefitStageType = benefitStageType;
    }

    public String getBenefitInterestType() {
        return benefitInterestType;
    }

    public void setBenefitInterestType(String benefitInterestType) {
        this.benefitInterestType = benefitInterestType;
    }

    /**
     * Hands back the stored list itself, so changes made through it alter this listing's stage
     * rows; returns null if no list was ever set.
     */
    public List<FinanceInfo.FinanceStageInfo> getFinanceStageList() {
        return financeStageList;
    }

    /**
     * Keeps the caller's list reference without copying, so a list shared with a FinanceInfo would
     * be the same object in both beans.
     */
    public void setFinanceStageList(List<FinanceInfo.FinanceStageInfo> financeStageList) {
        this.financeStageList = financeStageList;
    }

    /**
     * financeId links this listing to a plan only by value; setting it does not refresh the
     * finance fields copied alongside it.
     */
    public String getFinanceId() {
        return financeId;
    }

    public void setFinanceId(String financeId) {
        this.financeId = financeId;
    }

    /**
     * repayDate is an unformatted String, as in FinanceInfo.
     */
    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }
}
