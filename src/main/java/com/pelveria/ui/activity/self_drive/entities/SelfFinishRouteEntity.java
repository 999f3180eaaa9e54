/*
 * Request parameters for ending a trip: the rider's position, the order id, the fees, the end time
 * and the phone, as String fields with setters only.
 */
package com.pelveria.ui.activity.self_drive.entities;

/**
 * 公务车上报乘客上下车位置 结束行程：请求参数
 */
public class SelfFinishRouteEntity {

    private String clat;
    private String clng;
    private String orderId;
    /**
     * The two fees are text, so an amount such as 12.50 is sent exactly as set, with no rounding
     * here.
     */
    private String roadTollFee;
    private String parkingFee;
    private String endTime;
    private String userPhone;

    public void setClat(String clat) {
        this.clat = clat;
    }

    public void setClng(String clng) {
        this.clng = clng;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRoadTollFee(String roadTollFee) {
        this.roadTollFee = roadTollFee;
    }

    public void setParkingFee(String parkingFee) {
        this.parkingFee = parkingFee;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
