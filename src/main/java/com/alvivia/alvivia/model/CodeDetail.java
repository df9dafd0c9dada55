/*
 * Holds one order's detail parsed from JSON by Gson, including its list of goods lines.
 * objectFromData and GoodsListBean.objectFromData each build a new Gson and map JSON keys onto
 * fields of the same name, so field names must match the server's keys exactly. Every value is
 * kept as a string except paying_amount, and keys missing from the JSON leave fields null. The
 * getters and setters only read and write the fields.
 */
package com.alvivia.alvivia.model;

import com.google.gson.Gson;

import java.util.List;

public class CodeDetail {

    private String id;
    private String pay_type;
    private String order_sn;
    /**
     * Flags such as status, is_pay and shop_status arrive as text, so they must be compared as
     * strings rather than numbers.
     */
    private String status;
    private String is_pay;
    private String shop_status;
    private String z_prices;
    /**
     * Amounts like z_prices, goods_amount and balance are strings, so any sum needs parsing first
     * and otherwise keeps the server's formatting.
     */
    private String goods_amount;
    private String cash_coupon;
    private String bonus;
    private String add_time;
    private String cut_money;
    private String balance;
    /**
     * The only numeric field: Gson reads a JSON number or numeric string into it, leaves 0 when
     * the key is missing, and throws JsonSyntaxException for non-numeric text.
     */
    private int paying_amount;
    private String pay_time;
    private String lunch_box;
    private String shang_first_order;
    private String shipping_type;
    private String distribution_type;
    private String step;
    /**
     * Filled from a JSON array of objects, each becoming a GoodsListBean; it stays null when the
     * key is absent, so callers must check before iterating.
     */
    private List<GoodsListBean> goods_list;

    /**
     * Returns null for null or empty input and throws JsonSyntaxException on malformed JSON.
     */
    public static CodeDetail objectFromData(String str) {
        return new Gson().fromJson(str, CodeDetail.class);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getStatus() {
        return status;
    }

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

    public String getZ_prices() {
        return z_prices;
    }

    public void setZ_prices(String z_prices) {
        this.z_prices = z_prices;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getCash_coupon() {
        return cash_coupon;
    }

    public void setCash_coupon(String cash_coupon) {
        this.cash_coupon = cash_coupon;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getCut_money() {
        return cut_money;
    }

    public void setCut_money(String cut_money) {
        this.cut_money = cut_money;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Returns 0 both when the server sent 0 and when the key was missing.
     */
    public int getPaying_amount() {
        return paying_amount;
    }

    public void setPaying_amount(int paying_amount) {
        this.paying_amount = paying_amount;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getLunch_box() {
        return lunch_box;
    }

    public void setLunch_box(String lunch_box) {
        this.lunch_box = lunch_box;
    }

    public String getShang_first_order() {
        return shang_first_order;
    }

    public void setShang_first_order(String shang_first_order) {
        this.shang_first_order = shang_first_order;
    }

    public String getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(String shipping_type) {
        this.shipping_type = shipping_type;
    }

    public String getDistribution_type() {
        return distribution_type;
    }

    public void setDistribution_type(String distribution_type) {
        this.distribution_type = distribution_type;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * Returns the parsed list itself, so changes made through it alter this object.
     */
    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Static so Gson can create it without an enclosing CodeDetail; each instance is one entry of
     * goods_list, with every value kept as text.
     */
    public static class GoodsListBean {

        private String goods_name;
        private String goods_price;
        /**
         * goods_number is a string, so arithmetic on it needs parsing first.
         */
        private String goods_number;
        private String attr_value;
        private String goods_tags;

        /**
         * Parses a single goods object on its own, with the same null and error handling as
         * CodeDetail.objectFromData.
         */
        public static GoodsListBean objectFromData(String str) {

            return new Gson().fromJson(str, GoodsListBean.class);
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getAttr_value() {
            return attr_value;
        }

        public void setAttr_value(String attr_value) {
            this.attr_value = attr_value;
        }

        public String getGoods_tags() {
            return goods_tags;
        }

        public void setGoods_tags(String goods_tags) {
            this.goods_tags = goods_tags;
        }
    }
}
