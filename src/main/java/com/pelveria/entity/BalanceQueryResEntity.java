/*
 * Holds a balance query reply: an enterprise id, a limit amount and a list of per-account rows,
 * each a nested ResultEntity. Each row keeps account type, balance, account number, repayment and
 * bill dates, credit amount and late fees as strings, so nothing is parsed or checked here. Only
 * limitAmt is numeric, and as a boxed Double it stays null when unset.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

public class BalanceQueryResEntity extends BaseResult {


    /**
     * entId : 300889
     * limitAmt : 0.0
     * result : [{"accType":"责任人","balance":"6112","accNo":"","RepaymentDate":"2016-09-17","BillDate":"2016-09-09","CreditAmount":"10000","lateFees":"389"},{"accType":"司机","balance":"-1.0","accNo":"","RepaymentDate":"2016-09-16","BillDate":"2016-09-08","CreditAmount":"0","lateFees":"389"}]
     */

    private String entId;
    /**
     * Boxed, so getLimitAmt can return null; unboxing it into a double without a null check throws
     * NullPointerException.
     */
    private Double limitAmt;
    /**
     * getResult returns this same list, or null if none was set, so edits made through it change
     * this reply.
     */
    private List<ResultEntity> result;

    public Double getLimitAmt() {
        return limitAmt;
    }

    public void setLimitAmt(Double limitAmt) {
        this.limitAmt = limitAmt;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public String getEntId() {
        return entId;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Field names copy the mixed casing of the sample keys: lower camel case for accType, balance
     * and lateFees, capitalised for RepaymentDate, BillDate and CreditAmount.
     */
    public static class ResultEntity {
        /**
         * accType : 责任人
         * balance : 6112
         * accNo :
         * RepaymentDate : 2016-09-17
         * BillDate : 2016-09-09
         * CreditAmount : 10000
         * lateFees : 389
         */

        private String accType;
        /**
         * Balance is text and may be negative; the sample driver row shows -1.0, so a parser must
         * accept a sign and a decimal point.
         */
        private String balance;
        /**
         * accNo is empty in both sample rows, so readers should expect an empty string as well as
         * null.
         */
        private String accNo;
        private String RepaymentDate;
        private String BillDate;
        private String CreditAmount;
        private String lateFees;

        public void setAccType(String accType) {
            this.accType = accType;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setAccNo(String accNo) {
            this.accNo = accNo;
        }

        public void setRepaymentDate(String RepaymentDate) {
            this.RepaymentDate = RepaymentDate;
        }

        public void setBillDate(String BillDate) {
            this.BillDate = BillDate;
        }

        public void setCreditAmount(String CreditAmount) {
            this.CreditAmount = CreditAmount;
        }

        public String getAccType() {
            return accType;
        }

        public String getBalance() {
            return balance;
        }

        public String getAccNo() {
            return accNo;
        }

        public String getRepaymentDate() {
            return RepaymentDate;
        }

        public String getBillDate() {
            return BillDate;
        }

        public String getCreditAmount() {
            return CreditAmount;
        }

        public String getLateFees() {
            return lateFees;
        }

        public void setLateFees(String lateFees) {
            this.lateFees = lateFees;
        }
    }
}
