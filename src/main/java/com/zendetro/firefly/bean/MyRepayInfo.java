/*
 * An OrderInfo that is Serializable and adds int codes for single, installment and full repayment.
 */
package com.zendetro.firefly.bean;

import java.io.Serializable;

public class MyRepayInfo extends OrderInfo implements Serializable {
    /** 单次还款 */
    public static int REPAY_TYPE_SINGLE = 1;
    /**分期还款*/
    public static int REPAY_TYPE_MULTI = 2;
    /**全部还款*/
    public static int REPAY_TYPE_ALL = 3;
}
