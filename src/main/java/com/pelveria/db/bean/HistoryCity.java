/*
 * Plain data holder for one city the user picked: coordinates, names, the owning user id, a
 * city_id and a time, with a full constructor for reading rows and setters for building one.
 */
package com.pelveria.db.bean;

import java.util.Date;

/**
 * 历史城市：用户选过的城市
 * Entity mapped to table "HISTORY_CITY".
 */
public class HistoryCity {

    /**
     * A boxed Long, so an entity can exist with a null id before it has a row.
     */
    private Long id;
    private String lat;
    private String lng;
    private String city;
    private String address;
    private String userId;
    /**
     * The accessors keep this spelling, getCity_id and getDisplayname, so callers must use those
     * names.
     */
    private String city_id;
    private String displayname;
    /**
     * A Date, so an unset time is null rather than a zero value.
     */
    private Date time;

    public HistoryCity() {
    }

    public HistoryCity(Long id, String lat, String lng, String city, String address, String userId, String city_id, String displayname, Date time) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.city = city;
        this.address = address;
        this.userId = userId;
        this.city_id = city_id;
        this.displayname = displayname;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

}
