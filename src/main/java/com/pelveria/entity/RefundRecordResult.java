/*
 * Result carrying a list of refund records, each a static nested ResultEntity holding the same
 * text fields as the entry in the single-record detail result. The list field has no initializer,
 * so it stays null until setResult supplies one.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

public class RefundRecordResult extends BaseResult {


    /**
     * Unlike the recharge and place results, this list starts as null, so callers must check
     * getResult() before iterating.
     */
    private List<ResultEntity> result;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Static nested and not Serializable, unlike RefundRecordDetaileResult.ResultEntity; the two
     * types are unrelated, so converting between them means copying each field.
     */
    public static class ResultEntity {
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
         * actual_return_date and bill_dates are kept as unparsed text; nothing here turns them
         * into date values.
         */
        private String actual_return_amt;
        private String bill_dates;
        private String current_period_should_amt;

        /**
         * Each setter stores its argument unchanged, null included.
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
