/*
 * Order-detail request identifying the order by id together with the user's phone; setters only.
 */
package com.pelveria.entity;

/**
 * 订单详情请求参数
 */
public class PCarOrderDetailEntity {

    private String order_id;
    private String user_phone;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
