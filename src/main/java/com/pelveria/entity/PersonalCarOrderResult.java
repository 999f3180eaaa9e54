/*
 * Trip-list response for a car owner. Its fields mirror the order-list result but use camelCase:
 * order time, start and end address, status and order id. Entries are read-only and not
 * Serializable, and the list is null if absent.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 更新个人车主行程接口：返回结果
 */
public class PersonalCarOrderResult extends BaseResult {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String orderTime;
        private String startAddress;
        private String endAddress;
        private String orderStatus;
        private String orderId;

        public String getOrderTime() {
            return orderTime;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
