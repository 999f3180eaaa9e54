package com.pelveria.enums;

public enum ChargeType {

    WEIXIN("weixin", "微信"),
    ALIPAY("alipay", "支付宝");

    private String key;
    private String value;

    ChargeType(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The label of a pay channel key. A null or unknown key returns null.
     */
    public static String getValueByKey(String key) {
        for (ChargeType ct : ChargeType.values()) {
            if (ct.key.equals(key)) {
                return ct.value;
            }
        }
        return null;
    }
}
