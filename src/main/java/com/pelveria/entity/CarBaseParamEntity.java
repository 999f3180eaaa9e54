/*
 * Holds user_phone, the single set-only field of car-call request parameters.
 */
package com.pelveria.entity;

/**
 * 叫车接口请求参数基类
 */
public class CarBaseParamEntity {

    private String user_phone;

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
