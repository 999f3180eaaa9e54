/*
 * Fixed values: the temporary city label used for manual location and a recharge URL.
 */
package com.pelveria.constant;

public class FinalVariables {
    /***
     * 临时城市名称
     */
    public static final String TEMP_CITY = "手动定位";

    public static final String RECHARGE_URL = "http://recharge";
}
