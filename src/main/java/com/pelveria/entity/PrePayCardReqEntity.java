/*
 * Carries the company id for listing prepaid cards; setter only.
 */
package com.pelveria.entity;

/**
 * 查询所有预付卡（包括预付卡记录）：请求参数
 */
public class PrePayCardReqEntity {

    private String entId;

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
