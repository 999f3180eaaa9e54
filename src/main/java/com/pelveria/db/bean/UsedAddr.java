/*
 * Plain data holder for a saved address, with the same location, name, user and city fields as
 * HistoryAddr but no time.
 */
package com.pelveria.db.bean;

/**
 * 常用地址：type "0"为家，"1"为公司，每个用户每种类型一条
 * Entity mapped to table "USED_ADDR".
 */
public class UsedAddr {

    /**
     * A boxed Long, so it can be null before the entity has a row.
     */
    private Long id;
    private String lat;
    private String lng;
    private String displayName;
    private String mainName;
    private String userId;
    private String city;
    /**
     * Held as a String, so its values must be compared as text, not as numbers.
     */
    private String type;

    public UsedAddr() {
    }

    /**
     * Full constructor for building an entity with every field at once.
     */
    public UsedAddr(Long id, String lat, String lng, String displayName, String mainName, String userId, String city, String type) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.displayName = displayName;
        this.mainName = mainName;
        this.userId = userId;
        this.city = city;
        this.type = type;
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

}
