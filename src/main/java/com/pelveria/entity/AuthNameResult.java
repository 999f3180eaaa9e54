/*
 * Adds one boolean auth flag to BaseResult; being primitive, it reads false until set and is never
 * null.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

public class AuthNameResult extends BaseResult {

    private boolean auth;

    public boolean getAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

}
