package com.alvivia.alvivia.model;

import java.util.List;

/**
 * Platform categories (goods/category): main types, each with its child types.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class CATEGORY {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String type_id;
        private String type_name;
        private List<ChildCatBean> child_cat;

        public String getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public List<ChildCatBean> getChild_cat() {
            return child_cat;
        }

        public static class ChildCatBean {

            private String type_id;
            private String type_name;

            public String getType_id() {
                return type_id;
            }

            public String getType_name() {
                return type_name;
            }
        }
    }
}
