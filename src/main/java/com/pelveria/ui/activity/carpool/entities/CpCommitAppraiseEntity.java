/*
 * Request body for submitting a review: the order and request IDs, the reviewer's role and phone,
 * the reviewed party's phone, a star value and free comment text. Every field is a string written
 * only through its setter.
 */
package com.pelveria.ui.activity.carpool.entities;

/**
 * 乘客提交评论信息：请求参数
 */
public class CpCommitAppraiseEntity {

    private String orderId;
    private String role;
    /**
     * The rating is a string, so a numeric star count must be set in text form, e.g. "5".
     */
    private String star;
    private String comments;
    private String userPhone;
    private String evaluatedPhone;
    private String requestId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setEvaluatedPhone(String evaluatedPhone) {
        this.evaluatedPhone = evaluatedPhone;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
