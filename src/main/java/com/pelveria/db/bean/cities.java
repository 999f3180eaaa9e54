/*
 * Holds one city row as four Strings: id, cityid, the city name and provinceid. There is no empty
 * constructor, so every instance is created with all four values given, any of which may be null.
 */
package com.pelveria.db.bean;

/**
 * 城市（外网省市区数据库）
 * Entity mapped to table "CITIES".
 */
public class cities {

    private String id;
    private String cityid;
    private String city;
    private String provinceid;

    public cities(String id, String cityid, String city, String provinceid) {
        this.id = id;
        this.cityid = cityid;
        this.city = city;
        this.provinceid = provinceid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

}
