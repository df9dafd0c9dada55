package com.alvivia.alvivia.model;

import java.util.List;

/**
 * Cash coupon settings (cashCoupon). cash_coupon "1" means the coupon is switched on;
 * config may be null or empty when nothing was set yet.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class CashCoupon {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ConfigBean> config;
        private String cash_coupon;

        public List<ConfigBean> getConfig() {
            return config;
        }

        public String getCash_coupon() {
            return cash_coupon;
        }

        public static class ConfigBean {

            private String money;
            private String hour;
            private String max_money;
            private String min_money;

            public String getMoney() {
                return money;
            }

            public String getHour() {
                return hour;
            }

            public String getMax_money() {
                return max_money;
            }

            public String getMin_money() {
                return min_money;
            }
        }
    }
}
