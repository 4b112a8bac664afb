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

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnwser() {
        return anwser;
    }

    public void setAnwser(String anwser) {
        this.anwser = anwser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
