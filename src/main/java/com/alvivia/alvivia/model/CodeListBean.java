package com.alvivia.alvivia.model;

/**
 * One redeemed order of codeList (data.list). shipping_time is shown as sent.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class CodeListBean {

    private String order_id;
    private String order_sn;
    private String sale_amount;
    private String shipping_time;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getSale_amount() {
        return sale_amount;
    }

    public String getShipping_time() {
        return shipping_time;
    }
}
