/*
 * Carries the user id for a driver account lookup; setter only.
 */
package com.pelveria.entity;

/**
 * 司机查询账户信息：请求参数
 */
public class DriverAccountReq {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
