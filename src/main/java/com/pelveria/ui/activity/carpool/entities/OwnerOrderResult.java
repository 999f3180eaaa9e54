/*
 * Response holding a list of order records. Each ResultBean is a flat, read-only set of strings:
 * start coordinates, start and end names and addresses, departure time, reward, status, two IDs,
 * and the passenger's name, sex and image.
 */
package com.pelveria.ui.activity.carpool.entities;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 获取车主订单列表、乘客首页 司机的需求列表：返回结果
 */
public class OwnerOrderResult extends BaseResult {

    /**
     * The list is null until something fills it; this class does not replace a missing list with
     * an empty one.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * The bean is Serializable and every field is a String, so one item can be handed whole to
     * another screen as an Intent extra.
     */
    public static class ResultBean implements Serializable {

        private String startLat;
        private String startLng;
        private String departureTime;
        private String startAddress;
        private String startName;
        private String endAddress;
        private String endName;
        private String reward;
        private String status;
        /**
         * driverOrderId and requestId are separate identifiers carried side by side on each item.
         */
        private String driverOrderId;
        private String requestId;
        private String image;
        private String passengerName;
        private String sex;

        public String getStartLat() {
            return startLat;
        }

        public String getStartLng() {
            return startLng;
        }

        public String getDepartureTime() {
            return departureTime;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getStartName() {
            return startName;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public String getEndName() {
            return endName;
        }

        public String getReward() {
            return reward;
        }

        public String getStatus() {
            return status;
        }

        public String getDriverOrderId() {
            return driverOrderId;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getImage() {
            return image;
        }

        public String getPassengerName() {
            return passengerName;
        }

        public String getSex() {
            return sex;
        }
    }
}
