/*
 * Request for address suggestions: the city, the typed input text and the user's phone, all
 * write-only strings stored without checks.
 */
package com.pelveria.entity;

/**
 * 地址联想请求参数
 */
public class FancyArrEntity {

    private String city;
    private String input;
    private String user_phone;

    public void setCity(String city) {
        this.city = city;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
