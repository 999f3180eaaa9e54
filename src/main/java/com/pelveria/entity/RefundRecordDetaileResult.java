/*
 * Result carrying one refund record in a nested ResultEntity with a code, message, record id,
 * return date, amounts and billing period, all as text. The nested type is static and
 * Serializable, so it can be built on its own and serialized.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;

public class RefundRecordDetaileResult extends BaseResult {

    /**
     * result : {"code":"0801","msg":"成功","credit_return_id":"8a9f44924be570de014bf1d4db735581","actual_return_date":"20160605121717","actual_return_amt":"1681.00","bill_dates":"201604","current_period_should_amt":"1681.00"}
     */

    private ResultEntity result;

    /**
     * Returns null until setResult is called, since the field has no initializer.
     */
    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * Static nested, so it is created with new RefundRecordDetaileResult.ResultEntity() without an
     * outer instance; it is a different type from RefundRecordResult.ResultEntity despite having
     * the same fields, so one cannot be assigned to the other.
     */
    public static class ResultEntity implements Serializable{
        /**
         * code : 0801
         * msg : 成功
         * credit_return_id : 8a9f44924be570de014bf1d4db735581
         * actual_return_date : 20160605121717
         * actual_return_amt : 1681.00
         * bill_dates : 201604
         * current_period_should_amt : 1681.00
         */

        private String code;
        private String msg;
        private String credit_return_id;
        private String actual_return_date;
        /**
         * Amounts such as 1681.00 stay as text; adding actual_return_amt and
         * current_period_should_amt requires parsing each, e.g. new BigDecimal("1681.00").
         */
        private String actual_return_amt;
        private String bill_dates;
        private String current_period_should_amt;

        /**
         * Setters store values as given; none checks code or msg against any expected value.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setCredit_return_id(String credit_return_id) {
            this.credit_return_id = credit_return_id;
        }

        public void setActual_return_date(String actual_return_date) {
            this.actual_return_date = actual_return_date;
        }

        public void setActual_return_amt(String actual_return_amt) {
            this.actual_return_amt = actual_return_amt;
        }

        public void setBill_dates(String bill_dates) {
            this.bill_dates = bill_dates;
        }

        public void setCurrent_period_should_amt(String current_period_should_amt) {
            this.current_period_should_amt = current_period_should_amt;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getCredit_return_id() {
            return credit_return_id;
        }

        public String getActual_return_date() {
            return actual_return_date;
        }

        public String getActual_return_amt() {
            return actual_return_amt;
        }

        public String getBill_dates() {
            return bill_dates;
        }

        public String getCurrent_period_should_amt() {
            return current_period_should_amt;
        }
    }
}
