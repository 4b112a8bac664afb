package com.zendetro.firefly.bean;

/**
 * A merchant (and product) the user has a signed order with, offered for a complaint.
 */
public class FeedbackGoodsInfo {

    private String businessUserName;
    private String businessUserId;
    private String productId;

    public String getBusinessUserName() {
        return businessUserName;
    }

    public String getBusinessUserId() {
        return businessUserId;
    }

    public String getProductId() {
        return productId;
    }
}
