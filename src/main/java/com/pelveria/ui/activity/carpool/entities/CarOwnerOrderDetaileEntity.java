/*
 * Request body for the car owner order detail call; it carries only the order id.
 */
package com.pelveria.ui.activity.carpool.entities;

/**
 * 获取车主订单详情：请求参数
 */
public class CarOwnerOrderDetaileEntity {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
