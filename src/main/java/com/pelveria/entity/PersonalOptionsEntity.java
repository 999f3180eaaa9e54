/*
 * Request to change a car's status on an order, with road toll and parking fees, a coordinate pair
 * and phone. Fees are strings, so callers format amounts themselves; nothing checks they are
 * numeric or non-negative. It is Serializable, yet with no getters other code reads its values
 * only reflectively.
 */
package com.pelveria.entity;

import java.io.Serializable;

/**
 * 修改 车辆状态：请求参数
 */
public class PersonalOptionsEntity implements Serializable {

    private String carStatus;
    private String orderId;
    private String roadTollFee;
    private String parkingFee;
    private String clat;
    private String clng;
    private String userPhone;

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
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

    public void setClat(String clat) {
        this.clat = clat;
    }

    public void setClng(String clng) {
        this.clng = clng;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
