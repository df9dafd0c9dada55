package com.alvivia.alvivia.model;

/**
 * One message of messageList. is_read is "1" once read.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class MessageListBean {

    private String id;
    private String title;
    private String add_time;
    private String is_read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
