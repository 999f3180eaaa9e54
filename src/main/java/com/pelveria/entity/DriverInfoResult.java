/*
 * Holds a reply describing the driver assigned to an order. The outer class adds one result object
 * to what BaseResult carries. The nested ResultEntity holds the driver, car, company, live
 * position and waiting-time values. Every value in ResultEntity is a String, including numbers,
 * coordinates and flags, so callers parse or compare them as text. Field names use the underscore
 * form of the keys listed in the comments, and each field has a plain getter and setter with no
 * checks.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

public class DriverInfoResult extends BaseResult {
    /**
     * order_id :
     * driver_id :
     * latitude :
     * longitude :
     * wait_driver_time_length : 0
     * wait_user_time_length : 11
     */

    private ResultEntity result;

    /**
     * Stores the reference as given. Null is accepted and getResult then returns null, so readers
     * check it before reaching into the driver data.
     */
    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * A flat holder of driver details. No field has a default, so any value that is never set
     * stays null.
     */
    public static class ResultEntity {
        /**
         * user_phone: 预约人电话号码
         * driver_name: 司机名字
         * driver_phone: 司机手机号
         * driver_card: 司机车牌
         * driver_star_level: 司机星级
         * driving_years: 驾龄
         * driver_car_brand: 司机车品牌
         * car_seats: 车座位数
         * unittime_complete_count: 本月已完成单
         * car_company_name: 车所属公司
         * driver_company_name: 司机所属公司
         * driver_photo_url: 司机照片
         * is_default_photo: 0表示不是默认图片;1表示是默认图片
         */
        private String user_phone;
        private String driver_name;
        private String driver_phone;
        private String driver_card;
        /**
         * The star level is kept as text; "10" sorts before "9" under String comparison, so
         * convert it before ranking drivers.
         */
        private String driver_star_level;
        private String driving_years;
        private String driver_car_brand;
        private String car_seats;
        /**
         * The counts here and in driving_years and car_seats are text. Integer.parseInt throws
         * NumberFormatException on an empty or non-numeric value, so guard the conversion.
         */
        private String unittime_complete_count;
        private String car_company_name;
        private String driver_company_name;
        private String driver_photo_url;
        /**
         * This flag is compared as the strings "0" and "1" listed above; a null value matches
         * neither.
         */
        private String is_default_photo;
        private String order_id;
        /**
         * Compare with equals("10000") rather than parsing. A missing value is null, not one of
         * the two codes.
         */
        private String gender; //性别-----10000 男 ----20000 女
        private String driver_id;
        /**
         * Held as one String. Nothing in this class splits it, so several facility codes arrive as
         * whatever text was set.
         */
        private String car_setup; //车辆设施100-接机 101-儿童座椅 102-发票 103-车载冰箱
        private String good_comment_rate; //司机好评率
        /**
         * Stays null until set, which is neither "1" nor "0". Test with "1".equals(...) to avoid a
         * NullPointerException.
         */
        private String is_served; //1表示乘客已经上车，0表示未上车
        /**
         * Latitude and longitude are text and must be parsed, for example with Double.parseDouble.
         * Their meaning depends on map_type, which names the coordinate type.
         */
        private String latitude;
        private String longitude;
        /**
         * Waiting times are text. The sample in the outer class shows "0" for the driver wait and
         * "11" for the user wait, with no unit stated.
         */
        private String wait_driver_time_length;
        private String wait_user_time_length;
        private String map_type; // 坐标类型
        private String car_type; // 车类型
        /**
         * Kept apart from the car_type text.
         */
        private String car_type_id;

        /**
         * Setters store the argument unchanged; no trimming, format check or null check happens
         * anywhere in this class.
         */
        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        public void setDriver_phone(String driver_phone) {
            this.driver_phone = driver_phone;
        }

        public void setDriver_card(String driver_card) {
            this.driver_card = driver_card;
        }

        public void setDriver_star_level(String driver_star_level) {
            this.driver_star_level = driver_star_level;
        }

        public void setDriving_years(String driving_years) {
            this.driving_years = driving_years;
        }

        public void setDriver_car_brand(String driver_car_brand) {
            this.driver_car_brand = driver_car_brand;
        }

        public void setCar_seats(String car_seats) {
            this.car_seats = car_seats;
        }

        public void setUnittime_complete_count(String unittime_complete_count) {
            this.unittime_complete_count = unittime_complete_count;
        }

        public void setCar_company_name(String car_company_name) {
            this.car_company_name = car_company_name;
        }

        public void setDriver_company_name(String driver_company_name) {
            this.driver_company_name = driver_company_name;
        }

        public void setDriver_photo_url(String driver_photo_url) {
            this.driver_photo_url = driver_photo_url;
        }

        public void setIs_default_photo(String is_default_photo) {
            this.is_default_photo = is_default_photo;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

        public void setCar_setup(String car_setup) {
            this.car_setup = car_setup;
        }

        public void setGood_comment_rate(String good_comment_rate) {
            this.good_comment_rate = good_comment_rate;
        }

        public void setIs_served(String is_served) {
            this.is_served = is_served;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setWait_driver_time_length(String wait_driver_time_length) {
            this.wait_driver_time_length = wait_driver_time_length;
        }

        public void setWait_user_time_length(String wait_user_time_length) {
            this.wait_user_time_length = wait_user_time_length;
        }

        public void setMap_type(String map_type) {
            this.map_type = map_type;
        }

        public void setCar_type(String car_type) {
            this.car_type = car_type;
        }

        public void setCar_type_id(String car_type_id) {
            this.car_type_id = car_type_id;
        }

        /**
         * Getters return the stored reference directly; null means the value was never filled in.
         */
        public String getUser_phone() {
            return user_phone;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getDriver_phone() {
            return driver_phone;
        }

        public String getDriver_card() {
            return driver_card;
        }

        public String getDriver_star_level() {
            return driver_star_level;
        }

        public String getDriving_years() {
            return driving_years;
        }

        public String getDriver_car_brand() {
            return driver_car_brand;
        }

        public String getCar_seats() {
            return car_seats;
        }

        public String getUnittime_complete_count() {
            return unittime_complete_count;
        }

        public String getCar_company_name() {
            return car_company_name;
        }

        public String getDriver_company_name() {
            return driver_company_name;
        }

        public String getDriver_photo_url() {
            return driver_photo_url;
        }

        public String getIs_default_photo() {
            return is_default_photo;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getGender() {
            return gender;
        }

        public String getDriver_id() {
            return driver_id;
        }

        public String getCar_setup() {
            return car_setup;
        }

        public String getGood_comment_rate() {
            return good_comment_rate;
        }

        public String getIs_served() {
            return is_served;
        }

        /**
         * Returns the raw text. A caller building a map point parses both this and getLongitude,
         * and must handle null before parsing.
         */
        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getWait_driver_time_length() {
            return wait_driver_time_length;
        }

        /**
         * Returns text such as "11". Integer.parseInt is needed before comparing waits
         * numerically.
         */
        public String getWait_user_time_length() {
            return wait_user_time_length;
        }

        public String getMap_type() {
            return map_type;
        }

        public String getCar_type() {
            return car_type;
        }

        public String getCar_type_id() {
            return car_type_id;
        }
    }
}
