/*
 * Immutable node of a region tree. Each area keeps its own id and its parent's id, so children are
 * found by matching parentId. Type and index are kept as strings, and pinyin is optional. It is
 * Serializable, so it can go into a Bundle or Intent extra.
 */
package com.zendetro.firefly.bean;

import java.io.Serializable;

/**
 * One node of the area tree (country 86, provinces, cities, districts) from assets/city_info.xml.
 */
public class AreaInfo implements Serializable {
    private String name;
    private String id;
    private String parentId;
    private String type;
    private String index;
    private String pinyin;

    /**
     * The five-argument form leaves pinyin null.
     */
    public AreaInfo(String name, String id, String parentId, String type, String index) {
        this(name, id, parentId, type, index, null);
    }

    public AreaInfo(String name, String id, String parentId, String type, String index, String pinyin) {
        this.name = name;
        this.id = id;
        this.parentId = parentId;
        this.type = type;
        this.index = index;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getType() {
        return type;
    }

    public String getIndex() {
        return index;
    }

    public String getPinyin() {
        return pinyin;
    }
}
