/*
 * Paged request for a car owner's trips: page number, phone, user id and company id. As with the
 * other page fields here, the page number is a string with no numeric check.
 */
package com.pelveria.entity;

/**
 * 更新个人车主行程接口：请求参数
 */
public class PersonalCarOrderEntity {

    private String page_num;
    private String user_phone;
    private String user_id;
    private String ent_id;

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }
}
