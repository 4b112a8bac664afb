/*
 * OrderInfo subtype whose getOrderId simply returns the inherited getId value.
 */
package com.zendetro.firefly.bean;

public class ConsumptionInfo extends OrderInfo {

    public String getOrderId() {
        return getId();
    }
}
