/*
 * Carries the detail of one car-hire order back to a caller as a flat bean of String fields: order
 * identity and status, trip addresses and coordinates, vehicle and driver details, and a fee
 * breakdown. It extends BaseResult, so it shares the result base class used by the other responses
 * here, and it is marked Serializable. Each field has a plain get/set pair with nothing computed
 * or validated, and no field has a default, so anything the filler does not set reads as null.
 * Totals and fee parts are stored side by side and are not reconciled with one another.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;

public class PCarOrderDetaileResult extends BaseResult implements Serializable {


    /**
     * order_id 所选新车型时的订单ID
     * order_status_name 所选新车型时的订单状态
     * is_departure 是否已出发，0-未出发 1-已出发
     * car_type_name 所选新车型时的文字类型
     * departure_time 所选新车型时的出发时间
     * start_address 所选新车型时的出发地
     * end_address 所选新车型时的终点地
     * acture_amount 所选新车型时的用车费用
     * order_time 所选新车型时的订单创建时间
     * estimate 是否已评价，1-已评价
     * call_car_model 0-实时用车 1-预约用车
     * flat 出发地点纬度
     * flng 出发地点经度
     * tlat 到达地点纬度
     * tlng 到达地点经度
     *
     */


    private String order_id;
    private String order_status_name;
    private String is_departure;
    private String car_type_name;
    private String departure_time;
    private String start_address;
    private String end_address;
    private String acture_amount;
    private String order_time;
    private String estimate;
    /**
     * Flags such as is_departure, estimate and call_car_model are Strings rather than numbers or
     * booleans, so a check must compare text, e.g. "1".equals(getEstimate()), which also stays
     * false when the flag was never set and is null.
     */
    private String call_car_model;
    /**
     * inner_call_car and inner_car_model are stored exactly as set; nothing in this class gives
     * meaning to or checks their values.
     */
    private String inner_call_car;
    private String inner_car_model;
    /**
     * The four coordinates are decimal text, so any distance or map use must parse them first; a
     * null or malformed value only fails at that parse, not when it is set here.
     */
    private String flat;
    private String flng;
    private String tlat;
    private String tlng;

    /**
     * The fee parts are text as well, so this class never adds them up; a total such as
     * acture_amount or pay_amount is whatever the filler set, independent of these parts.
     */
    private String normal_fee ;//起步费1
    private String normal_time_fee ;//里程费1
    private String empty_fee ;//空驶费1
    private String night_fee  ;//夜间费1

    /**
     * These accessors sit above the limit_fee declaration; Java lets instance methods use a field
     * declared later in the class, so the order has no effect.
     */
    public String getLimit_fee() {
        return limit_fee;
    }

    public void setLimit_fee(String limit_fee) {
        this.limit_fee = limit_fee;
    }

    private String limit_fee ; //限行费用

    private String city ; //所在城市
     /**
      * car_type_code and car_type_name are independent fields; changing one does not update the
      * other.
      */
     private String     car_type_code ; //车型
     /**
      * start_price and normal_fee both carry a starting-fee note; they are separate values and
      * nothing here copies one into the other.
      */
     private String start_price ; //起步费
    private String kilo_length ;  //公里数
    private String time_length_minute ;  //时长=堵车

    /**
     * Driver name and phone, and car_card and car_band further down, have no default and read null
     * until a caller sets them.
     */
    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    private String driver_name;
    private String driver_phone;

    public String getCar_card() {
        return car_card;
    }

    public void setCar_card(String car_card) {
        this.car_card = car_card;
    }

    private String car_card;

    public String getCar_band() {
        return car_band;
    }

    public void setCar_band(String car_band) {
        this.car_band = car_band;
    }

    private String car_band;


    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getRoad_toll_fee() {
        return road_toll_fee;
    }

    public void setRoad_toll_fee(String road_toll_fee) {
        this.road_toll_fee = road_toll_fee;
    }

    public String getParking_fee() {
        return parking_fee;
    }

    public void setParking_fee(String parking_fee) {
        this.parking_fee = parking_fee;
    }

    public String getActivity_amount() {
        return activity_amount;
    }

    public void setActivity_amount(String activity_amount) {
        this.activity_amount = activity_amount;
    }

    /**
     * Payment fields are not cross-checked: setting pay_amount to "18.00" and discount_amount to
     * "2.00" keeps both strings as given, with no subtraction and no comparison against
     * acture_amount.
     */
    private String pay_amount;  //实际支付费


    private String discount_amount;  //折扣费


    private String road_toll_fee;  //高速费

    private String parking_fee  ;//停车费

    private String activity_amount ;//优惠劵

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public String getIs_departure() {
        return is_departure;
    }

    public void setIs_departure(String is_departure) {
        this.is_departure = is_departure;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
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

    public String getActure_amount() {
        return acture_amount;
    }

    public void setActure_amount(String acture_amount) {
        this.acture_amount = acture_amount;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public String getDriver_level() {
        return driver_level;
    }

    public void setDriver_level(String driver_level) {
        this.driver_level = driver_level;
    }

    public String getDriver_comment() {
        return driver_comment;
    }

    public void setDriver_comment(String driver_comment) {
        this.driver_comment = driver_comment;
    }

    /**
     * driver_level and driver_comment are free text here; no range or length is enforced on
     * either.
     */
    private String driver_level;
    private String driver_comment;


    public String getCall_car_model() {
        return call_car_model;
    }

    public void setCall_car_model(String call_car_model) {
        this.call_car_model = call_car_model;
    }


    public String getInner_car_model() {
        return inner_car_model;
    }

    public void setInner_car_model(String inner_car_model) {
        this.inner_car_model = inner_car_model;
    }

    public String getInner_call_car() {
        return inner_call_car;
    }

    public void setInner_call_car(String inner_call_car) {
        this.inner_call_car = inner_call_car;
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

    public String getTlat() {
        return tlat;
    }

    public void setTlat(String tlat) {
        this.tlat = tlat;
    }

    public String getTlng() {
        return tlng;
    }

    public void setTlng(String tlng) {
        this.tlng = tlng;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCar_type_code() {
        return car_type_code;
    }

    public void setCar_type_code(String car_type_code) {
        this.car_type_code = car_type_code;
    }

    public String getNight_fee() {
        return night_fee;
    }

    public void setNight_fee(String night_fee) {
        this.night_fee = night_fee;
    }

    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getNormal_fee() {
        return normal_fee;
    }

    public void setNormal_fee(String normal_fee) {
        this.normal_fee = normal_fee;
    }

    public String getNormal_time_fee() {
        return normal_time_fee;
    }

    public void setNormal_time_fee(String normal_time_fee) {
        this.normal_time_fee = normal_time_fee;
    }

    public String getEmpty_fee() {
        return empty_fee;
    }

    public void setEmpty_fee(String empty_fee) {
        this.empty_fee = empty_fee;
    }

    public String getKilo_length() {
        return kilo_length;
    }

    public void setKilo_length(String kilo_length) {
        this.kilo_length = kilo_length;
    }

    public String getTime_length_minute() {
        return time_length_minute;
    }

    public void setTime_length_minute(String time_length_minute) {
        this.time_length_minute = time_length_minute;
    }


}
