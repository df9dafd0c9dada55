/*
 * Holds the values of one user JSON object, parsed by Gson through objectFromData into string
 * fields of the same names. Keys absent from the JSON leave fields null, and every value,
 * including ids and flags, is kept as text. The getters and setters only read and write the
 * fields.
 */
package com.alvivia.alvivia.model;

import com.google.gson.Gson;

/**
 * No constructor is declared, so Gson uses the implicit no-arg one.
 */
public class UserInfo {

    private String key;
    /**
     * user_id is a string, so comparisons with other ids must use equals rather than ==.
     */
    private String user_id;
    private String mobile;
    /**
     * easemobname and easemobword are stored and returned unchanged, as the server sent them.
     */
    private String easemobname;
    private String easemobword;
    /**
     * status, user_rank and is_renzheng carry the server's codes as text and need string
     * comparison.
     */
    private String status;
    private String user_rank;
    private String is_renzheng;
    private String nickname;
    private String business_type;
    private String identify_type;
    private String head_portrait;
    /**
     * pay_password holds the string exactly as delivered; nothing here transforms it.
     */
    private String pay_password;
    private String identify_message;

    public String getIdentify_message() {
        return identify_message;
    }

    public void setIdentify_message(String identify_message) {
        this.identify_message = identify_message;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    /**
     * Builds a new Gson per call; returns null for null or empty input and throws
     * JsonSyntaxException for malformed JSON.
     */
    public static UserInfo objectFromData(String str) {
        return new Gson().fromJson(str, UserInfo.class);
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(String user_rank) {
        this.user_rank = user_rank;
    }

    public String getIs_renzheng() {
        return is_renzheng;
    }

    public void setIs_renzheng(String is_renzheng) {
        this.is_renzheng = is_renzheng;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getIdentify_type() {
        return identify_type;
    }

    public void setIdentify_type(String identify_type) {
        this.identify_type = identify_type;
    }

    public String getEasemobname() {
        return easemobname;
    }

    public void setEasemobname(String easemobname) {
        this.easemobname = easemobname;
    }

    public String getEasemobword() {
        return easemobword;
    }

    public void setEasemobword(String easemobword) {
        this.easemobword = easemobword;
    }
}
