/*
 * Holds a result with a total amount, two string fields and a list of per-order bill details,
 * adding these to what BaseResult provides. Every value is kept as a string, so callers must parse
 * amounts and dates themselves. The nested BillDetailsEntity describes one order: payment and car
 * order ids, amounts, caller, passenger, trip addresses, date, reason and team.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

public class AccountUnDetaileResult extends BaseResult {

    /**
     * The amount is kept as text; there is no numeric form and no format check here.
     */
    private String totalAmt;
    private String billDetail;
    private String bills;
    /**
     * This stays null until setBillDetails is called, and the getter returns the stored list
     * itself rather than a copy.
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
     * This is a separate type from AccountUnResult.BillDetailsEntity despite the same name, and
     * unlike that type it carries teamName, so an object of one cannot be passed where the other
     * is expected. Serializable lets a single detail be serialized on its own, since all its
     * fields are strings.
     */
    public static class BillDetailsEntity implements Serializable {

        private String payOrderId;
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
        private String teamName;

        /**
         * teamName is the field this detail type has beyond the AccountUnResult version.
         */
        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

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
