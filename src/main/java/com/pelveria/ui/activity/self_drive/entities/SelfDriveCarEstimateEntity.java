/*
 * Request parameters for the car-type price estimate, held as String fields with setters only, so
 * once set they can be read only by code that reads the fields directly.
 */
package com.pelveria.ui.activity.self_drive.entities;

/**
 * 公务车 车型估价接口：请求参数
 */
public class SelfDriveCarEstimateEntity {

    private String innerCallCar;
    private String flat;
    private String flng;
    private String city;
    private String carTypeCode;
    /**
     * Like every field here, startTime is stored unchecked and stays null if never set.
     */
    private String startTime;
    private String tlat;
    private String tlng;
    private String userPhone;
    private String entId;

    /**
     * The same field names appear in SelfDriveCarCallCarEntity, so both requests can be filled
     * from the same values.
     */
    public void setInnerCallCar(String innerCallCar) {
        this.innerCallCar = innerCallCar;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public void setFlng(String flng) {
        this.flng = flng;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTlat(String tlat) {
        this.tlat = tlat;
    }

    public void setTlng(String tlng) {
        this.tlng = tlng;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
