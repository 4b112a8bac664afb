/*
 * Computes an instalment plan: the principal, interest and fee for each period, and their sum,
 * each also as a two-decimal string. Each getter recomputes from the fields, so a change to the
 * principal or the period count through the setters affects every later result. getInstance builds
 * a plan from a FinanceInfo with zero principal and one period, so callers set both before reading
 * any amount.
 */
package com.zendetro.firefly.util;

import com.zendetro.firefly.bean.FinanceInfo;

public class RepayFunction {
    /**
     * Type value that selects a percentage. Any other type value selects the matching fixed amount
     * field.
     */
    public static final int TYPE_PERCENT = 2;
    double totalCapital;
    int count;
    double interestPercent;
    double interestDiscount;
    double interestDiscountPercent;
    int interestDiscountType;
    double fee;
    double feePercent;
    int feeType;
    double feeDiscount;
    double feeDiscountPercent;
    int feeDiscountType;
    double ticketPercent;
    double loanFee;

    public RepayFunction(double totalCapital, int count, double interestPercent, double interestDiscount, double interestDiscountPercent, int interestDiscountType,
                         double fee, double feePercent, int feeType, double feeDiscount, double feeDiscountPercent, int feeDiscountType,
                         double ticketPercent, double loanFee) {
        this.totalCapital = totalCapital;
        this.count = count;
        this.interestPercent = interestPercent;
        this.interestDiscount = interestDiscount;
        this.interestDiscountPercent = interestDiscountPercent;
        this.interestDiscountType = interestDiscountType;
        this.fee = fee;
        this.feePercent = feePercent;
        this.feeType = feeType;
        this.feeDiscount = feeDiscount;
        this.feeDiscountPercent = feeDiscountPercent;
        this.feeDiscountType = feeDiscountType;
        this.ticketPercent = ticketPercent;
        this.loanFee = loanFee;
    }

    public static RepayFunction getInstance(FinanceInfo financeInfo) {
        // Percent fields are divided by 100, so "6" becomes the rate 0.06.
        return new RepayFunction(0, 1, Tools.parseDouble(financeInfo.getInterestPercent()) / 100,
                Tools.parseDouble(financeInfo.getBenefitInterestMoney()), Tools.parseDouble(financeInfo.getBenefitInterestPercent()) / 100,
                Tools.parseInt(financeInfo.getBenefitInterestType()),
                Tools.parseDouble(financeInfo.getStaticStageMoney()), Tools.parseDouble(financeInfo.getStaticStagePercent()) / 100,
                Tools.parseInt(financeInfo.getStaticStageType()),
                Tools.parseDouble(financeInfo.getBenefitStageMoney()), Tools.parseDouble(financeInfo.getBenefitStagePercent()) / 100,
                Tools.parseInt(financeInfo.getBenefitStageType()),
                Tools.parseDouble(financeInfo.getForfeitPercent()) / 100,
                Tools.parseDouble(financeInfo.getPoundageMoney()));
    }

    public void setTotalCapital(double total) {
        this.totalCapital = total;
    }

    public void setCount(int count) {
        // Counts of zero or less are ignored, so a count set here never causes a division by zero.
        if (count > 0) {
            this.count = count;
        }
    }

    public double getPerCapital() {
        return Math.max(0, totalCapital / count);
    }

    public String getPerCapitalStr() {
        return String.format("%.2f", getPerCapital());
    }

    public double getPerInterest() {
        // Interest for each period is principal times rate divided by 12, and it does not depend
        // on count. For example, 12000 at 0.06 gives 60. A percent discount of 0.5 leaves 30, and
        // a fixed discount of 10 leaves 50. The result never drops below zero.
        double interest = (totalCapital * interestPercent) / 12;
        return Math.max(0, interest - (interestDiscountType == TYPE_PERCENT ? interest * interestDiscountPercent : interestDiscount));
    }

    public String getPerInterestStr() {
        return String.format("%.2f", getPerInterest());
    }

    public double getPerFee() {
        // The local fee hides the field, hence this.fee for the fixed case. A percent fee is
        // spread over the periods; for example, 12000 × 0.012 / 12 = 12, and a percent discount of
        // 0.25 leaves 9.
        double fee = feeType == TYPE_PERCENT ? totalCapital * feePercent / count : this.fee;
        return Math.max(0, fee - (feeDiscountType == TYPE_PERCENT ? fee * feeDiscountPercent : feeDiscount));
    }

    public String getPerFeeStr() {
        return String.format("%.2f", getPerFee());
    }

    public double getMonthRepayMoney() {
        // With 12 periods and the examples above, the sum is 1000 + 30 + 9 = 1039.
        return getPerCapital() + getPerInterest() + getPerFee();
    }

    public String getMonthRepayMoneyStr() {
        return String.format("%.2f", getMonthRepayMoney());
    }

}
