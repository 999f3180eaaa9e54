/*
 * Request body for a passenger cancelling an order. It carries the request and order IDs, the
 * user's phone and two separate text fields, cancelMsg and cancelReason, each set independently.
 */
package com.pelveria.ui.activity.carpool.entities;

/**
 * 乘客取消订单：请求参数
 */
public class PassengerCancleOrderEntity {

    private String requestId;
    private String orderId;
    private String cancelMsg;
    private String cancelReason;
    private String userPhone;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCancelMsg(String cancelMsg) {
        this.cancelMsg = cancelMsg;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
