/*
 * Request body for a passenger complaint: order and request IDs, the user's phone, a type string,
 * and two text fields, complainMsg and complainComment. Every field is a string written through
 * its setter and never read back in this class.
 */
package com.pelveria.ui.activity.carpool.entities;

/**
 * 乘客投诉：请求参数
 */
public class PassengerComplainEntity {

    private String orderId;
    private String requestId;
    private String complainMsg;
    private String complainComment;
    private String type;
    private String userPhone;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setComplainMsg(String complainMsg) {
        this.complainMsg = complainMsg;
    }

    public void setComplainComment(String complainComment) {
        this.complainComment = complainComment;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
