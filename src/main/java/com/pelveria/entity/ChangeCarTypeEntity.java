/*
 * Holds the new car_type_code and the order_id it applies to for a car-type change request; both
 * fields are set-only.
 */
package com.pelveria.entity;

/**
 * 更换车型请求参数
 */
public class ChangeCarTypeEntity {

    private String car_type_code;
    private String order_id;

    public void setCar_type_code(String car_type_code) {
        this.car_type_code = car_type_code;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
