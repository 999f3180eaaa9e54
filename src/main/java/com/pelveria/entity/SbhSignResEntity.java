/*
 * Login token result that adds one read-only sign string to BaseResult.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 获取登录令牌：返回结果
 */
public class SbhSignResEntity extends BaseResult {

    private String sign;

    public String getSign() {
        return sign;
    }
}
