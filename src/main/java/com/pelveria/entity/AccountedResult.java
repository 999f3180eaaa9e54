/*
 * Holds a billing reply: a total amount, two free-text bill detail fields and a list of per-month
 * bill rows, each a nested BillsEntity. Every value, amounts included, is kept as a String, so any
 * parsing or summing is left to the reader. Setters only assign and do no checks, and a field that
 * was never set reads null.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

public class AccountedResult extends BaseResult{

    /**
     * totalAmt : 总金额
     * billDetails : 详细的账单记录
     * bills : [{"billId":"20150801","billMoth":"20150801","billAmt":"129","billState":"0"},{"billId":"20150701","billMoth":"20150701","billAmt":"999","billState":"0"}]
     */
    private String totalAmt;
    /**
     * billDetail and billDetails are two separate fields with their own accessors, so setting one
     * leaves the other unchanged.
     */
    private String billDetail;
    private String billDetails;
    /**
     * Null until setBills is called; getBills returns this same list, so edits made through it
     * change this reply.
     */
    private List<BillsEntity> bills;

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setBillDetail(String billDetail) {
        this.billDetail = billDetail;
    }

    public void setBillDetails(String billDetails) {
        this.billDetails = billDetails;
    }

    public void setBills(List<BillsEntity> bills) {
        this.bills = bills;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getBillDetail() {
        return billDetail;
    }

    public String getBillDetails() {
        return billDetails;
    }

    public List<BillsEntity> getBills() {
        return bills;
    }

    /**
     * One bill row; in the sample, billId and billMoth hold the same value, e.g. 20150801, and
     * billAmt is text such as 129.
     */
    public static class BillsEntity {
        /**
         * billId : 20150801
         * billMoth : 20150801
         * billAmt : 129
         * billState : 0
         */
        private String billId;
        private String billMoth;
        private String billAmt;
        private String billState;
        /**
         * Not in the sample record above, so it stays null unless setShouldReturnAmt is called.
         */
        private String shouldReturnAmt;

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public void setBillMoth(String billMoth) {
            this.billMoth = billMoth;
        }

        public void setBillAmt(String billAmt) {
            this.billAmt = billAmt;
        }

        public void setBillState(String billState) {
            this.billState = billState;
        }

        public String getBillId() {
            return billId;
        }

        public String getBillMoth() {
            return billMoth;
        }

        public String getBillAmt() {
            return billAmt;
        }

        public String getBillState() {
            return billState;
        }

        public String getShouldReturnAmt() {
            return shouldReturnAmt;
        }

        public void setShouldReturnAmt(String shouldReturnAmt) {
            this.shouldReturnAmt = shouldReturnAmt;
        }
    }
}
