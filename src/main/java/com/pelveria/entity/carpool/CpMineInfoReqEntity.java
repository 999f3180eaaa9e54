/*
 * Carpool personal info request holding an id and a user phone, both write-only.
 */
package com.pelveria.entity.carpool;

/**
 * 使用拼车 获取个人信息接口：请求参数
 */
public class CpMineInfoReqEntity {

    private String id;
    private String userPhone;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
