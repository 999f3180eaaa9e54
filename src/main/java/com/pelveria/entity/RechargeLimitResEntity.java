/*
 * Recharge limit result exposing one read-only result string beyond what BaseResult holds.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 获取充值限制：返回结果
 */
public class RechargeLimitResEntity extends BaseResult {

    private String result;

    public String getResult() {
        return result;
    }
}
