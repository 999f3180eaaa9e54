/*
 * Request body holding one id string for the owner-verification lookup.
 */
package com.pelveria.ui.activity.carpool.entities;

/**
 * 查询车主是否认证成功：请求参数
 */
public class SearchOwnerStateEntity {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
