package com.alvivia.alvivia.model;

/**
 * One submitted feedback of feedbackList with the reply. reply_content must be
 * present ("" when unanswered); step "已处理" means handled.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class HistorySuggestionBean {

    private String step;
    private String addtime;
    private String reply_content;
    private String content;

    public String getStep() {
        return step;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getContent() {
        return content;
    }
}
