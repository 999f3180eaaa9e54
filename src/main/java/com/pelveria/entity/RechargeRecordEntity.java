/*
 * One recharge record: amount and time as read-only strings. It does not extend BaseResult.
 */
package com.pelveria.entity;

/**
 * 充值记录
 */
public class RechargeRecordEntity {

    private String rechargeAmt;
    private String rechargeTime;

    public String getRechargeAmt() {
        return rechargeAmt;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }
}
