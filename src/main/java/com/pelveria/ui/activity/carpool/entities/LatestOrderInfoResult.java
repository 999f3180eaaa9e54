/*
 * Response carrying the latest order's details in one ResultBean: a city name, start and end names
 * and addresses, a departure time, and the flat/flng and tlat/tlng values, all as strings.
 */
package com.pelveria.ui.activity.carpool.entities;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;

/**
 * 获取最新订单详情：返回结果
 */
public class LatestOrderInfoResult extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The bean is Serializable and every field is a String, so the whole bean can be put into an
     * Intent or Bundle as a Serializable extra.
     */
    public static class ResultBean implements Serializable {

        /**
         * No field has a setter, so values come only from whatever fills the object directly. None
         * is parsed into a number here.
         */
        private String flat;
        private String flng;
        private String cityName;
        private String startName;
        private String tlat;
        private String tlng;
        private String endName;
        private String departureTime;
        private String startAddress;
        private String endAddress;

        public String getFlat() {
            return flat;
        }

        public String getFlng() {
            return flng;
        }

        public String getCityName() {
            return cityName;
        }

        public String getStartName() {
            return startName;
        }

        public String getTlat() {
            return tlat;
        }

        public String getTlng() {
            return tlng;
        }

        public String getEndName() {
            return endName;
        }

        public String getDepartureTime() {
            return departureTime;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }
    }
}
