/*
 * Filter request for the published demand list: departure time, city, lng/lat, addresses, sex,
 * queryPrior, type and user phone. Every field is a String with a setter only, so nothing in this
 * class reads the values back. The class implements Serializable, and all its fields are Strings.
 */
package com.pelveria.entity.carpool;

import java.io.Serializable;

/**
 * 发布需求列表：请求参数
 */
public class PsgDemandOrderListReqEntity implements Serializable {

    private String departureTime;
    private String cityName;
    /**
     * The lng/lat values are Strings and are not validated here, so bad text is stored as given.
     */
    private String flat;
    private String flng;
    private String startAddress;
    private String endAddress;
    private String sex;
    private String tlat;
    private String tlng;
    /**
     * queryPrior and type are free-form Strings; this class places no limit on their values, and
     * any field left unset stays null.
     */
    private String queryPrior;
    private String type;
    private String userPhone;

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public void setFlng(String flng) {
        this.flng = flng;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTlat(String tlat) {
        this.tlat = tlat;
    }

    public void setTlng(String tlng) {
        this.tlng = tlng;
    }

    public void setQueryPrior(String queryPrior) {
        this.queryPrior = queryPrior;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
