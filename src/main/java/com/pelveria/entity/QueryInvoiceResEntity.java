/*
 * Invoice history result: a BaseResult with a list of entries, each giving trade amount, pay
 * channel, transaction time and id as read-only strings.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 查询发票历史：返回结果
 */
public class QueryInvoiceResEntity extends BaseResult {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {

        /**
         * The amount is a String, so any arithmetic needs parsing by the caller, and parsing fails
         * on non-numeric text.
         */
        private String tradeAmt;
        private String payChannel;
        private String tranTime;
        private String id;

        public String getTradeAmt() {
            return tradeAmt;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getTranTime() {
            return tranTime;
        }

        public String getId() {
            return id;
        }
    }
}
