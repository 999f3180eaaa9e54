/*
 * Polled order status result with status, current lat/lng, call time, total, estimate, alerts and
 * change flags, all read-only. Field names use snake_case, unlike the other entities.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 轮询订单状态：返回结果
 */
public class SendOrderChangeResult extends BaseResult {

    private String status;
    private String clat;
    private String clng;
    private String call_car_time;
    /**
     * This is a primitive boolean, so it reads false when never assigned, and its getter is
     * getChange_driver rather than an is-prefixed name.
     */
    private boolean change_driver;
    /**
     * Total and estimate are Strings, so any arithmetic on them needs parsing by the caller.
     */
    private String total_amount;
    private String over_time_alert;
    private String estimate_price;
    private String change_supplier;

    public String getStatus() {
        return status;
    }

    public String getClat() {
        return clat;
    }

    public String getClng() {
        return clng;
    }

    public String getCall_car_time() {
        return call_car_time;
    }

    public boolean getChange_driver() {
        return change_driver;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getOver_time_alert() {
        return over_time_alert;
    }

    public String getEstimate_price() {
        return estimate_price;
    }

    public String getChange_supplier() {
        return change_supplier;
    }
}
