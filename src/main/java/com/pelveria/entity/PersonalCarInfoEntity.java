/*
 * Request for a user's personal car info, identified by id and phone; setters only.
 */
package com.pelveria.entity;

/**
 * 个人车辆信息接口、使用公务车 个人信息接口、使用拼车 个人信息接口：请求参数
 */
public class PersonalCarInfoEntity {

    private String id;
    private String userPhone;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
