/*
 * Holds an order in progress: orderId, city, carTypeCode, endName and the coordinate strings flat,
 * flng, tlat and tlng, all read-only here and null until something writes the private fields
 * directly.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 查询正在进行中的公务车订单：返回结果
 */
public class CheckSelfDriverServiceOrderResult extends BaseResult {

    private String orderId;
    /**
     * Coordinates stay strings here; any numeric parsing is left to the caller.
     */
    private String flat;
    private String flng;
    private String city;
    private String carTypeCode;
    private String tlat;
    private String tlng;
    private String endName;

    public String getOrderId() {
        return orderId;
    }

    public String getFlat() {
        return flat;
    }

    public String getFlng() {
        return flng;
    }

    public String getCity() {
        return city;
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public String getTlat() {
        return tlat;
    }

    public String getTlng() {
        return tlng;
    }

    public String getEndName() {
        return endName;
    }
}
