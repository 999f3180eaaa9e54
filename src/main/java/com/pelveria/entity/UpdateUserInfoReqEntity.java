/*
 * User info update request carrying a new real name and an id, both write-only.
 */
package com.pelveria.entity;

/**
 * 更新用户信息：请求参数
 */
public class UpdateUserInfoReqEntity {

    private String realName;
    private String id;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
