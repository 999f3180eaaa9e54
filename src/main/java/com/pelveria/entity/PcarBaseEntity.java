/*
 * Serializable bean holding an access token and an extension rule string; neither is checked or
 * defaulted, so both read null until set.
 */
package com.pelveria.entity;

import java.io.Serializable;

public class PcarBaseEntity implements Serializable {
    private String access_token; // 授权凭据
    private String rule; // 扩展


    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

}
