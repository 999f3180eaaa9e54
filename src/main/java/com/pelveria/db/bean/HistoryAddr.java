/*
 * Plain data holder for one HISTORY_ADDR row, read and written by HistoryAddrDao through its
 * getters, setters and full constructor.
 */
package com.pelveria.db.bean;

import java.util.Date;

/**
 * 历史地址：用户在某城市选过的地址，type与查询时的地址类型一致
 * Entity mapped to table "HISTORY_ADDR".
 */
public class HistoryAddr {

    /**
     * Null until inserted; HistoryAddrDao.updateKeyAfterInsert stores the generated row id here.
     */
    private Long id;
    /**
     * Coordinates are kept as text, as stored in the LAT and LNG columns.
     */
    private String lat;
    private String lng;
    private String displayName;
    private String mainName;
    private String userId;
    private String city;
    private String type;
    /**
     * HistoryAddrDao stores this as milliseconds in an INTEGER column; null is stored as NULL.
     */
    private Date time;

    public HistoryAddr() {
    }

    /**
     * Argument order matches the column order HistoryAddrDao.readEntity reads, from _id through
     * TIME.
     */
    public HistoryAddr(Long id, String lat, String lng, String displayName, String mainName, String userId, String city, String type, Date time) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.displayName = displayName;
        this.mainName = mainName;
        this.userId = userId;
        this.city = city;
        this.type = type;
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

}
