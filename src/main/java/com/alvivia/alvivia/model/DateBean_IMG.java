package com.alvivia.alvivia.model;

/**
 * One photo of a grid: url is a server path relative to the host (storeImgs, goodsInfo
 * pictures), img a local file the app picked. An entry with neither is the add tile.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class DateBean_IMG {

    private String id;
    private String url;
    private String img;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
