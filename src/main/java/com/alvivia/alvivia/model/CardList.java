package com.alvivia.alvivia.model;

import java.util.List;

/**
 * Bound bank cards or Alipay accounts (cardList). account_number needs at least four
 * characters, since pick mode returns its last four. img is relative to the host.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class CardList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String account_number;
        private String account_name;
        private String open_bank;
        private String img;

        public String getId() {
            return id;
        }

        public String getAccount_number() {
            return account_number;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getOpen_bank() {
            return open_bank;
        }

        public String getImg() {
            return img;
        }
    }
}
