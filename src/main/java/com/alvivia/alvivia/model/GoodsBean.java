package com.alvivia.alvivia.model;

/**
 * One goods row of goodsList. is_nums "1" means unlimited stock and is_on_sale "1" on sale;
 * both must be present.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class GoodsBean {

    private String id;
    private String title;
    private String img_url;
    private String sale_num;
    private String prices;
    private String is_nums;
    private String nums;
    private String is_on_sale;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getSale_num() {
        return sale_num;
    }

    public String getPrices() {
        return prices;
    }

    public String getIs_nums() {
        return is_nums;
    }

    public String getNums() {
        return nums;
    }

    public String getIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(String is_on_sale) {
        this.is_on_sale = is_on_sale;
    }
}
