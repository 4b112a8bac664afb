package com.zendetro.firefly.bean;

/**
 * One submitted feedback with the service's answer (null until answered).
 */
public class FeedbackProgressInfo {

    private String question;
    private String anwser;
    private String createTime;

    public String getQuestion() {
        return question;
    }

    public String getAnwser() {
        return anwser;
    }

    public String getCreateTime() {
        return createTime;
    }
}
