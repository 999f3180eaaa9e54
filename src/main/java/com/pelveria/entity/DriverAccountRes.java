/*
 * Driver account response: a balance and a list of transactions, each with time, plate number,
 * type and amount. All values are strings, so callers must parse amounts themselves, and both
 * fields stay null if the response omits them.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 司机查询账户信息：返回结果
 */
public class DriverAccountRes extends BaseResult {

    private List<OrderListEntity> orderList;
    private String balance;

    public List<OrderListEntity> getOrderList() {
        return orderList;
    }

    public String getBalance() {
        return balance;
    }

    public static class OrderListEntity {

        private String tranTime;
        private String carNo;
        private String tranType;
        private String tranAmt;

        public String getTranTime() {
            return tranTime;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getTranType() {
            return tranType;
        }

        public String getTranAmt() {
            return tranAmt;
        }
    }
}
