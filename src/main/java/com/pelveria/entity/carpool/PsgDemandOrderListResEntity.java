/*
 * Published demand list result: a BaseResult with a list of ResultBean entries. Each entry
 * describes one demand with the publisher's image, name, sex, star and good areas, plus departure
 * time, reward, start and end names, addresses, lng/lat, user phone and request id. Every entry
 * field is a read-only String that is never assigned in this class.
 */
package com.pelveria.entity.carpool;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 发布需求列表：返回结果
 */
public class PsgDemandOrderListResEntity extends BaseResult {

    /**
     * getResult may return null, since nothing here fills the list; check it before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {

        private String image;
        /**
         * The flat/flng and tlat/tlng names match those in PsgDemandOrderListReqEntity and are
         * Strings in both, so values can be copied between the two classes without conversion.
         */
        private String flat;
        private String flng;
        private String userName;
        private String departureTime;
        private String reward;
        private String startName;
        private String endName;
        private String sex;
        /**
         * star and reward are Strings, so sorting or comparing them as numbers needs parsing
         * first; plain text order puts "10" before "9".
         */
        private String star;
        private String goodAreas;
        private String startAddress;
        private String endAddress;
        private String userPhone;
        private String requestId;
        private String tlat;
        private String tlng;

        public String getImage() {
            return image;
        }

        public String getFlat() {
            return flat;
        }

        public String getFlng() {
            return flng;
        }

        public String getUserName() {
            return userName;
        }

        public String getDepartureTime() {
            return departureTime;
        }

        public String getReward() {
            return reward;
        }

        public String getStartName() {
            return startName;
        }

        public String getEndName() {
            return endName;
        }

        public String getSex() {
            return sex;
        }

        public String getStar() {
            return star;
        }

        public String getGoodAreas() {
            return goodAreas;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getTlat() {
            return tlat;
        }

        public String getTlng() {
            return tlng;
        }
    }
}
