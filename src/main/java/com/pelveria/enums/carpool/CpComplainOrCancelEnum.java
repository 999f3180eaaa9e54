/*
 * Four constants name the cancel and complain actions, and each one carries a key string equal to
 * its own constant name.
 */
package com.pelveria.enums.carpool;

public enum CpComplainOrCancelEnum {
    //取消行程  -c_cancel  投诉  -c_complain
    C_CANCEL("C_CANCEL"),
    C_COMPLAIN("C_COMPLAIN"),
    P_CANCEL("P_CANCEL"),
    P_COMPLAIN("P_COMPLAIN");
    private String key;

    CpComplainOrCancelEnum(String k) {
        this.key = k;
    }

    public String getKey() {
        return key;
    }
}
