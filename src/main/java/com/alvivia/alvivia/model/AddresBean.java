package com.alvivia.alvivia.model;

import java.util.List;

/**
 * Region list from changeCheck: one level (province, city or district) under a parent.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class AddresBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String region_name;
        private String parent_id;
        private String region_id;
        private String region_type;

        public String getRegion_name() {
            return region_name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_type() {
            return region_type;
        }
    }
}
