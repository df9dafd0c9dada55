package com.alvivia.alvivia.model;

import java.util.List;

/**
 * Sales statistics (statistics data): one page of sales, the totals, the chosen month and
 * its label m.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class Statistics {

    private List<ListBean> list;
    private TotalBean total;
    private MonthBean month;
    private String m;

    public List<ListBean> getList() {
        return list;
    }

    public TotalBean getTotal() {
        return total;
    }

    public MonthBean getMonth() {
        return month;
    }

    public String getM() {
        return m;
    }

    /**
     * One sale; add_time is unix seconds.
     */
    public static class ListBean {

        private String amount;
        private String add_time;
        private String order_sn;

        public String getAmount() {
            return amount;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getOrder_sn() {
            return order_sn;
        }
    }

    public static class TotalBean {

        private String total_amount;
        private String total_users;
        private String order_count;

        public String getTotal_amount() {
            return total_amount;
        }

        public String getTotal_users() {
            return total_users;
        }

        public String getOrder_count() {
            return order_count;
        }
    }

    public static class MonthBean {

        private String month_count;
        private String month_amount;

        public String getMonth_count() {
            return month_count;
        }

        public String getMonth_amount() {
            return month_amount;
        }
    }
}
