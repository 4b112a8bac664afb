/*
 * Holds one financing plan as a mutable bean. It carries an identifier and name, paired money and
 * percent values for a static stage, a benefit stage, interest and single repayments, a penalty
 * percent, a fee amount, a repayment date, type flags, and a list of stage rows held in the nested
 * FinanceStageInfo class. Every scalar value is kept as a String and passed through unchanged, so
 * no getter parses, rounds or checks a number, and formatting is left to the code that fills or
 * reads the object. Fields start as null and stay null until their setter is called, since no
 * constructor fills them.
 */
package com.zendetro.firefly.bean;

import java.util.List;

/**
 * Relies on the implicit no-argument constructor, so an instance is built empty and filled one
 * setter at a time; no setter depends on another having run first.
 */
public class FinanceInfo {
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
    /** 还款日期 */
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
    private List<FinanceStageInfo> financeStageList;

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

    /**
     * Money and percent for the same stage are separate fields with no link enforced here: setting
     * one leaves the other as it was, so a caller switching a plan between amount and percent must
     * clear or overwrite the other value itself.
     */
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

    /**
     * The type flags for static stage, benefit stage and benefit interest, and the two
     * single-repayment flags, are plain strings that nothing in this class compares or acts on;
     * their meaning lives with the callers that set and read them.
     */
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
     * Returns the very list held by this object, not a copy, so adding or removing stages through
     * the returned list changes this plan; it is null until setFinanceStageList is called.
     */
    public List<FinanceStageInfo> getFinanceStageList() {
        return financeStageList;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show up here, and null is accepted.
     */
    public void setFinanceStageList(List<FinanceStageInfo> financeStageList) {
        this.financeStageList = financeStageList;
    }

    /**
     * repayDate is a String with no date format imposed here; its getter and setter sit apart in
     * the class but read and write the same field.
     */
    public String getRepayDate() {
        return repayDate;
    }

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

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    /**
     * One stage row of a plan; its financeId is a plain string that nothing here sets from the
     * owning FinanceInfo or checks against it, and the owner holds rows only through its list.
     */
    public static class FinanceStageInfo {
        /**主键Id*/
        private String id;
        /**财务计划id*/
        private String financeId;
        /**阶段名称*/
        private String stageName;
        /**阶段金额*/
        private String stageValue;
        /**创建时间*/
        private String createTime;
        /**操作时间*/
        private String optTime;
        /**状态*/
        private String status;

        public FinanceStageInfo() {
        }



        /**
         * Fills only the name and value, leaving id, financeId, createTime, optTime and status
         * null, so a stage built this way carries no link to a plan until setFinanceId is called.
         */
        public FinanceStageInfo(String stageName, String stageValue) {
            this.stageName = stageName;
            this.stageValue = stageValue;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFinanceId() {
            return financeId;
        }

        public void setFinanceId(String financeId) {
            this.financeId = financeId;
        }

        public String getStageName() {
            return stageName;
        }

        public void setStageName(String stageName) {
            this.stageName = stageName;
        }

        /**
         * stageValue comes back exactly as stored, as an unparsed String like the plan's amounts.
         */
        public String getStageValue() {
            return stageValue;
        }

        public void setStageValue(String stageValue) {
            this.stageValue = stageValue;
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
    }
}
