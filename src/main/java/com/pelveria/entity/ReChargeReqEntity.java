/*
 * Recharge request built through setters only: payer, amount, pay type and channel, callback, card
 * details, enterprise and user role. There are no getters, so these fields are read only by
 * whatever consumes the object.
 */
package com.pelveria.entity;

/**
 * 充值、银行卡充值(财务)：请求参数
 */
public class ReChargeReqEntity {

    private String userName;
    /**
     * Unlike the other fields this is a primitive double, so an unset amount reads as 0.0 rather
     * than null, and values such as 0.1 are not exact in binary.
     */
    private double payAmt;
    private String payType;
    private String payChannel;
    private String callbackUrl;
    /**
     * Primitive long, which defaults to 0 when setBussinessId is never called, so an unset id and
     * an id of zero look the same.
     */
    private long bussinessId;
    private String invitationCode;
    private String cardno;
    private String cardPassword;
    private String entId;
    private String entName;
    private String userId;
    private String userRole;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPayAmt(double payAmt) {
        this.payAmt = payAmt;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setBussinessId(long bussinessId) {
        this.bussinessId = bussinessId;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public void setCardPassword(String cardPassword) {
        this.cardPassword = cardPassword;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
