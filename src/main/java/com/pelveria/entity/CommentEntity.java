/*
 * Carries a passenger's rating of a driver for one order: the passenger's phone, the order id, a
 * star level and free comment text. It adds these to whatever BaseParamEntity carries, with plain
 * getters and setters.
 */
package com.pelveria.entity;

public class CommentEntity extends BaseParamEntity{
    /**
     * 乘客手机号
     */
    private String userPhone;

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 司机星级
     */
    private String level;

    /**
     * 评价内容
     */
    private String comment = "";

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The star level is stored as text, so "10" sorts before "9" under String comparison; convert
     * it before ranking or averaging.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * The field starts as "" rather than null. Passing null here replaces that default, so
     * getComment can then return null.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getLevel() {
        return level;
    }

    public String getComment() {
        return comment;
    }
}
