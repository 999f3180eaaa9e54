/*
 * Pairs each order status with a numeric string code and a display name, and converts between the
 * two by scanning all constants.
 */
package com.pelveria.enums;

public enum CarStatusEnum {

    UNREPLY("200", "待应答"),
    WATING("210", "待服务"),
    SERVICING("220", "服务中"),
    UNCONFIRM("300", "待确认"),
    UNPAY("310", "待个人支付"),
    FINISH("500", "已完成"),
    CANCEL("400", "已取消"), FAILURE("311", "失败");

    private String code;
    private String name;

    CarStatusEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /**
     * These setters change the shared enum constant for the whole program, so later lookups by
     * code or name see the new value.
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

    /**
     * Returns the code of the first constant whose name equals the argument, or null when none
     * matches. A null argument also gives null, because equals is called on the constant's name.
     */
    public static String getStatusCode(String name) {
        for (CarStatusEnum carStatusEnum : CarStatusEnum.values()) {
            if (carStatusEnum.name.equals(name)) {
                return carStatusEnum.code;
            }
        }
        return null;
    }

    /**
     * Scans the same way by code, so "500" gives FINISH's name; an unknown or null code returns
     * null.
     */
    public static String getStatusName(String code) {
        for (CarStatusEnum carStatusEnum : CarStatusEnum.values()) {
            if (carStatusEnum.code.equals(code)) {
                return carStatusEnum.name;
            }
        }
        return null;
    }
}
