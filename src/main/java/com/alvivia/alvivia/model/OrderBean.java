package com.alvivia.alvivia.model;

/**
 * One order of orderList (data.list). status, is_pay and shop_status together give the state
 * and must be present; second is "" or the seconds left to answer the order, and shipping
 * must be present.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class OrderBean {

    private String order_id;
    private String order_sn;
    private String add_time;
    private String goods_img;
    private String goods_name;
    private String goods_else;
    private String goods_number;
    private String z_prices;
    private String step;
    private String status;
    private String is_pay;
    private String shop_status;
    private String second;
    private String shipping_type;
    private ShippingBean shipping;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_else() {
        return goods_else;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getZ_prices() {
        return z_prices;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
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

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getShipping_type() {
        return shipping_type;
    }

    public ShippingBean getShipping() {
        return shipping;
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

        public void setMsg(String msg) {
            this.msg = msg;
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
}
