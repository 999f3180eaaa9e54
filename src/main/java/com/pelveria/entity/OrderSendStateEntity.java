/*
 * Order-status polling request: order id, an order status and the user's phone, all write-only
 * strings passed unchecked.
 */
package com.pelveria.entity;

/**
 * 轮询订单状态请求参数
 */
public class OrderSendStateEntity {

    private String order_id;
    private String order_status;
    private String user_phone;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
