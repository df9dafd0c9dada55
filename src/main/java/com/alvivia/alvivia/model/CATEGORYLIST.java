package com.alvivia.alvivia.model;

import java.util.List;

/**
 * The merchant's own goods categories (typeList), with the platform type they belong to.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class CATEGORYLIST {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String number;
        private String tid;
        private String tid_name;
        private String tids;
        private String tids_name;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getNumber() {
            return number;
        }

        public String getTid() {
            return tid;
        }

        public String getTid_name() {
            return tid_name;
        }

        public String getTids() {
            return tids;
        }

        public String getTids_name() {
            return tids_name;
        }
    }
}
