package com.alvivia.alvivia.model;

import java.util.List;

/**
 * The shop's settings (storeInfo data). business "1" is open, shipping_type "1" platform
 * delivery; store_img is the number of shop photos and open_date_arr the chosen weekdays.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class StoreInfo {

    private String business;
    private String tel;
    private String shipping_type;
    private String head_portrait;
    private String open_time;
    private String open_date;
    private String shang_name;
    private String province;
    private String city;
    private String district;
    private String address;
    private String door_number;
    private String store_img;
    private String main_business;
    private List<String> open_date_arr;

    public String getBusiness() {
        return business;
    }

    public String getTel() {
        return tel;
    }

    public String getShipping_type() {
        return shipping_type;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getOpen_date() {
        return open_date;
    }

    public String getShang_name() {
        return shang_name;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getDoor_number() {
        return door_number;
    }

    public String getStore_img() {
        return store_img;
    }

    public String getMain_business() {
        return main_business;
    }

    public List<String> getOpen_date_arr() {
        return open_date_arr;
    }
}
