package com.zendetro.firefly.bean;

/**
 * One order as shown in the approval lists and result screens: the order fields plus the bank card
 * of a cash loan and the phone-check result.
 */
public class IdentifyInfo extends OrderInfo {

    private String bankCode;
    private String bankName;
    private String verifyResultStatus;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getVerifyResultStatus() {
        return verifyResultStatus;
    }

    public void setVerifyResultStatus(String verifyResultStatus) {
        this.verifyResultStatus = verifyResultStatus;
    }
}
