/*
 * Ties each source constant to a string code from "1" to "4", read through getSource, with no
 * reverse lookup.
 */
package com.pelveria.enums;

public enum  AuthNameSourceEnum {

    ZHUANCAR("1"),
    ADDPERSONALCAR("2"),
    INNERCAR("3"),
    CARPOOL("4")
    ;

    private String source;

    AuthNameSourceEnum(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

}
