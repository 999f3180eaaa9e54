/*
 * Maps each ad position constant to a string code from "1" to "7", returned by getType; there is
 * no reverse lookup from code to constant.
 */
package com.pelveria.enums;

public enum AdPostionEnum {

    WEB("1"),
    FENXIAO("2"),
    APPIDNEX("3"),
    APPCHAPING("4"),
    RECHARGE("5"),
    WELCOME("6"),
    CARPOOL("7");

    private String type;

    AdPostionEnum(String s) {
        this.type = s;
    }

    public String getType() {
        return this.type;
    }
}
