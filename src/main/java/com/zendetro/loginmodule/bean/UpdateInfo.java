/*
 * Carries an update's version name, time, description, force flag and file name as plain text with
 * getters only; isForce is a String, so callers compare its text.
 */
package com.zendetro.loginmodule.bean;

public class UpdateInfo {

    private String versionName;
    private String createTime;
    private String descript;
    private String isForce;
    private String fileName;

    public String getVersionName() {
        return versionName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescript() {
        return descript;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getFileName() {
        return fileName;
    }
}
