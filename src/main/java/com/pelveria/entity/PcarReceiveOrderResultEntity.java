/*
 * Models a reply that reports an error number and message alongside a data block holding a price
 * and an order. The types nest three deep: the outer result owns a DataEntity, which owns a
 * PriceEntity and an OrderEntity, and each of these is a non-static inner class, so an instance
 * can only be made through an instance of the class around it. Every field is set and read through
 * its own plain setter and getter, with nothing computed or checked. Reaching the order means
 * walking getData().getOrder(), and either step may return null.
 */
package com.pelveria.entity;

/**
 * Unlike several result types nearby, this one neither extends BaseResult nor implements
 * Serializable, and it holds its own error number and message.
 */
public class PcarReceiveOrderResultEntity  {

    /**
     * errno is a primitive int, so an object that was never filled reports 0, the same as an
     * explicit 0; data and errmsg start as null instead.
     */
    private int errno;
    private DataEntity data;
    private String errmsg;

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getErrno() {
        return errno;
    }

    public DataEntity getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    /**
     * DataEntity is an inner class: each instance keeps a reference to the enclosing result and is
     * created as result.new DataEntity(); code that builds it by reflection must pass that
     * enclosing instance to the implicit constructor.
     */
    public class DataEntity {

        private PriceEntity price;
        private OrderEntity order;

        public void setPrice(PriceEntity price) {
            this.price = price;
        }

        public void setOrder(OrderEntity order) {
            this.order = order;
        }

        public PriceEntity getPrice() {
            return price;
        }

        public OrderEntity getOrder() {
            return order;
        }

        /**
         * PriceEntity and OrderEntity are inner classes of DataEntity, so making one needs a
         * DataEntity first, e.g. data.new PriceEntity(), which in turn needs an outer result.
         */
        public class PriceEntity {
            /**
             * total_price : 20.00
             */

            private String total_price;

            /**
             * total_price is held as text, so a value like 20.00 keeps its two decimal places and
             * must be parsed before any arithmetic.
             */
            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }

            public String getTotal_price() {
                return total_price;
            }
        }

        public class OrderEntity {
            /**
             * id : 026f77a38cd6667408534f2c24684583
             * type : 0
             * status : 0
             * city : shanghai
             * flng : 112321.0
             * flat : 123123.0
             * tlng : 131231.000000
             * tlat : 2132131.000000
             * start_name : 上海xx
             * start_address : 上海市
             * end_name : 杭州xx
             * end_address : 杭州市
             * dlat : 54.3
             * dlng : 54.4572
             * departure_time : 2016-05-25 18:05:00
             * require_level : 1
             * strive_level : 2
             * driver_num : 10002
             * driver_car_type : 帕拉梅拉
             * extra_info : {"valid_datetime":"120s"}
             * driver_card : 123456
             * clat : 123123.0
             * clng : 312312.0
             */

            private String id;
            /**
             * type and status are codes kept as Strings; compare them as text, e.g.
             * "0".equals(getStatus()).
             */
            private String type;
            private String status;
            private String city;
            /**
             * The from and to coordinates are Strings, whereas dlat and dlng below are doubles;
             * the String ones read null when unset, while the doubles read 0.0, which cannot be
             * told apart from a real zero.
             */
            private String flng;
            private String flat;
            private String tlng;
            private String tlat;
            private String start_name;
            private String start_address;
            private String end_name;
            private String end_address;
            private double dlat;
            private double dlng;
            /**
             * departure_time is kept as unparsed text; no date format is applied or checked here.
             */
            private String departure_time;
            /**
             * require_level and strive_level are separate String fields; nothing compares or
             * orders them.
             */
            private String require_level;
            private String strive_level;
            private String driver_num;
            private String driver_name;
            private String driver_phone;
            private String driver_car_type;
            private String passenger_phone;
            /**
             * extra_info is one String; when it carries a JSON object, as in the sample above, the
             * text is stored unparsed and any reader must decode it.
             */
            private String extra_info;
            private String driver_card;
            /**
             * clat and clng are Strings like the from and to coordinates, unlike the double dlat
             * and dlng.
             */
            private String clat;
            private String clng;

            /**
             * Every setter stores its argument as given, including null, and the matching getter
             * returns it unchanged; there is no validation or conversion between the two.
             */
            public void setId(String id) {
                this.id = id;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setFlng(String flng) {
                this.flng = flng;
            }

            public void setFlat(String flat) {
                this.flat = flat;
            }

            public void setTlng(String tlng) {
                this.tlng = tlng;
            }

            public void setTlat(String tlat) {
                this.tlat = tlat;
            }

            public void setStart_name(String start_name) {
                this.start_name = start_name;
            }

            public void setStart_address(String start_address) {
                this.start_address = start_address;
            }

            public void setEnd_name(String end_name) {
                this.end_name = end_name;
            }

            public void setEnd_address(String end_address) {
                this.end_address = end_address;
            }

            public void setDlat(double dlat) {
                this.dlat = dlat;
            }

            public void setDlng(double dlng) {
                this.dlng = dlng;
            }

            public void setDeparture_time(String departure_time) {
                this.departure_time = departure_time;
            }

            public void setRequire_level(String require_level) {
                this.require_level = require_level;
            }

            public void setStrive_level(String strive_level) {
                this.strive_level = strive_level;
            }

            public void setDriver_num(String driver_num) {
                this.driver_num = driver_num;
            }

            public void setDriver_name(String driver_name) {
                this.driver_name = driver_name;
            }

            public void setDriver_phone(String driver_phone) {
                this.driver_phone = driver_phone;
            }

            public void setDriver_car_type(String driver_car_type) {
                this.driver_car_type = driver_car_type;
            }

            public void setPassenger_phone(String passenger_phone) {
                this.passenger_phone = passenger_phone;
            }

            public void setExtra_info(String extra_info) {
                this.extra_info = extra_info;
            }

            public void setDriver_card(String driver_card) {
                this.driver_card = driver_card;
            }

            public void setClat(String clat) {
                this.clat = clat;
            }

            public void setClng(String clng) {
                this.clng = clng;
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getStatus() {
                return status;
            }

            public String getCity() {
                return city;
            }

            public String getFlng() {
                return flng;
            }

            public String getFlat() {
                return flat;
            }

            public String getTlng() {
                return tlng;
            }

            public String getTlat() {
                return tlat;
            }

            public String getStart_name() {
                return start_name;
            }

            public String getStart_address() {
                return start_address;
            }

            public String getEnd_name() {
                return end_name;
            }

            public String getEnd_address() {
                return end_address;
            }

            public double getDlat() {
                return dlat;
            }

            public double getDlng() {
                return dlng;
            }

            public String getDeparture_time() {
                return departure_time;
            }

            public String getRequire_level() {
                return require_level;
            }

            public String getStrive_level() {
                return strive_level;
            }

            public String getDriver_num() {
                return driver_num;
            }

            public String getDriver_name() {
                return driver_name;
            }

            public String getDriver_phone() {
                return driver_phone;
            }

            public String getDriver_car_type() {
                return driver_car_type;
            }

            public String getPassenger_phone() {
                return passenger_phone;
            }

            public String getExtra_info() {
                return extra_info;
            }

            public String getDriver_card() {
                return driver_card;
            }

            public String getClat() {
                return clat;
            }

            public String getClng() {
                return clng;
            }

        }
    }
}
