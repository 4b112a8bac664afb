/*
 * Pairs a mark name with an image path, both fixed at construction; the class offers getters only,
 * with no setters.
 */
package com.zendetro.firefly.bean;

/**
 *
 * 把鉴定标记点和图片的关联关系保存在此对象中
 * <p/>
 */
public class IdentifyStepAdapterImageInfo {
    /**标记点名称*/
    String markName;
    /** 对应的图片路径*/
    String imagePath;

    public IdentifyStepAdapterImageInfo(String markName, String imagePath) {
        this.markName = markName;
        this.imagePath = imagePath;
    }

    public String getMarkName() {
        return markName;
    }

    public String getImagePath() {
        return imagePath;
    }
}
