/*
 * Home-page order-state request keyed by user id and company id; write-only.
 */
package com.pelveria.entity;

/**
 * 首页订单状态请求参数
 */
public class PcarOrderStateEntity {

    private String user_id;
    private String ent_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }
}
