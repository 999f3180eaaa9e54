/*
 * Card-binding request that adds a card number, a card password and an enterprise id, all strings,
 * to the BaseParamEntity fields.
 */
package com.pelveria.entity;

/**
 * 绑定加班卡请求
 */
public class BindCardReqEntity extends BaseParamEntity {

    /**
     * entId : 012345678901234
     * cardno : string
     * cardPassword : string
     */

    private String cardno;

    private String cardPassword;
    /**
     * The sample entId 012345678901234 has a leading zero; holding it as a string keeps that zero.
     */
    private String entId;

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public void setCardPassword(String cardPassword) {
        this.cardPassword = cardPassword;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getCardno() {
        return cardno;
    }

    public String getCardPassword() {
        return cardPassword;
    }

    public String getEntId() {
        return entId;
    }
}
