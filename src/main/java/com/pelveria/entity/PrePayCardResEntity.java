/*
 * Prepaid-card list response: each entry gives amount, card number and apply time as strings.
 * Entries are Serializable and read-only, and the list stays null if the response omits it.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 查询所有预付卡（包括预付卡记录）：返回结果
 */
public class PrePayCardResEntity extends BaseResult {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {

        private String amount;
        private String cardnum;
        private String applytime;

        public String getAmount() {
            return amount;
        }

        public String getCardnum() {
            return cardnum;
        }

        public String getApplytime() {
            return applytime;
        }
    }
}
