/*
 * Holds the entId of a balance query, settable but not readable here.
 */
package com.pelveria.entity;

/**
 * 查询余额：请求参数
 */
public class BalanceQueryReqEntity {

    private String entId;

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
