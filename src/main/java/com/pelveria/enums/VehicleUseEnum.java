/*
 * Pairs the two vehicle usage options with codes "1" and "2" and display names, converting either
 * way by scanning the constants.
 */
package com.pelveria.enums;

public enum VehicleUseEnum {

    SELF("1", "只能车主本人使用"),
    OTHERS("2", "允许其他员工使用");

    private String code;
    private String name;

    VehicleUseEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Setters rewrite the shared constant, which changes what the lookups below return.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static String getVehicleUseCode(String name) {
        for (VehicleUseEnum vehicleUseEnum : VehicleUseEnum.values()) {
            if (vehicleUseEnum.name.equals(name)) {
                return vehicleUseEnum.code;
            }
        }
        return null;
    }

    /**
     * Both lookups return the first match or null, and a null argument also yields null because
     * equals is called on the constant's field.
     */
    public static String getVehicleUseName(String code) {
        for (VehicleUseEnum vehicleUseEnum : VehicleUseEnum.values()) {
            if (vehicleUseEnum.code.equals(code)) {
                return vehicleUseEnum.name;
            }
        }
        return null;
    }
}
