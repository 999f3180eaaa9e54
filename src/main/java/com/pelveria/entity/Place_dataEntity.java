/*
 * Request for saving a booked address: city, display name, coordinates, address, address type and
 * phone. Every field except userPhone has both a getter and a setter, so the object can also serve
 * as a readable place record. The phone can be set but not read back except through reflection.
 * Serializable, so the whole record can be written with Java serialization.
 */
package com.pelveria.entity;

import java.io.Serializable;

/**
 * 保存预约地址接口：请求参数
 */
public class Place_dataEntity implements Serializable {

    private String city;
    private String displayname;
    private String lat;
    private String lng;
    private String address;
    private String addressType;
    private String userPhone;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
