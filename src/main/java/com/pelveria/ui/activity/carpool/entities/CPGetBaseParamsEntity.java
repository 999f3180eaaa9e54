/*
 * Request body for fetching carpool base parameters. It holds a code and the user's phone, set
 * through setters only.
 */
package com.pelveria.ui.activity.carpool.entities;

/**
 * 获取拼车基础参数：请求参数
 */
public class CPGetBaseParamsEntity {

    private String code;
    private String userPhone;

    public void setCode(String code) {
        this.code = code;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
