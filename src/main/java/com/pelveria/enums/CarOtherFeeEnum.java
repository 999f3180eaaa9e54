/*
 * Holds two fixed double amounts, MIN at 0.0 and MAX at 999.0, read through getFee.
 */
package com.pelveria.enums;

public enum CarOtherFeeEnum {

    MIN(0.0),
    MAX(999.0);

    private double fee;

    CarOtherFeeEnum(double fee) {
        this.fee = fee;
    }

    public double getFee() {
        return fee;
    }
}
