/*
 * Feedback submission request: category, content text, user id, company name and phone. Only
 * setters exist, so the values are read reflectively; each is stored unchanged, including null.
 */
package com.pelveria.entity;

/**
 * 信息反馈：请求参数
 */
public class FeedBackReqEntity {

    private String category;
    private String content;
    private String user_id;
    private String ent_name;
    private String phone;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
