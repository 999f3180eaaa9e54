/*
 * Carries the order id for a price-breakdown request; setter only.
 */
package com.pelveria.entity;

/**
 * 价格明细：请求参数
 */
public class PriceDetailReqEntity {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
