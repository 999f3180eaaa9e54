/*
 * Collects twelve string fields describing a car to add, from car number, brand and model to
 * owner, company and creator ids; every field has only a setter, so the caller fills the object
 * and no method here reads it back.
 */
package com.pelveria.entity;

/**
 * 添加个人车辆：请求参数
 */
public class AddPersonCarReqEntity {

    private String carNumber;
    private String carBrand;
    private String carModel;
    private String carOwner;
    private String vehicleUse;
    /**
     * Code and name of the car type are separate fields, and nothing here keeps them consistent
     * with each other.
     */
    private String carTypeCode;
    private String carTypeName;
    private String id;
    private String carOwnerId;
    /**
     * Phone and ids are plain Strings, so this class checks no format or length.
     */
    private String carOwnerPhone;
    private String carEntId;
    private String carCreaterId;

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setCarOwner(String carOwner) {
        this.carOwner = carOwner;
    }

    public void setVehicleUse(String vehicleUse) {
        this.vehicleUse = vehicleUse;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCarOwnerId(String carOwnerId) {
        this.carOwnerId = carOwnerId;
    }

    public void setCarOwnerPhone(String carOwnerPhone) {
        this.carOwnerPhone = carOwnerPhone;
    }

    public void setCarEntId(String carEntId) {
        this.carEntId = carEntId;
    }

    public void setCarCreaterId(String carCreaterId) {
        this.carCreaterId = carCreaterId;
    }
}
