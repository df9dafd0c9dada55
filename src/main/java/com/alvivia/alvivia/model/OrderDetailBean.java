/*
 * Holds the detail of one order as Gson parses it from JSON, with every scalar value kept as a
 * String, so the caller must parse amounts, counts and codes. Delivery data sits in the nested
 * ShippingBean and each goods line in a GoodsListBean. Only step, second, status, is_pay and
 * shop_status have setters, so those are the values a caller can change on a loaded order. The
 * rest are read-only after parsing.
 */
package com.alvivia.alvivia.model;

import java.util.List;

/**
 * One order of orderDetail (data). add_time is unix seconds; distribution_type "1" is
 * pick-up at the shop. shipping and goods_list must be present.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class OrderDetailBean {

    /**
     * Renaming any field stops Gson from filling it, and it then stays null with no error.
     */
    private String order_sn;
    /**
     * Unix seconds as text, while HUtil.time2Date takes milliseconds, so "1500000000" must become
     * 1500000000000L before formatting.
     */
    private String add_time;
    private String consignee;
    private String mobile;
    private String z_prices;
    private String cash_coupon;
    private String bonus;
    private String cut_money;
    private String paying_amount;
    private String address;
    private String tc_amount;
    private String step;
    private String second;
    private String persons;
    private String message;
    /**
     * Compare as "1".equals(distribution_type), since the field is null when the key is missing
     * from the JSON.
     */
    private String distribution_type;
    private String shipping_type;
    private String status;
    private String is_pay;
    private String shop_status;
    private ShippingBean shipping;
    private List<GoodsListBean> goods_list;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getZ_prices() {
        return z_prices;
    }

    public String getCash_coupon() {
        return cash_coupon;
    }

    public String getBonus() {
        return bonus;
    }

    public String getCut_money() {
        return cut_money;
    }

    public String getPaying_amount() {
        return paying_amount;
    }

    public String getAddress() {
        return address;
    }

    public String getTc_amount() {
        return tc_amount;
    }

    public String getStep() {
        return step;
    }

    /**
     * Setting step or second only changes this object; nothing here sends the new value to the
     * server.
     */
    public void setStep(String step) {
        this.step = step;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getPersons() {
        return persons;
    }

    public String getMessage() {
        return message;
    }

    public String getDistribution_type() {
        return distribution_type;
    }

    public String getShipping_type() {
        return shipping_type;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status, is_pay and shop_status are plain strings set without any check, so any value is
     * accepted.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getShop_status() {
        return shop_status;
    }

    public void setShop_status(String shop_status) {
        this.shop_status = shop_status;
    }

    public ShippingBean getShipping() {
        return shipping;
    }

    /**
     * Returns the list this bean holds, not a copy, so changes made through it change this order.
     */
    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    /**
     * Delivery state: type "1" shows only msg, any other type the rider (run_*).
     */
    public static class ShippingBean {

        private String type;
        private String msg;
        private String run_step;
        private String run_img;
        private String run_name;
        private String run_mobile;

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public String getRun_step() {
            return run_step;
        }

        public String getRun_img() {
            return run_img;
        }

        public String getRun_name() {
            return run_name;
        }

        public String getRun_mobile() {
            return run_mobile;
        }
    }

    /**
     * One goods line, the same as the code check's.
     */
    public static class GoodsListBean extends CodeDetail.GoodsListBean {
    }
}
