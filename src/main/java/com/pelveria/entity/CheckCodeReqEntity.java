/*
 * Holds the phone number and a type string for requesting a verification code; no value of type is
 * checked here.
 */
package com.pelveria.entity;

/**
 * 发送验证码：请求参数
 */
public class CheckCodeReqEntity {

    private String userPhone;
    private String type;

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
