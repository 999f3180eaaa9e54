/*
 * Holds the order id returned when requesting a car-call order number, read through getOrder_id.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 获取叫车订单号：返回结果
 */
public class CallCarOrderIdResult extends BaseResult {

    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
