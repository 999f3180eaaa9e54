/*
 * Request for car price rules that adds city, supplier and catTypeCode strings to the
 * BaseParamEntity fields.
 */
package com.pelveria.entity;

/**
 * 类说明   获取车辆价格规则
 */
public class CarPriceRuleReqEntity extends BaseParamEntity {
    private String city;
    private String supplier;

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getCatTypeCode() {
        return catTypeCode;
    }

    public void setCatTypeCode(String catTypeCode) {
        this.catTypeCode = catTypeCode;
    }

    /**
     * Declared after its accessors, which has no effect on them; it is null until setCatTypeCode
     * is called.
     */
    private String catTypeCode ;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }


}
