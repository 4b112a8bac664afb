package com.zendetro.firefly.bean;

/**
 * One uploaded credit picture: imgType "1".."5" names its group, imgName is the image key.
 */
public class CreditInfo {

    private String imgType;
    private String imgName;

    public String getImgType() {
        return imgType;
    }

    public String getImgName() {
        return imgName;
    }
}
