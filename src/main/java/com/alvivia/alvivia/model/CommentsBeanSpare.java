package com.alvivia.alvivia.model;

/**
 * The same comment as CommentsBean without goods_info, parsed when goods_info has a
 * shape CommentsBean cannot take. Field types match CommentsBean's, as values are copied across.
 */
public class CommentsBeanSpare {

    private String add_time;
    private String food_score;
    private String goods_id;
    private String id;
    private String img;
    private String nickname;
    private String order_id;
    private String content;
    private String reply_content;
    private String reply_time;
    private String store_score;
    private String store_tags;
    private String type;
    private String user_id;

    public String getAdd_time() {
        return add_time;
    }

    public String getFood_score() {
        return food_score;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getContent() {
        return content;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getReply_time() {
        return reply_time;
    }

    public String getStore_score() {
        return store_score;
    }

    public String getStore_tags() {
        return store_tags;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }
}
