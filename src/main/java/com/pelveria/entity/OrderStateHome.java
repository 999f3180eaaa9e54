/*
 * Holds the home-screen order status reply: a code, message and count at the top level, plus one
 * ResultEntity with the driver, car, route, timing and amount details of a single order. Unlike
 * the other reply classes here, it does not extend BaseResult and declares its own code and msg.
 * The nested result repeats code and msg again. Every value is a String, including amounts, counts
 * and flags.
 */
package com.pelveria.entity;

/**
 * 订单状态
 */
public class OrderStateHome {

    /**
     * code : 202
     * msg : 用户未支付，请先支付该用户未完成的行程
     * count : 0
     * result : 见 ResultEntity
     */

    private String code;
    /**
     * The sample pairs code "202" with a message saying the user has not paid and must first pay
     * for an unfinished trip. Both are text, so check the code with equals before reading result.
     */
    private String msg;
    /**
     * A count as text, "0" in the sample; parse it before using it as a number.
     */
    private String count;
    /**
     * Stays null unless setResult is called, so check it before reading order details.
     */
    private ResultEntity result;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCount() {
        return count;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * Details of a single order. The code and msg here are separate fields from the outer ones and
     * can hold different values.
     */
    public static class ResultEntity {
        /**
         * code : 202
         * msg : 用户未支付，请先支付该用户未完成的行程
         * driver_name :
         * driver_phone :
         * car_card :
         * car_band :
         * order_id :
         * order_status_name : 已完成
         * is_departure : 0
         * car_type_name : 香港叫车-五座
         * departure_time : 03月30日 04:33
         * start_address :
         * end_address : 广州白云机场(广州)
         * acture_amount : 470.99
         * order_time : 25分钟 / 21.5公里
         * estimate : 面议
         */

        private String code;
        private String msg;
        private String driver_name;
        private String driver_phone;
        private String car_card;
        private String car_band;
        private String order_id;
        private String order_status_name;
        /**
         * A flag as text, "0" in the sample; compare it with equals.
         */
        private String is_departure;
        private String car_type_name;
        /**
         * Display text like "03月30日 04:33", without a year.
         */
        private String departure_time;
        private String start_address;
        private String end_address;
        /**
         * An amount as text, such as "470.99". new BigDecimal keeps the two decimals exactly,
         * while Double.parseDouble gives a binary approximation.
         */
        private String acture_amount;
        /**
         * Combines duration and distance in one display string ("25分钟 / 21.5公里" in the sample), so
         * each part must be split out before numeric use.
         */
        private String order_time;
        /**
         * Can hold non-numeric text, such as "面议" (price to be negotiated) in the sample, so do
         * not parse it as a number without checking.
         */
        private String estimate;

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        public void setDriver_phone(String driver_phone) {
            this.driver_phone = driver_phone;
        }

        public void setCar_card(String car_card) {
            this.car_card = car_card;
        }

        public void setCar_band(String car_band) {
            this.car_band = car_band;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_status_name(String order_status_name) {
            this.order_status_name = order_status_name;
        }

        public void setIs_departure(String is_departure) {
            this.is_departure = is_departure;
        }

        public void setCar_type_name(String car_type_name) {
            this.car_type_name = car_type_name;
        }

        public void setDeparture_time(String departure_time) {
            this.departure_time = departure_time;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public void setActure_amount(String acture_amount) {
            this.acture_amount = acture_amount;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public void setEstimate(String estimate) {
            this.estimate = estimate;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getDriver_phone() {
            return driver_phone;
        }

        public String getCar_card() {
            return car_card;
        }

        public String getCar_band() {
            return car_band;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_status_name() {
            return order_status_name;
        }

        public String getIs_departure() {
            return is_departure;
        }

        public String getCar_type_name() {
            return car_type_name;
        }

        public String getDeparture_time() {
            return departure_time;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getEnd_address() {
            return end_address;
        }

        /**
         * Returns the text unchanged; no rounding or currency formatting happens here.
         */
        public String getActure_amount() {
            return acture_amount;
        }

        public String getOrder_time() {
            return order_time;
        }

        /**
         * May return the non-numeric text noted on the field, so a caller showing a price checks
         * the content first.
         */
        public String getEstimate() {
            return estimate;
        }
    }
}
