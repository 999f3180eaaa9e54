/*
 * Request body for an order-state change: a position, a change time, the new status, and the order
 * and request IDs, all held as strings and written through setters.
 */
package com.pelveria.ui.activity.carpool.entities;

/**
 * 车主修改订单状态：请求参数
 */
public class CarOwnerUpdateStateEntity {

    /**
     * The coordinates are strings, so callers format the numbers as text before setting them.
     */
    private String lat;
    private String lng;
    private String chgTime;
    private String status;
    private String orderId;
    private String requestId;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setChgTime(String chgTime) {
        this.chgTime = chgTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
