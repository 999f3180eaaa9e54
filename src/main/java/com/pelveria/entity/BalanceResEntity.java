/*
 * Holds a balance reply: the main balance, a give_balance and a list of recharge records, each a
 * nested ResultEntity with amount, pay channel, user name, giveAmt and recharge time. Every value
 * is a String, so any total across records needs parsing by the reader. Setters assign without
 * checks.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

public class BalanceResEntity extends BaseResult{

    /**
     * balance : 2562
     * give_balance : 11
     * result : [{"rechargeAmt":"50.5","payChannel":"线下充值","userName":"哔哔哔","giveAmt":"3"},{"rechargeAmt":"50.0","payChannel":"微信","userName":"哔哔哔","giveAmt":"0"},{"rechargeAmt":"1.0","payChannel":"支付宝","userName":"哔哔哔","giveAmt":"0"},{"rechargeAmt":"1.0","payChannel":"微信","userName":"哔哔哔","giveAmt":"0"},{"rechargeAmt":"5.0","payChannel":"支付宝","userName":"哔哔哔","giveAmt":"0"},{"rechargeAmt":"0.04","payChannel":"支付宝","userName":"哔哔哔","giveAmt":"0"}]
     */
    private String balance;
    /**
     * Kept apart from balance, and nothing here adds the two; in the sample they are 2562 and 11.
     */
    private String give_balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getGive_balance() {
        return give_balance;
    }

    public void setGive_balance(String give_balance) {
        this.give_balance = give_balance;
    }

    /**
     * rechargeAmt : 50.5
     * payChannel : 线下充值
     * userName : 哔哔哔
     * giveAmt : 3
     */
    private List<ResultEntity> result;

    /**
     * Returns the stored list itself, or null if setResult was never called.
     */
    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * Sample rechargeAmt values such as 50.5, 50.0 and 0.04 differ in decimal places, which fits
     * keeping them as text rather than fixed-scale numbers.
     */
    public static class ResultEntity {
        private String rechargeAmt;
        private String payChannel;
        private String userName;
        private String giveAmt;
        /**
         * rechargeTime is not in the sample record and stays null unless set.
         */
        private String rechargeTime;

        public String getRechargeTime() {
            return rechargeTime;
        }

        public void setRechargeTime(String rechargeTime) {
            this.rechargeTime = rechargeTime;
        }

        public String getRechargeAmt() {
            return rechargeAmt;
        }

        public void setRechargeAmt(String rechargeAmt) {
            this.rechargeAmt = rechargeAmt;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getGiveAmt() {
            return giveAmt;
        }

        public void setGiveAmt(String giveAmt) {
            this.giveAmt = giveAmt;
        }
    }
}
