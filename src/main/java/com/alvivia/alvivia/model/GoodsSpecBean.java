/*
 * Holds one goods spec entry with title, prices, nums, is_nums and obtain, either built with new
 * or parsed from JSON by Gson.
 */
package com.alvivia.alvivia.model;

import com.google.gson.Gson;

public class GoodsSpecBean {

    /**
     * title :
     * prices :
     * nums: :
     * is_nums:1
     */
    private String title = "";
    private String prices = "";
    private String nums = "";
    private String is_nums = "1";
    private String obtain;

    public String getObtain() {
        return obtain;
    }

    public void setObtain(String obtain) {
        this.obtain = obtain;
    }

    /**
     * This constructor is the only one, so Gson finds no no-arg constructor and allocates
     * instances without running field initialisers; parsed objects get null, not "" or "1", for
     * missing keys.
     */
    public GoodsSpecBean(String obtain) {
        this.obtain = obtain;
    }

    /**
     * Returns null for null input and throws JsonSyntaxException on bad JSON.
     */
    public static GoodsSpecBean objectFromData(String str) {

        return new Gson().fromJson(str, GoodsSpecBean.class);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrices() {
        return prices;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getIs_nums() {
        return is_nums;
    }

    public void setIs_nums(String is_nums) {
        this.is_nums = is_nums;
    }
}
