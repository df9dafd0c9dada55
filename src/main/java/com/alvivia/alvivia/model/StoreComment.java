package com.alvivia.alvivia.model;

/**
 * Rating summary of the shop (storeComment data): star scores, today's counts and the
 * number of comments per star. The counts are whole numbers.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class StoreComment {

    private float store_score;
    private float food_score;
    private String total_avg;
    private int today_count;
    private int today_good;
    private int today_bad;
    private int one;
    private int two;
    private int three;
    private int four;
    private int five;

    public float getStore_score() {
        return store_score;
    }

    public float getFood_score() {
        return food_score;
    }

    public String getTotal_avg() {
        return total_avg;
    }

    public int getToday_count() {
        return today_count;
    }

    public int getToday_good() {
        return today_good;
    }

    public int getToday_bad() {
        return today_bad;
    }

    public int getOne() {
        return one;
    }

    public int getTwo() {
        return two;
    }

    public int getThree() {
        return three;
    }

    public int getFour() {
        return four;
    }

    public int getFive() {
        return five;
    }
}
