/*
 * Holds the company id sent when searching company car types; setter only.
 */
package com.pelveria.entity;

/**
 * 搜索获取公司车型：请求参数
 */
public class ChooseCarTypeEntity {

    private String entId;

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
