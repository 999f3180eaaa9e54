/*
 * Maps numeric push type keys from "0" to "4" to string values, with lookups by key, by value, and
 * from key straight to value.
 */
package com.pelveria.enums;

public enum PushTypeEnum {

    URL("0", "activePush"),
    /**
     * These constants do not pair up by name with MsgTypeEnum: ACTIVITY carries "sys" and SYS
     * carries "activity".
     */
    ACTIVITY("1", "sys"),
    PERSON("2", "person"),
    SYS("3", "activity"),
    CZ("4", "cz");

    private String key;
    private String value;

    private PushTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Like the other lookups here, it calls equals on the argument, so a null key or value throws
     * NullPointerException, and no match returns null.
     */
    public static PushTypeEnum getMsgTypeEnumByKey(String key) {
        for (PushTypeEnum pte : PushTypeEnum.values()) {
            if (key.equals(pte.getKey())) {
                return pte;
            }
        }
        return null;
    }

    public static PushTypeEnum getMsgTypeEnumByValue(String value) {
        for (PushTypeEnum pte : PushTypeEnum.values()) {
            if (value.equals(pte.getValue())) {
                return pte;
            }
        }
        return null;
    }

    /**
     * For example, "1" returns "sys", which comes from ACTIVITY.
     */
    public static String getMsgTypeEnumValue(String key) {
        for (PushTypeEnum c : PushTypeEnum.values()) {
            if (key.equals(c.getKey())) {
                return c.getValue();
            }
        }
        return null;
    }
}
