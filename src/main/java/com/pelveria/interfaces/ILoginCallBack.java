/*
 * Delivers the UserInfoEntity that results from a login to the caller.
 */
package com.pelveria.interfaces;

import com.pelveria.entity.UserInfoEntity;

public interface ILoginCallBack {
    public void onLogin(UserInfoEntity result);
}
