/*
 * Plain mutable holder for one advertisement: a remote image path, the address it links to, a path
 * for a locally kept image and a type string. Every field starts null and is read and written only
 * through its getter and setter.
 */
package com.zendetro.firefly.bean;

/**
 * An ad: type "0" start-up, "1" home dialog.
 */
public class AdvertisementInfo {

    private String imgPath;
    private String advertisementUrl;
    private String imageLocalPath;
    private String type;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getAdvertisementUrl() {
        return advertisementUrl;
    }

    public void setAdvertisementUrl(String advertisementUrl) {
        this.advertisementUrl = advertisementUrl;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
