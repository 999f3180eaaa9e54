/*
 * Carpool discount request carrying a single id, with a setter only.
 */
package com.pelveria.entity.carpool;

/**
 * 获取拼车优惠接口：请求参数
 */
public class CpCouponReqEntity {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
