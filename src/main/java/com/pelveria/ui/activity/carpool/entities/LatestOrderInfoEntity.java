/*
 * Request body asking for the latest order, identified by a type string and the user's phone.
 */
package com.pelveria.ui.activity.carpool.entities;

/**
 * 获取最新订单详情：请求参数
 */
public class LatestOrderInfoEntity {

    private String type;
    private String userPhone;

    public void setType(String type) {
        this.type = type;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
