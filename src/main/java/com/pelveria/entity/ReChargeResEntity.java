/*
 * Recharge result: a BaseResult with a result string and a payment order id, both read-only and
 * unassigned in this class.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 充值、银行卡充值(财务)：返回结果
 */
public class ReChargeResEntity extends BaseResult {

    private String result;
    private String payOrderId;

    public String getResult() {
        return result;
    }

    public String getPayOrderId() {
        return payOrderId;
    }
}
