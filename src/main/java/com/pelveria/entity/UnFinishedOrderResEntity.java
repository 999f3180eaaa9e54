/*
 * Result listing orders that are in progress or unpaid: a BaseResult with a list of entries. Each
 * entry gives departure time, start and end address, passenger, car model name, status name and
 * order id.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 得到进行中或未支付的订单：返回结果
 */
public class UnFinishedOrderResEntity extends BaseResult {

    /**
     * Nothing in the class sets this list, so getResult can return null; a null list and an empty
     * list need separate handling.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * The entry implements Serializable and holds only String fields, which are read through
     * getters only.
     */
    public static class ResultEntity implements Serializable {

        private String departureTime;
        private String startAddress;
        private String endAddress;
        private String passengerName;
        private String innerCarModelName;
        private String orderStatusName;
        private String orderId;

        public String getDepartureTime() {
            return departureTime;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public String getPassengerName() {
            return passengerName;
        }

        public String getInnerCarModelName() {
            return innerCarModelName;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
