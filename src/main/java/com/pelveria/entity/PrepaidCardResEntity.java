/*
 * Prepaid balance response: a result with an overall balance plus a list of cards, each with its
 * own number and balance. Both balances are strings, and nothing here checks that the overall
 * figure equals the sum of the card balances.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 查询预付卡余额：返回结果
 */
public class PrepaidCardResEntity extends BaseResult {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private String balance;
        private List<CardlistEntity> cardlist;

        public String getBalance() {
            return balance;
        }

        public List<CardlistEntity> getCardlist() {
            return cardlist;
        }

        public static class CardlistEntity {

            private String cardno;
            private String balance;

            public String getCardno() {
                return cardno;
            }

            public String getBalance() {
                return balance;
            }
        }
    }
}
