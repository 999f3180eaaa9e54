/*
 * Bank card list request holding only a mobile number, with no getter here.
 */
package com.pelveria.entity;

/**
 * 查询银行卡列表：请求参数
 */
public class SearchBankCardEntity {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
