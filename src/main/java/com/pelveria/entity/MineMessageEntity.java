/*
 * Request for the user's message list: page number, login id, company id and phone. The page
 * number is a string, so nothing here stops non-numeric or negative values.
 */
package com.pelveria.entity;

/**
 * 我的消息列表请求参数
 */
public class MineMessageEntity {

    private String page_num;
    private String login_id;
    private String ent_id;
    private String user_phone;

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
