/*
 * Describes one car type: a type code, a display name, two int image ids (imgRes and unSelImgRes)
 * and an estimated price string. It is Serializable, and all its fields are strings or ints.
 */
package com.pelveria.entity;

import java.io.Serializable;

/**
 * 类说明   叫车类型
 */
public class CarTypeEntity implements Serializable {
    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    private String carType;
    private String carName;

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    /**
     * Prints carName and both image ids only. carType and estimatePrice are left out, so two
     * entries that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "CarTypeEntity{" +
                "carName='" + carName + '\'' +
                ", imgRes='" + imgRes + '\'' +
                ", unSelImgRes='" + unSelImgRes + '\'' +
                '}';
    }

    /**
     * imgRes and unSelImgRes are ints, so an unset id reads 0 rather than null.
     */
    private int imgRes;

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public int getUnSelImgRes() {
        return unSelImgRes;
    }

    public void setUnSelImgRes(int unSelImgRes) {
        this.unSelImgRes = unSelImgRes;
    }

    private int unSelImgRes;

    public String getEstimatePrice() {
        return estimatePrice;
    }

    public void setEstimatePrice(String estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    /**
     * The estimate is kept as text and stays null until setEstimatePrice is called.
     */
    private String estimatePrice;
}
