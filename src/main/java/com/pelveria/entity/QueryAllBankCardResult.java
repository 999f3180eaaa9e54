/*
 * Bank card list result: a BaseResult extended with a list of BankBean entries, each holding bank
 * name, card number, branch name and a name.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 查询银行卡列表：返回结果
 */
public class QueryAllBankCardResult extends BaseResult {

    /**
     * Nothing in this class assigns the list, so getBank returns null until it is filled from
     * outside; check it before iterating.
     */
    private List<BankBean> bank;

    public List<BankBean> getBank() {
        return bank;
    }

    /**
     * Unlike most result entries, BankBean has setters for bank name, card and branch, so it can
     * be filled locally as well as read.
     */
    public static class BankBean implements Serializable {

        private String bankName;
        private String bankCard;
        private String branchName;
        private String name;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCard() {
            return bankCard;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        /**
         * name has a setter but no getter here, so it can be written but not read back through
         * this type.
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}
