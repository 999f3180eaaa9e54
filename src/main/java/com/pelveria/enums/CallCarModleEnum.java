package com.pelveria.enums;

public enum CallCarModleEnum {

    CARMODLE_ROUTER("0"),
    CARMODLE_INNER("1");

    /**
     * The call mode sent as callCarModel: "0" external, "1" internal (as CallCarActivity.strCallMode).
     */
    private String index;

    CallCarModleEnum(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }
}
