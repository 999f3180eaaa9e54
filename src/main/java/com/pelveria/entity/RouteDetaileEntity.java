/*
 * Mutable trip record for a car call: team, booking and current dates, start and end addresses
 * with lng/lat, city, call style, cost estimate, car models, reason and passenger contact. Every
 * field is a String with a public getter and setter, except callCarDate, which has only a setter.
 * The class implements Serializable, and because every field is a String the whole record can be
 * written with Java serialization.
 */
package com.pelveria.entity;

import java.io.Serializable;

/**
 * 叫车行程信息
 */
public class RouteDetaileEntity implements Serializable {

    /**
     * Team id and team name are stored separately; setting one does not update the other, so
     * callers must keep them consistent.
     */
    private String teamId;
    private String teamName;
    /**
     * bookDate and nowDate are plain Strings with no format enforced here, so any parsing or
     * comparison is up to the caller.
     */
    private String bookDate;
    private String nowDate;
    private String startAddr;
    private String endAddr;
    private String city;
    /**
     * These four lng/lat values are Strings, so nothing here checks that they parse as numbers or
     * lie in range; callers converting them must handle bad text.
     */
    private String strFlng;
    private String strFlat;
    private String strTlng;
    private String strTlat;
    private String callStyle;
    /**
     * The estimated cost is text, not a number, so summing or comparing it needs parsing by the
     * caller.
     */
    private String estimatedCost;
    private String department;
    /**
     * callCarModel and innerCarModel are independent fields with separate setters, and nothing
     * here derives one from the other.
     */
    private String callCarModel;
    private String innerCarModel;
    private String carType;
    private String reason;
    /**
     * Contact phone and name are free text, with no format check in this class.
     */
    private String phone;
    private String name;
    private String time;
    /**
     * callCarDate is write-only: there is no getter, so code reading this object cannot get the
     * value back through this class.
     */
    private String callCarDate;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStrFlng() {
        return strFlng;
    }

    public void setStrFlng(String strFlng) {
        this.strFlng = strFlng;
    }

    public String getStrFlat() {
        return strFlat;
    }

    public void setStrFlat(String strFlat) {
        this.strFlat = strFlat;
    }

    public String getStrTlng() {
        return strTlng;
    }

    public void setStrTlng(String strTlng) {
        this.strTlng = strTlng;
    }

    public String getStrTlat() {
        return strTlat;
    }

    public void setStrTlat(String strTlat) {
        this.strTlat = strTlat;
    }

    public String getCallStyle() {
        return callStyle;
    }

    public void setCallStyle(String callStyle) {
        this.callStyle = callStyle;
    }

    public String getEstimatedCost() {
        return estimatedCost;
    }

    public void setEstimatedCost(String estimatedCost) {
        this.estimatedCost = estimatedCost;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCallCarModel() {
        return callCarModel;
    }

    public void setCallCarModel(String callCarModel) {
        this.callCarModel = callCarModel;
    }

    public String getInnerCarModel() {
        return innerCarModel;
    }

    public void setInnerCarModel(String innerCarModel) {
        this.innerCarModel = innerCarModel;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCallCarDate(String callCarDate) {
        this.callCarDate = callCarDate;
    }
}
