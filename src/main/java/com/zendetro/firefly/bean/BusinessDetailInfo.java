package com.zendetro.firefly.bean;

/**
 * Merchant shown on the goods detail screen when an order is placed with the merchant instead of a
 * product.
 */
public class BusinessDetailInfo {

    private String id;
    private String shopLogo;
    private String shopName;
    private String shopDesc;

    public String getId() {
        return id;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopDesc() {
        return shopDesc;
    }
}
