/*
 * Response wrapping one UserInfoEntity as its result, null until populated.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 获取用户信息：返回结果
 */
public class GetUserInfoEntity extends BaseResult {

    private UserInfoEntity result;

    public UserInfoEntity getResult() {
        return result;
    }
}
