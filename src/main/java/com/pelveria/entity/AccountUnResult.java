/*
 * Holds the same total, bill and detail fields as AccountUnDetaileResult on top of BaseResult, but
 * its nested BillDetailsEntity has twelve fields and no teamName. Setters and getters only store
 * and return values, and every value, including amounts, is a string.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

public class AccountUnResult extends BaseResult {

    private String totalAmt;
    private String billDetail;
    private String bills;
    /**
     * This is null until setBillDetails is called; the getter returns the stored list itself, so
     * changes made to it show through this object.
     */
    private List<BillDetailsEntity> billDetails;


    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setBillDetail(String billDetail) {
        this.billDetail = billDetail;
    }

    public void setBills(String bills) {
        this.bills = bills;
    }

    public void setBillDetails(List<BillDetailsEntity> billDetails) {
        this.billDetails = billDetails;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getBillDetail() {
        return billDetail;
    }

    public String getBills() {
        return bills;
    }

    public List<BillDetailsEntity> getBillDetails() {
        return billDetails;
    }

    /**
     * Implements Serializable so one detail can be serialized independently of the outer result;
     * every field it holds is a String.
     */
    public static class BillDetailsEntity implements Serializable {

        private String payOrderId;
        /**
         * payAmount is a per-order amount as text; nothing here relates it to batchTotalAmt or to
         * the outer totalAmt.
         */
        private String payAmount;
        private String carOrderId;
        private String batchTotalAmt;
        private String callerName;
        private String ridingDate;
        private String callerPhone;
        private String teamId;
        private String startAddress;
        private String endAddress;
        private String passengerName;
        private String ridingReasons;


        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setCarOrderId(String carOrderId) {
            this.carOrderId = carOrderId;
        }

        public void setBatchTotalAmt(String batchTotalAmt) {
            this.batchTotalAmt = batchTotalAmt;
        }

        public void setCallerName(String callerName) {
            this.callerName = callerName;
        }

        public void setRidingDate(String ridingDate) {
            this.ridingDate = ridingDate;
        }

        public void setCallerPhone(String callerPhone) {
            this.callerPhone = callerPhone;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        public void setPassengerName(String passengerName) {
            this.passengerName = passengerName;
        }

        public void setRidingReasons(String ridingReasons) {
            this.ridingReasons = ridingReasons;
        }

        public String getPayOrderId() {
            return payOrderId;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getCarOrderId() {
            return carOrderId;
        }

        public String getBatchTotalAmt() {
            return batchTotalAmt;
        }

        public String getCallerName() {
            return callerName;
        }

        public String getRidingDate() {
            return ridingDate;
        }

        public String getCallerPhone() {
            return callerPhone;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public String getPassengerName() {
            return passengerName;
        }

        public String getRidingReasons() {
            return ridingReasons;
        }

    }
}
