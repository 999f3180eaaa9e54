/*
 * Request for a price estimate, holding city, four coordinate fields, start time, car type code,
 * user phone, company id and two car-model fields. Each field has a setter and none has a getter,
 * so only reflection can read them back. Setters store values as given, with no check that
 * coordinates are numeric or that any field is set.
 */
package com.pelveria.entity;

/**
 * 预估价格请求参数
 */
public class EstimatedRequestEntity {

    private String city;
    private String flat;
    private String flng;
    private String tlat;
    private String tlng;
    private String start_time;
    private String car_type_code;
    private String user_phone;
    private String ent_id;
    private String call_car_model;
    private String inner_car_model;

    public void setCity(String city) {
        this.city = city;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public void setFlng(String flng) {
        this.flng = flng;
    }

    public void setTlat(String tlat) {
        this.tlat = tlat;
    }

    public void setTlng(String tlng) {
        this.tlng = tlng;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setCar_type_code(String car_type_code) {
        this.car_type_code = car_type_code;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public void setCall_car_model(String call_car_model) {
        this.call_car_model = call_car_model;
    }

    public void setInner_car_model(String inner_car_model) {
        this.inner_car_model = inner_car_model;
    }
}
