/*
 * Holds the values of one server JSON object in string fields, parsed by Gson through
 * objectFromData. Each field takes the JSON key of the same name, so renaming one breaks the
 * mapping. Every value is stored as text, including counts, and keys absent from the JSON leave
 * fields null. The getters and setters only read and write the fields.
 */
package com.alvivia.alvivia.model;

import com.google.gson.Gson;

/**
 * No constructor is declared, so Gson calls the implicit no-arg constructor.
 */
public class MainBena {

    private String pay_password;
    private String comment;
    private String nickname;
    private String head_portrait;
    /**
     * is_renzheng, identify_type and business_type hold the server's codes as strings and are
     * compared as text.
     */
    private String is_renzheng;
    private String identify_type;
    private String business_type;
    private String identify_message;
    /**
     * identify_step is also text, so ordering steps needs parsing: as strings "10" sorts before
     * "2".
     */
    private String identify_step;
    private String identify_title;
    private String identify_desc;
    private String identify_img;
    /**
     * msg_num and success_percent are strings, so code using them as numbers must parse them first
     * and handle null.
     */
    private String msg_num;
    private String success_percent;

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    /**
     * Builds a new Gson per call; null input gives null and malformed JSON throws
     * JsonSyntaxException.
     */
    public static MainBena objectFromData(String str) {

        return new Gson().fromJson(str, MainBena.class);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public String getIs_renzheng() {
        return is_renzheng;
    }

    public void setIs_renzheng(String is_renzheng) {
        this.is_renzheng = is_renzheng;
    }

    public String getIdentify_type() {
        return identify_type;
    }

    public void setIdentify_type(String identify_type) {
        this.identify_type = identify_type;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getIdentify_message() {
        return identify_message;
    }

    public void setIdentify_message(String identify_message) {
        this.identify_message = identify_message;
    }

    public String getIdentify_step() {
        return identify_step;
    }

    public void setIdentify_step(String identify_step) {
        this.identify_step = identify_step;
    }

    public String getIdentify_title() {
        return identify_title;
    }

    public void setIdentify_title(String identify_title) {
        this.identify_title = identify_title;
    }

    public String getIdentify_desc() {
        return identify_desc;
    }

    public void setIdentify_desc(String identify_desc) {
        this.identify_desc = identify_desc;
    }

    public String getIdentify_img() {
        return identify_img;
    }

    public void setIdentify_img(String identify_img) {
        this.identify_img = identify_img;
    }

    public String getMsg_num() {
        return msg_num;
    }

    public void setMsg_num(String msg_num) {
        this.msg_num = msg_num;
    }

    public String getSuccess_percent() {
        return success_percent;
    }

    public void setSuccess_percent(String success_percent) {
        this.success_percent = success_percent;
    }
}
