package com.alvivia.alvivia.model;

/**
 * One comment of comments (data.comment). img is the commenter's avatar, relative to the host.
 * goods_info is the commented goods; when the server sends it in another shape Gson fails
 * and CommentsFragment falls back to CommentsBeanSpare.
 * Gson fills fields by matching JSON keys to these exact names; absent keys stay null.
 */
public class CommentsBean extends CommentsBeanSpare {

    private GoodsInfoBean goods_info;

    public GoodsInfoBean getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfoBean goods_info) {
        this.goods_info = goods_info;
    }

    public static class GoodsInfoBean {

        private String goods_name;

        public String getGoods_name() {
            return goods_name;
        }
    }
}
