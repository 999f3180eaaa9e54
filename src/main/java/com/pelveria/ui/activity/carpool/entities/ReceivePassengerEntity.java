/*
 * Carries the parameters for taking on a passenger's demand order: start coordinates, a second
 * coordinate pair in tlng and tlat, the rider's phone, the departure time, start and end addresses
 * and names, and the order's id. Each value is a String stored exactly as set, with no parsing or
 * checks, so the caller owns its format.
 */
package com.pelveria.ui.activity.carpool.entities;

import com.pelveria.entity.BaseParamEntity;

public class ReceivePassengerEntity extends BaseParamEntity {
    /**
     * "flng": "出发地经度",
     "flat": "出发地纬度",
     "userPhone": "乘车人手机号码",
     "departureTime": "出发时间",
     "startAddress":"出发地名称",
     "endAddress":"目的地名称",
     "requestId":需求单Id
     */
    private String flng;
    /**
     * Per the note above, flat is the start latitude and pairs with flng. Keep the two set
     * together so the point stays consistent.
     */
    private String flat;
    private String userPhone;
    private String departureTime;
    private String startAddress;
    private String endAddress;
    /**
     * requestId is the demand order id from the note. It is held as a String and never parsed, so
     * any id form passes through unchanged.
     */
    private String requestId;
    /**
     * startName and endName sit beside startAddress and endAddress as separate fields. Setting one
     * of a pair leaves the other untouched.
     */
    private String startName;
    private String endName;
    /**
     * tlng and tlat mirror flng and flat as a second longitude and latitude pair. Like every other
     * field, they are stored without validation.
     */
    private String tlng;
    private String tlat;

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getFlng() {
        return flng;
    }

    public void setFlng(String flng) {
        this.flng = flng;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getTlng() {
        return tlng;
    }

    public void setTlng(String tlng) {
        this.tlng = tlng;
    }

    public String getTlat() {
        return tlat;
    }

    public void setTlat(String tlat) {
        this.tlat = tlat;
    }
}
