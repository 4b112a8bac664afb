/*
 * Serializable holder for one message. Every field is read-only except readFlag, whose setter lets
 * the read state change after the object is loaded.
 */
package com.zendetro.firefly.bean;

import java.io.Serializable;

/**
 * One message of the user's message list; readFlag "1" marks it read.
 */
public class MessageInfo implements Serializable {

    private String id;
    private String msgTitle;
    private String msgContent;
    private String createTime;
    private String readFlag;
    private String msgType;
    private String succFlag;
    private String sendUserName;

    public String getId() {
        return id;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReadFlag() {
        return readFlag;
    }

    /**
     * Changes only this in-memory object; nothing here stores the flag.
     */
    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getSuccFlag() {
        return succFlag;
    }

    public String getSendUserName() {
        return sendUserName;
    }
}
