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

    public String getBankName() {
        return bankName;
    }

    public String getVerifyResultStatus() {
        return verifyResultStatus;
    }
}
