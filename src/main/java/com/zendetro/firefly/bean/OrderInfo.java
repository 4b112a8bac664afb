/*
 * Holds the data of one financed order as a flat, serializable bean: its product, its financing
 * terms, the current repayment stage, summary repayment figures and review and signing state.
 * Every instance field is a String and starts as null. Each field has a getter and setter that
 * store and return the value unchanged, with no parsing or validation. The int and String
 * constants give the codes for sign, check and loan states. The only logic is isCaseLoan, which
 * tests cashType against the cash-loan code.
 */
package com.zendetro.firefly.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written and read back with Java serialization;
 * because every instance field is a String, amounts, counts, times and status codes all travel as
 * text.
 */
public class OrderInfo implements Serializable {


    /**
     * 贷款类型
     */
    public static final String LOAN_TYPE_CASH = "1";
    /**
     * Unlike the int code groups below, this loan status code is a String, so it has to be
     * compared with equals rather than ==.
     */
    public static final String LOAN_STATUS_SUCCESS = "current";// 当期
    /**
     * 签字状态
     */
    public static final int SIGN_STATUS_SHOPPING_SIGNED = 1;//购物签字
    public static final int SIGN_STATUS_UNSIGN = 3;//未签字
    public static final int SIGN_STATUS_RETURN = 6;//退回重新修改

    /**
     * 审核状态
     */
    public static final int CHECK_STATUS_UNDO = 1;
    public static final int CHECK_STATUS_DOING = 2;
    public static final int CHECK_STATUS_PASS = 3;
    public static final int CHECK_STATUS_FAIL = 4;


    /**
     * No field is initialised, so a freshly constructed order has null in every property until its
     * setters are called.
     */
    private String id;
    private String customerId;
    private String orderNo;
    private String productId;
    private String businessUserId;
    private String productTypeId;
    private String productTypeName;
    private String productName;
    private String productDesc;
    private String qrCodeImg;
    private String productImg;
    /**
     * Prices, money amounts and percentages are kept as text. A caller that does arithmetic must
     * parse them, for example with new BigDecimal(price), and must first handle null or empty
     * values, which this class never rejects.
     */
    private String price;
    private String financeId;
    private String financeName;
    /**
     * The static and benefit groups each come as a money and percent pair, alongside a matching
     * type field further down. Nothing here checks that the money and percent of a pair agree.
     */
    private String staticStageMoney;
    private String staticStagePercent;
    private String benefitStageMoney;
    private String benefitStagePercent;
    private String interestPercent;
    private String benefitInterestMoney;
    private String benefitInterestPercent;
    private String forfeitPercent;
    private String poundageMoney;
    /**
     * Type fields for the static, benefit and benefit-interest terms. They are free text like
     * every other field, and no constant here lists their allowed values.
     */
    private String staticStageType;
    private String benefitStageType;
    private String benefitInterestType;
    /**
     * Quantity and stage count are strings too, so a value such as "12" must be parsed before use
     * as a number.
     */
    private String productNum;
    private String applyPrice;
    private String stageNum;
    /**
     * Set by callers and expected to hold one of the check-state codes as text; the setter accepts
     * any string.
     */
    private String checkStatus;//审核状态
    private String orderStatus;//订单状态
    /**
     * Times are plain strings with no format enforced here, so any ordering or date arithmetic
     * depends on the text written by the code that fills the bean.
     */
    private String createTime;
    private String optTime;
    private String status;
    /**
     * The now-prefixed fields describe a single repayment stage, identified by orderStageId and
     * nowStageNum, rather than the whole order.
     */
    private String orderStageId;
    private String nowStageNum;
    private String nowStaticMoney;
    private String nowInterestMoney;
    private String nowPoundageMoney;
    private String nowStageMoney;
    private String nowRepayMoney;
    private String repayTime;
    private String repayStatus;
    /**
     * Summary figures across the order's repayments, as opposed to the per-stage values above;
     * they are stored as given, with no total derived from the stage fields.
     */
    private String sumDays;
    private String sumRepayMoney;
    private String oneRepayAllMoney;
    private String staticMoneyLast;
    private String sumDaysMoney;
    private String oneRepayBCMoney;
    private String oneRepayBenefitMoney;
    /**
     * The review count and the reviewed flag are separate strings, and nothing ties them together:
     * a count of "0" with a flag set is not prevented.
     */
    private String assessCount;// 点评次数
    private String isAssess;// 是否已评论
    /**
     * Holds a sign-state code as text; see the int constants above for the values.
     */
    private String signStatus;// 签字状态

    /**
     * The one-time repayment settings repeat the type, money and percent triple, once for the
     * regular terms and once for the benefit terms.
     */
    private String oneRepayType;//到期一次性还本类型
    private String oneRepayMoney;
    private String oneRepayPercent;
    private String benefitOneRepayType;//到期一次性还本类型
    private String benefitOneRepayMoney;
    private String benefitOneRepayPercent;
    /**
     * The only field any logic reads: isCaseLoan compares it against LOAN_TYPE_CASH.
     */
    private String cashType;

    /**
     * The loan status and time are stored as text like the other fields; nothing here compares
     * them with LOAN_STATUS_SUCCESS.
     */
    private String loanStatusId;
    private String loanTime;

    /**
     * The accessors from here on hold no logic. A getter returns the stored reference and a setter
     * replaces it, so passing null clears a property.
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

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFinanceId() {
        return financeId;
    }

    public void setFinanceId(String financeId) {
        this.financeId = financeId;
    }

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

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getApplyPrice() {
        return applyPrice;
    }

    public void setApplyPrice(String applyPrice) {
        this.applyPrice = applyPrice;
    }

    public String getStageNum() {
        return stageNum;
    }

    public void setStageNum(String stageNum) {
        this.stageNum = stageNum;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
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

    public String getOrderStageId() {
        return orderStageId;
    }

    public void setOrderStageId(String orderStageId) {
        this.orderStageId = orderStageId;
    }

    public String getNowStageNum() {
        return nowStageNum;
    }

    public void setNowStageNum(String nowStageNum) {
        this.nowStageNum = nowStageNum;
    }

    public String getNowStaticMoney() {
        return nowStaticMoney;
    }

    public void setNowStaticMoney(String nowStaticMoney) {
        this.nowStaticMoney = nowStaticMoney;
    }

    public String getNowInterestMoney() {
        return nowInterestMoney;
    }

    public void setNowInterestMoney(String nowInterestMoney) {
        this.nowInterestMoney = nowInterestMoney;
    }

    public String getNowPoundageMoney() {
        return nowPoundageMoney;
    }

    public void setNowPoundageMoney(String nowPoundageMoney) {
        this.nowPoundageMoney = nowPoundageMoney;
    }

    public String getNowRepayMoney() {
        return nowRepayMoney;
    }

    public void setNowRepayMoney(String nowRepayMoney) {
        this.nowRepayMoney = nowRepayMoney;
    }

    public String getRepayTime() {
        return repayTime;
    }

    public void setRepayTime(String repayTime) {
        this.repayTime = repayTime;
    }

    public String getRepayStatus() {
        return repayStatus;
    }

    public void setRepayStatus(String repayStatus) {
        this.repayStatus = repayStatus;
    }

    public String getSumDays() {
        return sumDays;
    }

    public void setSumDays(String sumDays) {
        this.sumDays = sumDays;
    }

    public String getSumRepayMoney() {
        return sumRepayMoney;
    }

    public void setSumRepayMoney(String sumRepayMoney) {
        this.sumRepayMoney = sumRepayMoney;
    }

    public String getOneRepayAllMoney() {
        return oneRepayAllMoney;
    }

    public void setOneRepayAllMoney(String oneRepayAllMoney) {
        this.oneRepayAllMoney = oneRepayAllMoney;
    }

    public String getStaticMoneyLast() {
        return staticMoneyLast;
    }

    public void setStaticMoneyLast(String staticMoneyLast) {
        this.staticMoneyLast = staticMoneyLast;
    }

    public String getSumDaysMoney() {
        return sumDaysMoney;
    }

    public void setSumDaysMoney(String sumDaysMoney) {
        this.sumDaysMoney = sumDaysMoney;
    }

    public String getOneRepayBCMoney() {
        return oneRepayBCMoney;
    }

    public void setOneRepayBCMoney(String oneRepayBCMoney) {
        this.oneRepayBCMoney = oneRepayBCMoney;
    }

    public String getOneRepayBenefitMoney() {
        return oneRepayBenefitMoney;
    }

    public void setOneRepayBenefitMoney(String oneRepayBenefitMoney) {
        this.oneRepayBenefitMoney = oneRepayBenefitMoney;
    }

    public String getAssessCount() {
        return assessCount;
    }

    public void setAssessCount(String assessCount) {
        this.assessCount = assessCount;
    }

    public String getIsAssess() {
        return isAssess;
    }

    public void setIsAssess(String isAssess) {
        this.isAssess = isAssess;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getNowStageMoney() {
        return nowStageMoney;
    }

    public void setNowStageMoney(String nowStageMoney) {
        this.nowStageMoney = nowStageMoney;
    }

    public String getCashType() {
        return cashType;
    }

    public void setCashType(String cashType) {
        this.cashType = cashType;
    }

    /**
     * Calling equals on the constant makes a null cashType return false instead of throwing. The
     * match is exact, so "1" gives true, while " 1", "01" and "" give false.
     */
    public boolean isCaseLoan() {
        return LOAN_TYPE_CASH.equals(cashType);
    }

    /**
     * The loan status id is stored as given, and no check ties it to the loan time or to the cash
     * type.
     */
    public String getLoanStatusId() {
        return loanStatusId;
    }

    public void setLoanStatusId(String loanStatusId) {
        this.loanStatusId = loanStatusId;
    }

    public String getLoanTime() {
        return loanTime;
    }

    /**
     * The loan time is kept as an unparsed string, in whatever format the code that sets it
     * supplies.
     */
    public void setLoanTime(String loanTime) {
        this.loanTime = loanTime;
    }
}
