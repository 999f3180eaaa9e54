/*
 * Same shape as AuthNameResult: one primitive auth flag on BaseResult, which is false when unset,
 * as in the sample.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

public class AuthNameStateResult extends BaseResult {

    /**
     * auth : false
     */

    private boolean auth;

    public boolean getAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
