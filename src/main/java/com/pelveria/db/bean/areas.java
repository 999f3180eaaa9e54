/*
 * Holds one area row as four Strings, id included. The only constructor takes every value, so code
 * that creates one must supply all four, though any may be null and setters can change them later.
 */
package com.pelveria.db.bean;

/**
 * 区县（外网省市区数据库）
 * Entity mapped to table "AREAS".
 */
public class areas {

    private String id;
    private String areaid;
    private String area;
    private String cityid;

    public areas(String id, String areaid, String area, String cityid) {
        this.id = id;
        this.areaid = areaid;
        this.area = area;
        this.cityid = cityid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

}
