/*
 * Request body for the passenger's polling calls, naming the request being polled and the user's
 * phone.
 */
package com.pelveria.ui.activity.carpool.entities;

/**
 * 乘客轮询车主位置接口、申请乘车之后轮询订单状态接口：请求参数
 */
public class PassengerOrderPollingEntity {

    private String requestId;
    private String userPhone;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
