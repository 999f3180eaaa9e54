/*
 * Holds the query for a carpool index search: the departure point as longitude and latitude
 * strings, the rider's phone and sex, the city name, the expected departure time and the departure
 * address.
 */
package com.pelveria.ui.activity.carpool.entities;

import com.pelveria.entity.BaseParamEntity;

/**
 * Every field is a plain String behind a getter and setter, so any value, null included, is stored
 * exactly as given. Nothing is parsed or range-checked here, so coordinates and times must already
 * be in the form the receiver expects.
 */
public class CarPoolIndexSearchEntity extends BaseParamEntity {
    /**出发地经度
     * */
    private String flng;
    /**出发地纬度**/
    private String flat;
    /**乘车人手机号码**/
    private String userPhone;
    /**预计出发时间**/
    private String departureTime;
    /**城市名称**/
    private String cityName;
    /**乘车人性别*/
    private String sex;
    /**出发地address**/
    private String startAddress;

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
