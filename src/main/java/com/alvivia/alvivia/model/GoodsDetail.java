package com.alvivia.alvivia.model;

/**
 * One block of a goods description: type "1" is text in content, "2" an image whose path
 * relative to the host is in content.
 */
public class GoodsDetail {

    private String type;
    private String content;

    public GoodsDetail(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
