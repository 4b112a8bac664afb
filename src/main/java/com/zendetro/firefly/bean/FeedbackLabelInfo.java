package com.zendetro.firefly.bean;

/**
 * A feedback label; type is the feedback type it belongs to, name its text.
 */
public class FeedbackLabelInfo {

    private String id;
    private String type;
    private String name;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
