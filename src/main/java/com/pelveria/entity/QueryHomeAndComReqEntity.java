/*
 * Request holding only the user's phone, with a setter and no getter.
 */
package com.pelveria.entity;

/**
 * 查询预约地址接口：请求参数
 */
public class QueryHomeAndComReqEntity {

    private String userPhone;

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
