package com.alvivia.alvivia.model;

import java.util.List;

/**
 * Account balance and one page of its fund flow (fundDetails).
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class FundDetails {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String balance;
        private String pay_password;
        private List<ListBean> list;

        public String getBalance() {
            return balance;
        }

        public String getPay_password() {
            return pay_password;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One entry of the flow: type "1" is income, anything else money paid out
         * (a withdrawal). amount is unsigned; add_time is shown as sent.
         */
        public static class ListBean {

            private String title;
            private String type;
            private String amount;
            private String add_time;

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getAmount() {
                return amount;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
