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

    public void setId(String id) {
        this.id = id;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }
}
