/*
 * Holds a bill result with its own code and msg fields, since it extends no base class. It also
 * holds the total, bill date, last return date, bill amount, service change, late fees, return
 * state, amount due back and a list of per-order details. Each value is a string that callers must
 * parse. The nested BillDetailsEntity describes one order and adds passengerPhone and teamName
 * beyond the detail type in AccountUnResult.
 */
package com.pelveria.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable directly, so the whole result, nested list included, can be serialized,
 * provided the list implementation is serializable.
 */
public class AccountedDetaileResult implements Serializable {

    /**
     * code and msg live here rather than in a base class; the values they take are not defined in
     * this class.
     */
    private String code;
    private String msg;
    private String totalAmt;
    private String billDate;
    private String lastReturnDate;
    private String billAmt;
    private String billDetail;
    private String serviceChange;
    /**
     * lateFees and serviceChange are separate text amounts; nothing here adds them into billAmt or
     * shouldReturnAmt.
     */
    private String lateFees;
    /**
     * returnState is free text; no set of allowed values is checked here.
     */
    private String returnState;
    private String shouldReturnAmt;

    /**
     * This is null until setBillDetails is called; the getter returns the stored list itself, not
     * a copy.
     */
    private List<BillDetailsEntity> billDetails;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setLastReturnDate(String lastReturnDate) {
        this.lastReturnDate = lastReturnDate;
    }

    public void setBillAmt(String billAmt) {
        this.billAmt = billAmt;
    }

    public void setBillDetail(String billDetail) {
        this.billDetail = billDetail;
    }

    public void setServiceChange(String serviceChange) {
        this.serviceChange = serviceChange;
    }

    public void setLateFees(String lateFees) {
        this.lateFees = lateFees;
    }

    public void setReturnState(String returnState) {
        this.returnState = returnState;
    }

    public void setShouldReturnAmt(String shouldReturnAmt) {
        this.shouldReturnAmt = shouldReturnAmt;
    }

    public void setBillDetails(List<BillDetailsEntity> billDetails) {
        this.billDetails = billDetails;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getLastReturnDate() {
        return lastReturnDate;
    }

    public String getBillAmt() {
        return billAmt;
    }

    public String getBillDetail() {
        return billDetail;
    }

    public String getServiceChange() {
        return serviceChange;
    }

    public String getLateFees() {
        return lateFees;
    }

    public String getReturnState() {
        return returnState;
    }

    public String getShouldReturnAmt() {
        return shouldReturnAmt;
    }

    public List<BillDetailsEntity> getBillDetails() {
        return billDetails;
    }

    /**
     * This is a separate type from the other BillDetailsEntity classes of the same name, and it
     * carries both teamName and passengerPhone, so values must be copied field by field to move
     * between them.
     */
    public static class BillDetailsEntity implements  Serializable{
        private String payOrderId;
        private String callerName;
        private String passengerName;
        private String carOrderId;
        private String ridingDate;
        private String payAmount;
        private String startAddress;
        private String endAddress;
        private String ridingReasons;
        private String teamId;
        private String teamName;
        /**
         * batchTotalAmt repeats on each detail; nothing here relates it to payAmount or to the
         * outer totalAmt.
         */
        private String batchTotalAmt;
        private String callerPhone;
        /**
         * passengerPhone is the field unique to this detail type, alongside callerPhone.
         */
        private String passengerPhone;

        public void setCallerName(String callerName) {
            this.callerName = callerName;
        }

        public void setPassengerName(String passengerName) {
            this.passengerName = passengerName;
        }

        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }

        public void setCarOrderId(String carOrderId) {
            this.carOrderId = carOrderId;
        }

        public void setRidingDate(String ridingDate) {
            this.ridingDate = ridingDate;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        public void setRidingReasons(String ridingReasons) {
            this.ridingReasons = ridingReasons;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public void setBatchTotalAmt(String batchTotalAmt) {
            this.batchTotalAmt = batchTotalAmt;
        }

        public void setCallerPhone(String callerPhone) {
            this.callerPhone = callerPhone;
        }

        public void setPassengerPhone(String passengerPhone) {
            this.passengerPhone = passengerPhone;
        }

        public String getCallerName() {
            return callerName;
        }

        public String getPassengerName() {
            return passengerName;
        }

        public String getPayOrderId() {
            return payOrderId;
        }

        public String getCarOrderId() {
            return carOrderId;
        }

        public String getRidingDate() {
            return ridingDate;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public String getRidingReasons() {
            return ridingReasons;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getBatchTotalAmt() {
            return batchTotalAmt;
        }

        public String getCallerPhone() {
            return callerPhone;
        }

        public String getPassengerPhone() {
            return passengerPhone;
        }
    }
}
