/*
 * Request adding a phone number; the field is named user_phone, while its accessors are
 * getUserPhone and setUserPhone.
 */
package com.pelveria.entity;

/**
 * 类说明   查看自驾车 最后一次订单 信息
 */
public class CheckSelfDriverServiceOrderEntity extends BaseParamEntity {
    private String user_phone;

    public String getUserPhone() {
        return user_phone;
    }

    public void setUserPhone(String user_phone) {
        this.user_phone = user_phone;
    }
}
