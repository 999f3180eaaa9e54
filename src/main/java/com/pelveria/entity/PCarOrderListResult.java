/*
 * Order-list response: each entry gives order time, start and end address, status and order id,
 * all as strings. Status is raw text, so mapping it to display states is left to the caller, and
 * the list is null if absent.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 订单列表：返回结果
 */
public class PCarOrderListResult extends BaseResult {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String order_time;
        private String start_address;
        private String end_address;
        private String order_status;
        private String order_id;

        public String getOrder_time() {
            return order_time;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getEnd_address() {
            return end_address;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
