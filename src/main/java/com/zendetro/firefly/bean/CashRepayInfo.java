/*
 * Holds a cash loan's repayment summary with every value kept as a string: amount, instalment
 * count, funding time, interest, service charge and late-fee totals, loan number, repayment
 * status, and a list of per-instalment details. CashRepayDetailInfo describes one instalment with
 * its due date, status code, principal, interest, unpaid total and current flag. No number is
 * parsed here; RepayScheduleCashAdapter converts principal and interest with Tools.parseDouble
 * when it draws rows.
 */
package com.zendetro.firefly.bean;

import java.util.List;

public class CashRepayInfo {

    private String amount;// 借款金额
    private String installments;// 分期期数
    private String fundingTime;// 发放时间
    private String totalInterest;// 总利息
    private String serviceChargeApr;// 服务费年化
    private String serviceCharge;// 服务费
    private String totalOriginalLateFee;// 综合罚息（原始罚息总额）
    private String totalLateFeeNotPaid;// 罚息总金额（未还金额）
    private String totalWaiverLateFee;// 已减免罚息
    private String loanNumber;// 借款编号
    private String repayStatus;// 还款状态
    /**
     * Left null unless set. RepayScheduleCashAdapter calls size() on the list it receives, so pass
     * it a list, not null.
     */
    private List<CashRepayDetailInfo> detail;// 还款明细

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInstallments() {
        return installments;
    }

    public void setInstallments(String installments) {
        this.installments = installments;
    }

    public String getFundingTime() {
        return fundingTime;
    }

    public void setFundingTime(String fundingTime) {
        this.fundingTime = fundingTime;
    }

    public String getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(String totalInterest) {
        this.totalInterest = totalInterest;
    }

    public String getServiceChargeApr() {
        return serviceChargeApr;
    }

    public void setServiceChargeApr(String serviceChargeApr) {
        this.serviceChargeApr = serviceChargeApr;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getTotalOriginalLateFee() {
        return totalOriginalLateFee;
    }

    public void setTotalOriginalLateFee(String totalOriginalLateFee) {
        this.totalOriginalLateFee = totalOriginalLateFee;
    }

    public String getTotalLateFeeNotPaid() {
        return totalLateFeeNotPaid;
    }

    public void setTotalLateFeeNotPaid(String totalLateFeeNotPaid) {
        this.totalLateFeeNotPaid = totalLateFeeNotPaid;
    }

    public String getTotalWaiverLateFee() {
        return totalWaiverLateFee;
    }

    public void setTotalWaiverLateFee(String totalWaiverLateFee) {
        this.totalWaiverLateFee = totalWaiverLateFee;
    }

    public String getLoanNumber() {
        return loanNumber;
    }

    public void setLoanNumber(String loanNumber) {
        this.loanNumber = loanNumber;
    }

    public List<CashRepayDetailInfo> getDetail() {
        return detail;
    }

    public void setDetail(List<CashRepayDetailInfo> detail) {
        this.detail = detail;
    }

    public String getRepayStatus() {
        return repayStatus;
    }

    public void setRepayStatus(String repayStatus) {
        this.repayStatus = repayStatus;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing CashRepayInfo instance, as in
     * outer.new CashRepayDetailInfo().
     */
    public class CashRepayDetailInfo{
        /**
         * Compared as a string against isCurrent; IS_CURRENT.equals(getIsCurrent()) also copes
         * with a null field.
         */
        public static final String IS_CURRENT = "1";

        private String installmentNumber;// 分期期数
        private String originalDueDate;
        /*
         * "-1：	逾期
            0：	还款中
            1：	还清
            2：	逾期还清"
         */
        private String status;
        private String principal;// 本金
        private String interest;// 利息
        /**
         * Not read by the schedule adapter, which recomputes each row amount from principal and
         * interest.
         */
        private String totalNotPaid;// 总额（未还）
        private String isCurrent;

        public void setInstallmentNumber(String installmentNumber) {
            this.installmentNumber = installmentNumber;
        }

        /**
         * Not used for the row label. The adapter numbers rows by list position, so the first list
         * entry shows as period 1 whatever this field holds.
         */
        public String getInstallmentNumber() {
            return installmentNumber;
        }

        public void setOriginalDueDate(String originalDueDate) {
            this.originalDueDate = originalDueDate;
        }

        /**
         * Shown as-is in the schedule row, after the "还款日 " prefix.
         */
        public String getOriginalDueDate() {
            return originalDueDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * The adapter labels "1", "2" and "-1", and shows 还款中 for any other value, including "0"
         * and null.
         */
        public String getStatus() {
            return status;
        }

        public void setPrincipal(String principal) {
            this.principal = principal;
        }

        /**
         * Parsed with Tools.parseDouble by the adapter and added to the interest to give the row
         * amount.
         */
        public String getPrincipal() {
            return principal;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        /**
         * Also shown on its own in the row, with two decimals, after "利息：".
         */
        public String getInterest() {
            return interest;
        }

        public void setTotalNotPaid(String totalNotPaid) {
            this.totalNotPaid = totalNotPaid;
        }

        public String getTotalNotPaid() {
            return totalNotPaid;
        }

        public String getIsCurrent() {
            return isCurrent;
        }

        public void setIsCurrent(String isCurrent) {
            this.isCurrent = isCurrent;
        }
    }
}
