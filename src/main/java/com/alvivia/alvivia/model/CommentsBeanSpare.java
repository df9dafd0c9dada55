/*
 * Holds the comment fields shared with CommentsBean, which extends this class, so Gson fills these
 * same fields there too. The setters let a parsed comment's values be written into the other type
 * one field at a time.
 */
package com.alvivia.alvivia.model;

/**
 * One comment without goods_info, parsed when goods_info has a shape CommentsBean cannot take;
 * CommentsBean adds goods_info to these fields, and its values are copied across.
 */
public class CommentsBeanSpare {

    /**
     * Each field name must match its JSON key exactly; a renamed field silently stays null. Every
     * value, including scores and ids, is kept as text, so callers must parse numbers themselves.
     */
    private String add_time;
    private String food_score;
    private String goods_id;
    private String id;
    /**
     * Used for the commenter's avatar, and this path is relative to the host.
     */
    private String img;
    private String nickname;
    private String order_id;
    private String content;
    /**
     * reply_content and reply_time stay null when the JSON has no reply keys, so callers must
     * allow null.
     */
    private String reply_content;
    private String reply_time;
    private String store_score;
    private String store_tags;
    private String type;
    private String user_id;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getFood_score() {
        return food_score;
    }

    public void setFood_score(String food_score) {
        this.food_score = food_score;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getStore_score() {
        return store_score;
    }

    public void setStore_score(String store_score) {
        this.store_score = store_score;
    }

    public String getStore_tags() {
        return store_tags;
    }

    public void setStore_tags(String store_tags) {
        this.store_tags = store_tags;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * user_id, like the other fields, is copied through these accessors when values move between
     * the two comment types.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
