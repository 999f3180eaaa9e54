/*
 * Request for a passenger publishing a route: payment type, channel and reward, start and end with
 * lng/lat and names, city, departure time, designation, coupon and user identity. Every field has
 * a setter, and some also have getters. userName, type, departureTime, startName, endName,
 * demandSource, isDesignate, sign, designatePhone, couponId, userPhone and userId are write-only
 * here.
 */
package com.pelveria.entity.carpool;

/**
 * 车主找发车 乘客发布推荐路线：请求参数
 */
public class CpPsgPublishRouteReqEntity {

    private String payType;
    /**
     * Reward is text with both a getter and a setter, and nothing checks that it is a valid
     * amount.
     */
    private String reward;
    private String payChannel;
    private String userName;
    private String type;
    private String departureTime;
    private String cityName;
    /**
     * The flat/flng and tlat/tlng values are Strings with getters and setters; no parsing or range
     * check happens here.
     */
    private String flat;
    private String flng;
    private String startAddress;
    private String startName;
    private String tlat;
    private String tlng;
    private String endAddress;
    private String endName;
    private String demandSource;
    /**
     * This is the only field here with an initial value. It defaults to "0", so a request built
     * without setIsDesignate still holds "0" rather than null.
     */
    private String isDesignate = "0";
    /**
     * timeStamp has a getter and sign does not. Both are set by the caller, and nothing here
     * computes sign from the other fields.
     */
    private String timeStamp;
    private String sign;
    /**
     * designatePhone is independent of isDesignate; setting it leaves isDesignate unchanged, so
     * the two must be set together when both apply.
     */
    private String designatePhone;
    private String couponId;
    private String userPhone;
    private String userId;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartName(String startName) {
        this.startName = startName;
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

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setDemandSource(String demandSource) {
        this.demandSource = demandSource;
    }

    public void setIsDesignate(String isDesignate) {
        this.isDesignate = isDesignate;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setDesignatePhone(String designatePhone) {
        this.designatePhone = designatePhone;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
