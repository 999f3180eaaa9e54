/*
 * Request holding only the user's phone, as user_phone; it does not extend BaseParamEntity.
 */
package com.pelveria.entity;

/**
 * 类说明   城市申请
 */
public class ApplyCityReqEntity {
    private String user_phone;

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
