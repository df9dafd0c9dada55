package com.alvivia.alvivia.model;

import java.util.List;

/**
 * Full-cut campaign (FullCut): its dates and up to three rules (spend min_money, cut cut_money).
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class Full_Cut {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String start_date;
        private String end_date;
        private List<ConfigBean> config;

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public List<ConfigBean> getConfig() {
            return config;
        }

        public static class ConfigBean {

            private String min_money;
            private String cut_money;

            public String getMin_money() {
                return min_money;
            }

            public String getCut_money() {
                return cut_money;
            }
        }
    }
}
