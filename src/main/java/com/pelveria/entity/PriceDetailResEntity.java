/*
 * Price-breakdown response for one order: payAmount plus the charges startPrice through
 * otherPrice, and the discount and activity amounts. All are strings with getters only, so any
 * arithmetic, such as totaling the charges, must parse them first. Nothing here performs or checks
 * such a total.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 价格明细：返回结果
 */
public class PriceDetailResEntity extends BaseResult {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        /**
         * payAmount is stored separately, not computed from the fields below, so it can differ
         * from their sum.
         */
        private String payAmount;
        private String startPrice;
        private String normalPrice;
        private String durationPrice;
        private String farPrice;
        private String nightPrice;
        /**
         * minPrice is just another string, and nothing here applies it as a floor.
         */
        private String minPrice;
        private String cancelPrice;
        private String cleanPrice;
        private String otherPrice;
        private String discountAmount;
        private String activityAmount;

        public String getPayAmount() {
            return payAmount;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public String getNormalPrice() {
            return normalPrice;
        }

        public String getDurationPrice() {
            return durationPrice;
        }

        public String getFarPrice() {
            return farPrice;
        }

        public String getNightPrice() {
            return nightPrice;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getCancelPrice() {
            return cancelPrice;
        }

        public String getCleanPrice() {
            return cleanPrice;
        }

        public String getOtherPrice() {
            return otherPrice;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getActivityAmount() {
            return activityAmount;
        }
    }
}
