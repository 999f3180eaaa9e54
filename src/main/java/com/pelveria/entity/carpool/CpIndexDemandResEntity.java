/*
 * Passenger home demand list result: a BaseResult holding a list of demand entries. Each entry
 * carries request and driver ids, a status code, driver image, name and sex, departure time, start
 * and end addresses, end name and reward. Every entry field is a read-only String that is never
 * assigned inside this class.
 */
package com.pelveria.entity.carpool;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 乘客首页 可添加的需求列表 和 确认支付：返回结果
 */
public class CpIndexDemandResEntity extends BaseResult {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String requestId;
        private String driverId;
        /**
         * The status code is a String, so checks against it are text comparisons, not numeric
         * ones.
         */
        private String statusCode;
        private String driverImage;
        private String driverName;
        private String driverSex;
        private String departureTime;
        private String startAddress;
        private String endAddress;
        /**
         * The end has both an address and a name, while the start has only an address.
         */
        private String endName;
        /**
         * Reward is text and must be parsed before any arithmetic.
         */
        private String reward;

        public String getRequestId() {
            return requestId;
        }

        public String getDriverId() {
            return driverId;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public String getDriverImage() {
            return driverImage;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverSex() {
            return driverSex;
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

        public String getEndName() {
            return endName;
        }

        public String getReward() {
            return reward;
        }
    }
}
