/*
 * Login token request that pairs a date string with a phone number, both write-only.
 */
package com.pelveria.entity;

/**
 * 获取登录令牌：请求参数
 */
public class SbhSignReqEntity {

    private String date;
    private String phone;

    public void setDate(String date) {
        this.date = date;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
