/*
 * Response to the car application submit call. It holds the common BaseResult fields and one
 * result object that returns the applicant's personal, job, income, contact, car and repayment
 * details, all as strings.
 */
package com.pelveria.ui.activity.car_financial.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;

/**
 * 提交车辆申请：返回结果
 */
public class ApplyResult extends BaseResult {

    /**
     * Null when the response carries no result object.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Serializable, so the whole result can be put into a Bundle or an Intent extra.
     */
    public static class ResultBean implements Serializable {

        /**
         * name, phone and idNumber come back as plain strings; this class neither parses nor
         * checks them.
         */
        private String name;
        private String phone;
        private String idNumber;
        /**
         * The applicant's home city, detailed address and liveType.
         */
        private String liveCity;
        private String liveDetailAddress;
        private String liveType;
        /**
         * bizNo is kept exactly as received.
         */
        private String bizNo;
        /**
         * Job fields. entryTimeString holds the entry time as text, not as a parsed date.
         */
        private String engageIndustry;
        private String companyName;
        private String entryTimeString;
        private String companyCity;
        private String companyTelephone;
        private String companyDetailAddress;
        /**
         * monthIncome stays a string, so any arithmetic on it must first parse it.
         */
        private String monthIncome;
        private String payWay;
        /**
         * isHaveSocialSecurity is a string, not a boolean, so it must be compared as text.
         */
        private String isHaveSocialSecurity;
        /**
         * Two contacts, each with a relation, a name and a phone.
         */
        private String firstContactRelation;
        private String firstContactName;
        private String firstContactPhone;
        private String secondContactRelation;
        private String secondContactName;
        private String secondContactPhone;
        /**
         * The chosen price range, brand, model and plate city.
         */
        private String carPriceRange;
        private String carBrand;
        private String carModel;
        private String carPlateCity;
        /**
         * The repayment account number and reservePhone.
         */
        private String repayAccountNo;
        private String reservePhone;

        /**
         * Getters only: the class has no setters and never assigns its fields, so a field missing
         * from the response stays null.
         */
        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getLiveCity() {
            return liveCity;
        }

        public String getLiveDetailAddress() {
            return liveDetailAddress;
        }

        public String getLiveType() {
            return liveType;
        }

        public String getBizNo() {
            return bizNo;
        }

        public String getEngageIndustry() {
            return engageIndustry;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getEntryTimeString() {
            return entryTimeString;
        }

        public String getCompanyCity() {
            return companyCity;
        }

        public String getCompanyTelephone() {
            return companyTelephone;
        }

        public String getCompanyDetailAddress() {
            return companyDetailAddress;
        }

        public String getMonthIncome() {
            return monthIncome;
        }

        public String getPayWay() {
            return payWay;
        }

        public String getIsHaveSocialSecurity() {
            return isHaveSocialSecurity;
        }

        public String getFirstContactRelation() {
            return firstContactRelation;
        }

        public String getFirstContactName() {
            return firstContactName;
        }

        public String getFirstContactPhone() {
            return firstContactPhone;
        }

        public String getSecondContactRelation() {
            return secondContactRelation;
        }

        public String getSecondContactName() {
            return secondContactName;
        }

        public String getSecondContactPhone() {
            return secondContactPhone;
        }

        public String getCarPriceRange() {
            return carPriceRange;
        }

        public String getCarBrand() {
            return carBrand;
        }

        public String getCarModel() {
            return carModel;
        }

        public String getCarPlateCity() {
            return carPlateCity;
        }

        public String getRepayAccountNo() {
            return repayAccountNo;
        }

        public String getReservePhone() {
            return reservePhone;
        }
    }
}
