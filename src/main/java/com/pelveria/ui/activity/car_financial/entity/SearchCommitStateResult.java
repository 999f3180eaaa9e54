/*
 * Models a BaseResult that carries an application record, one car order, a list of credit usage
 * entries and a list of repayment instalments. Every type here, outer and nested, implements
 * Serializable, so the whole object graph can go through Java serialization without a
 * NotSerializableException from a nested bean. All values, including amounts, dates and statuses,
 * are strings stored exactly as set; nothing computes, parses or cross-checks them. Every part
 * stays null until its setter is called, so readers must check each getter's result before using
 * it.
 */
package com.pelveria.ui.activity.car_financial.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * Description:查询提交状态
 */
public class SearchCommitStateResult extends BaseResult implements Serializable {

    /**
     * The application record, with status, amount, due-date and file fields that ApplyEntity
     * lacks. It is null until setResult is called.
     */
    private ResultBean result;
    /**
     * A single order rather than a list, so one reply holds at most one car order.
     */
    private CarOrderBean carOrder;
    /**
     * Getters return the stored list itself, so a caller that changes the returned list also
     * changes this object. A null list and an empty list are different states to a reader.
     */
    private List<UseRecordBean> useRecord;
    /**
     * Instalments keep the order in which the list was set. Nothing here sorts them by repayCycle
     * or by date.
     */
    private List<CarRepayDetailBean> carRepayDetail;

    /**
     * Returns the stored bean itself, so edits made through it change this reply.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public List<UseRecordBean> getUseRecord() {
        return useRecord;
    }

    public void setUseRecord(List<UseRecordBean> useRecord) {
        this.useRecord = useRecord;
    }

    public CarOrderBean getCarOrder() {
        return carOrder;
    }

    public void setCarOrder(CarOrderBean carOrder) {
        this.carOrder = carOrder;
    }

    public List<CarRepayDetailBean> getCarRepayDetail() {
        return carRepayDetail;
    }

    public void setCarRepayDetail(List<CarRepayDetailBean> carRepayDetail) {
        this.carRepayDetail = carRepayDetail;
    }

    /**
     * Matches ApplyEntity's applicant, employment, contact, vehicle, repayment and bizNo fields by
     * name, but lacks its app user id, phone, token and isApply. It adds remark, fbStatus,
     * creditAmount, dueDate, entryTimeString, dueDateString and three file paths. These extra
     * fields have no counterpart in ApplyEntity and are lost when a record is copied over by name.
     */
    public static class ResultBean implements Serializable {

        /**
         * Unlike the two request classes, these have no defaults, so they stay null unless the
         * reply sets them.
         */
        private String entityCode;
        private String entityName;
        private String name;
        private String idNumber;
        private String phone;
        private String liveCity;
        private String liveDetailAddress;
        private String applyLocation;
        private String engageIndustry;
        private String companyName;
        private String entryTime;
        private String companyCity;
        private String companyTelephone;
        private String companyDetailAddress;
        private String firstContactRelation;
        private String firstContactName;
        private String firstContactPhone;
        private String secondContactRelation;
        private String secondContactName;
        private String secondContactPhone;
        private String carPriceRange;
        private String carBrand;
        private String carModel;
        private String carPlateCity;
        private String repayAccountNo;
        private String repayBankName;
        private String reservePhone;
        private String remark;
        private String bizNo;
        /**
         * Status is text, so callers compare strings. No set of allowed values is enforced here.
         */
        private String fbStatus;
        /**
         * The amount is kept as a string, so arithmetic or number formatting needs parsing by the
         * reader. A null or non-numeric value is not caught here.
         */
        private String creditAmount;
        /**
         * dueDate and dueDateString are independent fields, as are entryTime and entryTimeString.
         * Setting one never fills the other, so a reader must choose the form it needs and handle
         * the other being null.
         */
        private String dueDate;
        private String entryTimeString;
        /**
         * Three fixed path slots rather than a list. A file that is not present leaves its slot
         * null, and a fourth file has nowhere to go.
         */
        private String file1Path;
        private String file2Path;
        private String file3Path;
        private String dueDateString;
        /**
         * These four use the same names as in ApplyEntity, so a copy between the two by name
         * carries them over.
         */
        private String liveType;
        private String isHaveSocialSecurity;
        private String payWay;
        private String monthIncome;

        public String getMonthIncome() {
            return monthIncome;
        }

        public void setMonthIncome(String monthIncome) {
            this.monthIncome = monthIncome;
        }

        public String getPayWay() {
            return payWay;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public String getIsHaveSocialSecurity() {
            return isHaveSocialSecurity;
        }

        public void setIsHaveSocialSecurity(String isHaveSocialSecurity) {
            this.isHaveSocialSecurity = isHaveSocialSecurity;
        }

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public String getEntryTimeString() {
            return entryTimeString;
        }

        public void setEntryTimeString(String entryTimeString) {
            this.entryTimeString = entryTimeString;
        }

        public String getFile1Path() {
            return file1Path;
        }

        public void setFile1Path(String file1Path) {
            this.file1Path = file1Path;
        }

        public String getFile2Path() {
            return file2Path;
        }

        public void setFile2Path(String file2Path) {
            this.file2Path = file2Path;
        }

        public String getFile3Path() {
            return file3Path;
        }

        public void setFile3Path(String file3Path) {
            this.file3Path = file3Path;
        }

        public String getDueDateString() {
            return dueDateString;
        }

        public void setDueDateString(String dueDateString) {
            this.dueDateString = dueDateString;
        }

        public String getEntityCode() {
            return entityCode;
        }

        public void setEntityCode(String entityCode) {
            this.entityCode = entityCode;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLiveCity() {
            return liveCity;
        }

        public void setLiveCity(String liveCity) {
            this.liveCity = liveCity;
        }

        public String getLiveDetailAddress() {
            return liveDetailAddress;
        }

        public void setLiveDetailAddress(String liveDetailAddress) {
            this.liveDetailAddress = liveDetailAddress;
        }

        public String getApplyLocation() {
            return applyLocation;
        }

        public void setApplyLocation(String applyLocation) {
            this.applyLocation = applyLocation;
        }

        public String getEngageIndustry() {
            return engageIndustry;
        }

        public void setEngageIndustry(String engageIndustry) {
            this.engageIndustry = engageIndustry;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getEntryTime() {
            return entryTime;
        }

        public void setEntryTime(String entryTime) {
            this.entryTime = entryTime;
        }

        public String getCompanyCity() {
            return companyCity;
        }

        public void setCompanyCity(String companyCity) {
            this.companyCity = companyCity;
        }

        public String getCompanyTelephone() {
            return companyTelephone;
        }

        public void setCompanyTelephone(String companyTelephone) {
            this.companyTelephone = companyTelephone;
        }

        public String getCompanyDetailAddress() {
            return companyDetailAddress;
        }

        public void setCompanyDetailAddress(String companyDetailAddress) {
            this.companyDetailAddress = companyDetailAddress;
        }

        public String getFirstContactRelation() {
            return firstContactRelation;
        }

        public void setFirstContactRelation(String firstContactRelation) {
            this.firstContactRelation = firstContactRelation;
        }

        public String getFirstContactName() {
            return firstContactName;
        }

        public void setFirstContactName(String firstContactName) {
            this.firstContactName = firstContactName;
        }

        public String getFirstContactPhone() {
            return firstContactPhone;
        }

        public void setFirstContactPhone(String firstContactPhone) {
            this.firstContactPhone = firstContactPhone;
        }

        public String getSecondContactRelation() {
            return secondContactRelation;
        }

        public void setSecondContactRelation(String secondContactRelation) {
            this.secondContactRelation = secondContactRelation;
        }

        public String getSecondContactName() {
            return secondContactName;
        }

        public void setSecondContactName(String secondContactName) {
            this.secondContactName = secondContactName;
        }

        public String getSecondContactPhone() {
            return secondContactPhone;
        }

        public void setSecondContactPhone(String secondContactPhone) {
            this.secondContactPhone = secondContactPhone;
        }

        public String getCarPriceRange() {
            return carPriceRange;
        }

        public void setCarPriceRange(String carPriceRange) {
            this.carPriceRange = carPriceRange;
        }

        public String getCarBrand() {
            return carBrand;
        }

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getCarPlateCity() {
            return carPlateCity;
        }

        public void setCarPlateCity(String carPlateCity) {
            this.carPlateCity = carPlateCity;
        }

        public String getRepayAccountNo() {
            return repayAccountNo;
        }

        public void setRepayAccountNo(String repayAccountNo) {
            this.repayAccountNo = repayAccountNo;
        }

        public String getRepayBankName() {
            return repayBankName;
        }

        public void setRepayBankName(String repayBankName) {
            this.repayBankName = repayBankName;
        }

        public String getReservePhone() {
            return reservePhone;
        }

        public void setReservePhone(String reservePhone) {
            this.reservePhone = reservePhone;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getBizNo() {
            return bizNo;
        }

        public void setBizNo(String bizNo) {
            this.bizNo = bizNo;
        }

        public String getFbStatus() {
            return fbStatus;
        }

        public void setFbStatus(String fbStatus) {
            this.fbStatus = fbStatus;
        }

        public String getCreditAmount() {
            return creditAmount;
        }

        public void setCreditAmount(String creditAmount) {
            this.creditAmount = creditAmount;
        }

        public String getDueDate() {
            return dueDate;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }
    }

    /**
     * Car order summary. carType exists only here, while carBrand and carModel reuse names from
     * the application record but are stored separately, so the two records can hold different
     * values.
     */
    public static class CarOrderBean implements Serializable {

        private String carType;
        private String carBrand;
        private String carModel;
        /**
         * The order date is carried as text, and nothing here converts it to a date.
         */
        private String orderDateString;

        public String getCarBrand() {
            return carBrand;
        }

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getOrderDateString() {
            return orderDateString;
        }

        public void setOrderDateString(String orderDateString) {
            this.orderDateString = orderDateString;
        }
    }

    /**
     * One credit usage entry made of a name, an amount and a date, all text.
     */
    public static class UseRecordBean implements Serializable {

        private String name;
        /**
         * The amount is text, so summing entries means parsing each one. A null or non-numeric
         * value would fail at that parsing, not here.
         */
        private String useAmount;
        private String useDate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUseAmount() {
            return useAmount;
        }

        public void setUseAmount(String useAmount) {
            this.useAmount = useAmount;
        }

        public String getUseDate() {
            return useDate;
        }

        public void setUseDate(String useDate) {
            this.useDate = useDate;
        }
    }

    /**
     * One repayment instalment: the amount with its principal and interest parts, the scheduled
     * and actual repayment dates, and overdue interest and days.
     */
    public static class CarRepayDetailBean implements Serializable {

        /**
         * The cycle is also text, so sorting instalments by comparing strings puts "10" before
         * "2". Numeric order needs parsing first.
         */
        private String repayCycle;
        private String repayAmount;
        /**
         * Principal and interest are stored independently of repayAmount. No sum is derived or
         * checked here, so a reader that needs all three reads each getter.
         */
        private String repayPrincipal;
        private String repayInterest;
        /**
         * A string with no enforced values, so comparisons must match the exact text.
         */
        private String repayStatus;
        private String repayDateString;
        /**
         * The actual repayment date is separate from the scheduled repayDateString and stays null
         * until set. Readers must therefore handle a scheduled date that has no actual date.
         */
        private String realRepayDateString;
        /**
         * Overdue interest and overdue days are both text, so "0" and null are different states to
         * a reader.
         */
        private String overDueInterestString;
        private String overDueDay;

        public String getOverDueInterestString() {
            return overDueInterestString;
        }

        public void setOverDueInterestString(String overDueInterestString) {
            this.overDueInterestString = overDueInterestString;
        }

        public String getOverDueDay() {
            return overDueDay;
        }

        public void setOverDueDay(String overDueDay) {
            this.overDueDay = overDueDay;
        }

        public String getRepayCycle() {
            return repayCycle;
        }

        public void setRepayCycle(String repayCycle) {
            this.repayCycle = repayCycle;
        }

        public String getRepayAmount() {
            return repayAmount;
        }

        public void setRepayAmount(String repayAmount) {
            this.repayAmount = repayAmount;
        }

        public String getRepayPrincipal() {
            return repayPrincipal;
        }

        public void setRepayPrincipal(String repayPrincipal) {
            this.repayPrincipal = repayPrincipal;
        }

        public String getRepayInterest() {
            return repayInterest;
        }

        public void setRepayInterest(String repayInterest) {
            this.repayInterest = repayInterest;
        }

        public String getRepayStatus() {
            return repayStatus;
        }

        public void setRepayStatus(String repayStatus) {
            this.repayStatus = repayStatus;
        }

        public String getRepayDateString() {
            return repayDateString;
        }

        public void setRepayDateString(String repayDateString) {
            this.repayDateString = repayDateString;
        }

        public String getRealRepayDateString() {
            return realRepayDateString;
        }

        public void setRealRepayDateString(String realRepayDateString) {
            // Stores the reference as given, with no copy and no format check.
            this.realRepayDateString = realRepayDateString;
        }
    }
}
