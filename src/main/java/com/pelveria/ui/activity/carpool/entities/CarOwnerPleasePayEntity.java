/*
 * Request body naming one request and one order by ID strings; this class only writes its fields
 * and never reads them back.
 */
package com.pelveria.ui.activity.carpool.entities;

/**
 * 车主提醒乘客付款、乘客确认支付：请求参数
 */
public class CarOwnerPleasePayEntity {

    private String requestId;
    private String orderId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
