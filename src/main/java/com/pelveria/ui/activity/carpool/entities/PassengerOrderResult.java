/*
 * Response listing a passenger's orders. Each ResultBean holds strings for a user name, sex and
 * image, departure time, reward, start and end addresses, end name, status and request ID.
 */
package com.pelveria.ui.activity.carpool.entities;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 获取乘客订单接口：返回结果
 */
public class PassengerOrderResult extends BaseResult {

    /**
     * Holds the items returned for the requested page; it is null until filled, and this class
     * does no paging of its own.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Unlike the OwnerOrderResult item, this bean is not Serializable, so it cannot be put into an
     * Intent as a Serializable extra as it stands.
     */
    public static class ResultBean {

        private String image;
        private String userName;
        private String departureTime;
        private String reward;
        private String startAddress;
        private String endAddress;
        private String endName;
        private String sex;
        private String status;
        private String requestId;

        public String getImage() {
            return image;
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

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public String getEndName() {
            return endName;
        }

        public String getSex() {
            return sex;
        }

        public String getStatus() {
            return status;
        }

        public String getRequestId() {
            return requestId;
        }
    }
}
