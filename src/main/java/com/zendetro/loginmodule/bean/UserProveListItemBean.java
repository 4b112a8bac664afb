/*
 * Serializable holder for one attachment entry of a customer, read and written through plain
 * getters and setters.
 */
package com.zendetro.loginmodule.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserProveListItemBean implements Serializable {

    //客户id
    private String customer_id;
    private String attachment_url;
    private String attachment_des;
    private String catalog_id;
    /**
     * Starts as the string "0" rather than null, so a new instance reads "0" until it is set.
     */
    private String isouttime = "0";
    private String littlepoint_name;
    private String dataMark;
    /**
     * Created empty with the object and given no setter, so it is not null on a fresh instance;
     * callers add items through the list that getDataList returns.
     */
    private List<String> dataList = new ArrayList<>();

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getAttachment_url() {
        return attachment_url;
    }

    public void setAttachment_url(String attachment_url) {
        this.attachment_url = attachment_url;
    }

    public String getAttachment_des() {
        return attachment_des;
    }

    public void setAttachment_des(String attachment_des) {
        this.attachment_des = attachment_des;
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public String getIsouttime() {
        return isouttime;
    }

    public void setIsouttime(String isouttime) {
        this.isouttime = isouttime;
    }

    public String getLittlepoint_name() {
        return littlepoint_name;
    }

    public void setLittlepoint_name(String littlepoint_name) {
        this.littlepoint_name = littlepoint_name;
    }

    public String getDataMark() {
        return dataMark;
    }

    public void setDataMark(String dataMark) {
        this.dataMark = dataMark;
    }

    /**
     * Returns the field itself, not a copy, so changes the caller makes are stored in this bean.
     */
    public List<String> getDataList() {
        return dataList;
    }
}
