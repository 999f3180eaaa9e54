/*
 * Holds the phone number for a query on whether a user is authenticated.
 */
package com.pelveria.entity;

/**
 * 查询是否认证：请求参数
 */
public class AuthNameIsEntity {

    private String userPhone;

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
