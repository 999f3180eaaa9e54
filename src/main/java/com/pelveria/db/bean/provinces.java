/*
 * Holds one province row as three Strings: id, provinceid and the name. The only constructor
 * requires all three, and setters can replace them later.
 */
package com.pelveria.db.bean;

/**
 * 省份（外网省市区数据库）
 * Entity mapped to table "PROVINCES".
 */
public class provinces {

    private String id;
    private String provinceid;
    private String province;

    public provinces(String id, String provinceid, String province) {
        this.id = id;
        this.provinceid = provinceid;
        this.province = province;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

}
