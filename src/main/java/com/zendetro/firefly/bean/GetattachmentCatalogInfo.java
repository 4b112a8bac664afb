/*
 * Carries one attachment catalog entry: id, catalog and point names, extra text, an int status,
 * and an int deletePosition that starts at -1.
 */
package com.zendetro.firefly.bean;

public class GetattachmentCatalogInfo {

    private String  id;
    private String catalog_name;
    private String littlepoint_name;
    private String extratext;
    private int status;

    private int deletePosition;


    public int getDeletePosition() {
        return deletePosition;
    }

    public void setDeletePosition(int deletePosition) {
        this.deletePosition = deletePosition;
    }

    public String getId() {
        return id;
    }

    /**
     * Sets deletePosition to -1 rather than the int default of 0, so a fresh entry never reads as
     * position 0; status still starts at 0.
     */
    public GetattachmentCatalogInfo(){
        deletePosition = -1;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getCatalog_name() {
        return catalog_name;
    }

    public void setCatalog_name(String catalog_name) {
        this.catalog_name = catalog_name;
    }

    public String getLittlepoint_name() {
        return littlepoint_name;
    }

    public void setLittlepoint_name(String littlepoint_name) {
        this.littlepoint_name = littlepoint_name;
    }

    public String getExtratext() {
        return extratext;
    }

    public void setExtratext(String extratext) {
        this.extratext = extratext;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
