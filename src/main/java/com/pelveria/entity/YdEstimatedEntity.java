/*
 * Holds an estimate response made of BaseResult's own fields plus a list of per-car-type price
 * estimates. Each ResultEntity entry keeps every amount, distance and flag as a String, so callers
 * parse what they need, and a missing value stays null rather than 0. Filling and reading go
 * purely through getters and setters; no method here computes or validates a price.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

public class YdEstimatedEntity extends BaseResult {

    /**
     * Null until setResult is called; the setter keeps the list reference it is given, so later
     * changes to that list show through getResult.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * Static nested, so entries can be created without an outer YdEstimatedEntity, and
     * Serializable, so a single entry can be serialized on its own.
     */
    public static class ResultEntity implements Serializable {
        private String user_phone;
        /**
         * total_fee is stored as received; nothing here checks that it equals the sum of the
         * separate fee fields below.
         */
        private String total_fee;
        private String car_type_code;
        private String car_type_name;
        /**
         * car_type_id is a String here while YdCarTypeEntity keeps it as an int, so comparing the
         * two needs a parse or a toString.
         */
        private String car_type_id;
        private String car_suppliers;
        private String normal_unit_price;//单价
        private String night_fee;//	夜间费
        private String start_price;//	起步价
        private String normal_fee;//	  里程费
        private String normal_time_fee;//	时长费
        private String empty_fee;//	  空驶费
        /**
         * Distance and duration arrive as text too, so a kilo_length of "12.5" must go through
         * Double.parseDouble before any arithmetic.
         */
        private String kilo_length;//	公里
        private String time_length_minute;//	分钟数
        private String discount_amount;//	折扣优惠金额
        /**
         * dynamicmd5 and dynamic_price are independent fields; setting one does not touch the
         * other, so the caller must keep them consistent.
         */
        private String dynamicmd5;//差额MD5码
        private String dynamic_price;//差额:  0-没差额、1-有差额
        /**
         * The getters and setters below do not follow field declaration order, but each still
         * reads or writes only its own field.
         */
        private String price_tip;//如果当前城市处于恶劣天气下的差额预付，则需要提示给用户

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public String getCar_type_code() {
            return car_type_code;
        }

        public void setCar_type_code(String car_type_code) {
            this.car_type_code = car_type_code;
        }

        public String getCar_type_name() {
            return car_type_name;
        }

        public void setCar_type_name(String car_type_name) {
            this.car_type_name = car_type_name;
        }

        public String getCar_type_id() {
            return car_type_id;
        }

        public void setCar_type_id(String car_type_id) {
            this.car_type_id = car_type_id;
        }

        public String getCar_suppliers() {
            return car_suppliers;
        }

        public void setCar_suppliers(String car_suppliers) {
            this.car_suppliers = car_suppliers;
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

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public String getNormal_unit_price() {
            return normal_unit_price;
        }

        public void setNormal_unit_price(String normal_unit_price) {
            this.normal_unit_price = normal_unit_price;
        }

        public String getDynamic_price() {
            return dynamic_price;
        }

        public void setDynamic_price(String dynamic_price) {
            this.dynamic_price = dynamic_price;
        }

        public String getDynamicmd5() {
            return dynamicmd5;
        }

        public void setDynamicmd5(String dynamicmd5) {
            this.dynamicmd5 = dynamicmd5;
        }

        public String getPrice_tip() {
            return price_tip;
        }

        public void setPrice_tip(String price_tip) {
            this.price_tip = price_tip;
        }
    }
}
