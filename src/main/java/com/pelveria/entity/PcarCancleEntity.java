/*
 * Cancel-order request holding an order id and user phone; setters only, values stored as given.
 */
package com.pelveria.entity;

/**
 * 取消订单请求参数
 */
public class PcarCancleEntity {

    private String order_id;
    private String user_phone;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
