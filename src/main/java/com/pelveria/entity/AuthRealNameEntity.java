/*
 * Holds the ID card number, name and phone for real-name authentication, all set-only strings with
 * no validation here.
 */
package com.pelveria.entity;

/**
 * 去认证：请求参数
 */
public class AuthRealNameEntity {

    private String userIdCard;
    private String userName;
    private String userPhone;

    public void setUserIdCard(String userIdCard) {
        this.userIdCard = userIdCard;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
