package com.alvivia.alvivia.model;

/**
 * The certification last submitted (identifyInfo data). identify_type "1" is takeout, else a
 * shop; province, city and district are region ids, the *Name fields their names.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class IdentifyInfoBean {

    private String id;
    private String shang_name;
    private String address;
    private String door_number;
    private String identify_type;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String province;
    private String city;
    private String district;
    private String lat;
    private String lng;
    private String legal_person;
    private String identity_number;
    private String business_type;
    private String identity_front;
    private String food_license;

    public String getId() {
        return id;
    }

    public String getShang_name() {
        return shang_name;
    }

    public String getAddress() {
        return address;
    }

    public String getDoor_number() {
        return door_number;
    }

    public String getIdentify_type() {
        return identify_type;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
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

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getLegal_person() {
        return legal_person;
    }

    public String getIdentity_number() {
        return identity_number;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public String getIdentity_front() {
        return identity_front;
    }

    public String getFood_license() {
        return food_license;
    }
}
