/*
 * Holds a tag name with its list of values and an is_obtain string, built directly or parsed by
 * Gson.
 */
package com.alvivia.alvivia.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GoodsTagsBean {

    private String tag_name = "";
    private List<String> tag_value;
    private String is_obtain ;

    public String getIs_obtain() {
        return is_obtain;
    }

    public void setIs_obtain(String is_obtain) {
        this.is_obtain = is_obtain;
    }


    /**
     * With no no-arg constructor, Gson skips initialisers, so a tag_name missing from parsed JSON
     * is null, not "".
     */
    public GoodsTagsBean(String is_obtain) {
        this.is_obtain = is_obtain;
    }

    public static GoodsTagsBean objectFromData(String str) {

        return new Gson().fromJson(str, GoodsTagsBean.class);
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public List<String> getTag_value() {
        // Creates and stores an empty list when none exists, so callers never get null and items
        // they add stay attached.
        if (tag_value==null){
            tag_value=new ArrayList<>();
        }
        return tag_value;
    }

    public void setTag_value(List<String> tag_value) {
        this.tag_value = tag_value;
    }
}
