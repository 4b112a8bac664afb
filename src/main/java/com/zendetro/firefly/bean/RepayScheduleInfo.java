package com.zendetro.firefly.bean;

/**
 * One stage of an order's repayment schedule; repayTime is "yyyy-MM-dd", stageMoney the stage's
 * service charge.
 */
public class RepayScheduleInfo {

    private String repayTime;
    private String repayMoney;
    private String interestMoney;
    private String stageMoney;

    public String getRepayTime() {
        return repayTime;
    }

    public String getRepayMoney() {
        return repayMoney;
    }

    public String getInterestMoney() {
        return interestMoney;
    }

    public String getStageMoney() {
        return stageMoney;
    }
}
