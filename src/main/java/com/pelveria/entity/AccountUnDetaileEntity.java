/*
 * Holds an order id that callers set but no method reads back.
 */
package com.pelveria.entity;

/**
 * 账单明细查询请求参数
 */
public class AccountUnDetaileEntity {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
