/*
 * Holds the applicant, employment, contact, vehicle and repayment details of a credit-line
 * application as plain string properties, together with the app user id, phone and token. Nothing
 * here validates, parses or links fields. Each setter stores its argument as given, including
 * null, and each getter returns the stored reference. Two identity fields start with preset
 * values, and every other field stays null until it is set. The applicant fields match by name
 * those of SearchCommitStateResult.ResultBean, so copying a record between the two means pairing
 * same-named getters and setters.
 */
package com.pelveria.ui.activity.car_financial.entity;

import com.pelveria.entity.BaseParamEntity;

//申请额度参数
public class ApplyEntity extends BaseParamEntity {

    /**
     * Preset so that a newly built instance already carries this code. A caller needs
     * setEntityCode only to send a different one, and passing null there clears it.
     */
    private String entityCode = "C1002";
    /**
     * Preset name that goes with entityCode. Changing one through its setter does not update the
     * other, so the caller must keep the two in step.
     */
    private String entityName = "汽车金融业务部";
    private String name;
    /**
     * Identity and contact values are stored exactly as given, so any format check on the ID
     * number or phone has to happen before the setter is called.
     */
    private String idNumber;
    private String phone;
    private String liveCity;
    /**
     * City and street address are separate fields, and neither setter combines or splits them.
     */
    private String liveDetailAddress;
    private String applyLocation;
    private String engageIndustry;
    private String companyName;
    /**
     * Kept as text rather than a date type, so the getter returns whatever format the caller
     * wrote, and no parsing happens here.
     */
    private String entryTime;
    private String companyCity;
    private String companyTelephone;
    private String companyDetailAddress;
    /**
     * The two contacts are held as parallel groups of relation, name and phone. The groups are
     * independent, so filling the first neither requires nor copies into the second.
     */
    private String firstContactRelation;
    private String firstContactName;
    private String firstContactPhone;
    private String secondContactRelation;
    private String secondContactName;
    private String secondContactPhone;
    /**
     * Price range, brand, model and plate city describe the vehicle. The range is a single string,
     * not a pair of numbers.
     */
    private String carPriceRange;
    private String carBrand;
    private String carModel;
    private String carPlateCity;
    /**
     * Account number, bank name and reserved phone are held as text, so an account number with
     * leading zeros keeps them.
     */
    private String repayAccountNo;
    private String repayBankName;
    private String reservePhone;
    /**
     * Stored as given; the class neither generates nor checks it.
     */
    private String bizNo;
    /**
     * The app user id, phone and token are separate from the applicant's own phone field above, so
     * the two phones can hold different values.
     */
    private String appUserId;
    private String appPhone;
    private String appToken;
    /**
     * A flag held as text, so callers compare string values rather than booleans. It stays null
     * until set.
     */
    private String isApply;
    /**
     * Housing type, social security, pay method and monthly income are also strings. monthIncome
     * is not numeric here, so any amount check needs parsing by the caller.
     */
    private String liveType;
    private String isHaveSocialSecurity;
    private String payWay;
    private String monthIncome;

    /**
     * Returns null if setMonthIncome was never called, because this field has no default.
     */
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

    /**
     * Returns the preset value unless setEntityCode has replaced it.
     */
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

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAppPhone() {
        return appPhone;
    }

    public void setAppPhone(String appPhone) {
        this.appPhone = appPhone;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }
}
