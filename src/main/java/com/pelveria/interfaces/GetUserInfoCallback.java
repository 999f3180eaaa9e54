/*
 * Delivers a fetched UserInfoEntity to the caller through one method.
 */
package com.pelveria.interfaces;

import com.pelveria.entity.UserInfoEntity;

/**
 * 获取用户信息回调
 */
public interface GetUserInfoCallback {
    public void getUserInfo(UserInfoEntity result);
}
