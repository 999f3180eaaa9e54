/*
 * Wraps a BaseResult response whose result field is a list of ResultBean estimates. Each estimate
 * is a flat set of string values for one car type: supplier, type code, id and name, fee parts,
 * distance, duration, total and user phone. Callers read getResult() and then the per-entry
 * getters; nothing here parses, checks or derives any value.
 */
package com.pelveria.ui.activity.self_drive.entities;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

public class SelfDriveCarEstimateResult extends BaseResult {

    /**
     * Null until setResult is called, so callers must handle both null and an empty list.
     */
    private List<ResultBean> result;
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested and Serializable, with only String fields, so one estimate can be serialized
     * on its own without holding a reference to the enclosing result.
     */
    public static class ResultBean implements Serializable {
        private String carSuppliers;
        private String carTypeCode;
        private String carTypeId;
        private String carTypeName;
        /**
         * Amounts and measures such as discountAmount, totalFee, kiloLength and timeLengthMinute
         * are kept as text, so any arithmetic or comparison needs parsing first; no relation
         * between totalFee and the other fee parts is enforced here.
         */
        private String discountAmount;
        private String emptyFee;
        private String kiloLength;
        private String limitFee;
        private String nightFee;
        private String normalFee;
        private String normalTimeFee;
        private String normalUnitPrice;
        private String startPrice;
        private String timeLengthMinute;
        private String totalFee;
        /**
         * userPhone sits on each entry rather than on the list, so entries can carry different
         * phones and nothing keeps them consistent.
         */
        private String userPhone;

        public String getLimitFee() {
            return limitFee;
        }

        public void setLimitFee(String limitFee) {
            this.limitFee = limitFee;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        /**
         * Returns the stored text as is, or null if it was never set; it is not computed from the
         * other fee fields.
         */
        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }

        public String getCarTypeCode() {
            return carTypeCode;
        }

        public void setCarTypeCode(String carTypeCode) {
            this.carTypeCode = carTypeCode;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        public String getCarTypeId() {
            return carTypeId;
        }

        public void setCarTypeId(String carTypeId) {
            this.carTypeId = carTypeId;
        }

        public String getCarSuppliers() {
            return carSuppliers;
        }

        public void setCarSuppliers(String carSuppliers) {
            this.carSuppliers = carSuppliers;
        }

        public String getNightFee() {
            return nightFee;
        }

        public void setNightFee(String nightFee) {
            this.nightFee = nightFee;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        public String getNormalFee() {
            return normalFee;
        }

        public void setNormalFee(String normalFee) {
            this.normalFee = normalFee;
        }

        public String getNormalTimeFee() {
            return normalTimeFee;
        }

        public void setNormalTimeFee(String normalTimeFee) {
            this.normalTimeFee = normalTimeFee;
        }

        public String getEmptyFee() {
            return emptyFee;
        }

        public void setEmptyFee(String emptyFee) {
            this.emptyFee = emptyFee;
        }

        public String getKiloLength() {
            return kiloLength;
        }

        public void setKiloLength(String kiloLength) {
            this.kiloLength = kiloLength;
        }

        public String getTimeLengthMinute() {
            return timeLengthMinute;
        }

        public void setTimeLengthMinute(String timeLengthMinute) {
            this.timeLengthMinute = timeLengthMinute;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        public String getNormalUnitPrice() {
            return normalUnitPrice;
        }

        public void setNormalUnitPrice(String normalUnitPrice) {
            this.normalUnitPrice = normalUnitPrice;
        }
    }
}
