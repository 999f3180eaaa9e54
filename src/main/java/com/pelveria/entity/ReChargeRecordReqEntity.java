/*
 * Recharge record request holding one user id, with a setter and no getter.
 */
package com.pelveria.entity;

/**
 * 充值记录查询：请求参数
 */
public class ReChargeRecordReqEntity {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
