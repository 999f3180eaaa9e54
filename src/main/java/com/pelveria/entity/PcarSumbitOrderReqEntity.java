/*
 * Request for placing a car order, the largest holder here: estimate, sign and timestamp, team and
 * user names, addresses and names of both ends, coordinates, timing, car type and model, cost
 * center, reasons, passenger details and company data. Every field has a setter, but only
 * estimate, the two addresses, departure time and flag, car type code, the two model fields and
 * the flat/flng pair have getters. Other code can read those back, while the rest are reachable
 * only through reflection.
 */
package com.pelveria.entity;

/**
 * 叫车下单请求参数
 */
public class PcarSumbitOrderReqEntity {

    private String estimate;
    /**
     * sign and time_stamp are stored as given, with no getter; nothing here derives them from the
     * other fields.
     */
    private String sign;
    private String time_stamp;
    private String team_id;
    private String user_name;
    private String team_name;
    private String start_address;
    private String end_address;
    /**
     * departure_time and is_departure are separate strings, so nothing keeps them consistent with
     * each other.
     */
    private String departure_time;
    private String is_departure;
    private String car_type_code;
    private String inner_car_model;
    /**
     * Only this coordinate pair has getters; tlat, tlng, clat and clng are write-only.
     */
    private String flat;
    private String flng;
    private String call_car_model;
    private String order_time;
    private String start_name;
    private String end_name;
    private String city;
    private String tlng;
    private String tlat;
    /**
     * cost_center and riding_reasons are free text stored unchanged.
     */
    private String cost_center;
    private String riding_reasons;
    private String clat;
    private String clng;
    /**
     * passenger_phone and passenger_name are independent of user_phone and user_name; nothing here
     * copies one into the other when left empty.
     */
    private String passenger_phone;
    private String extra_info;
    private String passenger_name;
    /**
     * ent_id, user_id, user_phone and ent_name each have only a setter and are stored unchanged,
     * null included.
     */
    private String ent_id;
    private String user_id;
    private String user_phone;
    private String ent_name;

    /**
     * Returns whatever was last set, or null if setEstimate was never called.
     */
    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    /**
     * Returns the flag as set, or null if it was never set; it is a string, not a boolean, so
     * compare it as text.
     */
    public String getIs_departure() {
        return is_departure;
    }

    public void setIs_departure(String is_departure) {
        this.is_departure = is_departure;
    }

    public String getCar_type_code() {
        return car_type_code;
    }

    public void setCar_type_code(String car_type_code) {
        this.car_type_code = car_type_code;
    }

    public String getInner_car_model() {
        return inner_car_model;
    }

    public void setInner_car_model(String inner_car_model) {
        this.inner_car_model = inner_car_model;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getFlng() {
        return flng;
    }

    public void setFlng(String flng) {
        this.flng = flng;
    }

    public String getCall_car_model() {
        return call_car_model;
    }

    public void setCall_car_model(String call_car_model) {
        this.call_car_model = call_car_model;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public void setStart_name(String start_name) {
        this.start_name = start_name;
    }

    public void setEnd_name(String end_name) {
        this.end_name = end_name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTlng(String tlng) {
        this.tlng = tlng;
    }

    public void setTlat(String tlat) {
        this.tlat = tlat;
    }

    public void setCost_center(String cost_center) {
        this.cost_center = cost_center;
    }

    public void setRiding_reasons(String riding_reasons) {
        this.riding_reasons = riding_reasons;
    }

    public void setClat(String clat) {
        this.clat = clat;
    }

    public void setClng(String clng) {
        this.clng = clng;
    }

    public void setPassenger_phone(String passenger_phone) {
        this.passenger_phone = passenger_phone;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public void setPassenger_name(String passenger_name) {
        this.passenger_name = passenger_name;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }
}
