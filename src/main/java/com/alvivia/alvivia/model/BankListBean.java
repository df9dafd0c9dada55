package com.alvivia.alvivia.model;

import java.util.List;

/**
 * Banks the merchant can bind a card of (banks); img is a logo path relative to the host.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class BankListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String open_bank;
        private String img;

        public String getId() {
            return id;
        }

        public String getOpen_bank() {
            return open_bank;
        }

        public String getImg() {
            return img;
        }
    }
}
