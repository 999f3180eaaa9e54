/*
 * Holds the request parameters for submitting a call-car application as plain String fields. Each
 * field is filled through a setter, and some of them can be read back through a getter. No setter
 * checks or converts its value, so each field keeps exactly the text it is given and stays null
 * until set. Fields without a getter can be read afterwards only by code that reads the fields
 * themselves.
 */
package com.pelveria.ui.activity.self_drive.entities;

/**
 * 公务车 提交叫车申请接口：请求参数
 */
public class SelfDriveCarCallCarEntity {

    /**
     * Every field is a String, so numbers, times and codes must already be formatted as text by
     * the caller.
     */
    private String userName;
    private String teamId;
    private String city;
    /**
     * flat, flng, tlat and tlng each have a getter and a setter; clat and clng further down have
     * setters only.
     */
    private String flat;
    private String flng;
    private String tlat;
    private String tlng;
    private String clat;
    private String clng;
    private String carTypeCode;
    private String orderTime;
    private String ridingReasons;
    /**
     * The start and end names and addresses all have getters as well as setters.
     */
    private String startName;
    private String startAddress;
    private String endName;
    private String endAddress;
    /**
     * estimate can be read back, while estimateDistance and estimateDuration are write-only.
     */
    private String estimate;
    private String estimateDistance;
    private String estimateDuration;
    private String extraInfo;
    private String carId;
    /**
     * sign is stored as given; nothing in this class computes it.
     */
    private String sign;
    private String orderSource;
    private String costCenter;
    /**
     * innerCallCar, userPhone and entId also exist in SelfDriveCarEstimateEntity, so the same
     * values can be set on both requests.
     */
    private String innerCallCar;
    private String userPhone;
    private String entId;
    private String userId;
    private String entName;
    private String passengerName;
    private String passengerPhone;
    private String carOwnerId;

    /**
     * A setter replaces the field outright; passing null clears it.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getFlng() {
        return flng;
    }

    public void setFlng(String flng) {
        this.flng = flng;
    }

    public String getTlat() {
        return tlat;
    }

    public void setTlat(String tlat) {
        this.tlat = tlat;
    }

    public String getTlng() {
        return tlng;
    }

    public void setTlng(String tlng) {
        this.tlng = tlng;
    }

    public void setClat(String clat) {
        this.clat = clat;
    }

    public void setClng(String clng) {
        this.clng = clng;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setRidingReasons(String ridingReasons) {
        this.ridingReasons = ridingReasons;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public void setEstimateDistance(String estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    public void setEstimateDuration(String estimateDuration) {
        this.estimateDuration = estimateDuration;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setCostCenter(String costCenter) {
        this.costCenter = costCenter;
    }

    public void setInnerCallCar(String innerCallCar) {
        this.innerCallCar = innerCallCar;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public void setCarOwnerId(String carOwnerId) {
        this.carOwnerId = carOwnerId;
    }
}
