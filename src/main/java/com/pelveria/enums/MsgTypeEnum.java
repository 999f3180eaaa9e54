/*
 * Maps message type keys such as "sys" to display names, with lookups that return either the
 * matching constant or just its value.
 */
package com.pelveria.enums;

public enum MsgTypeEnum {

    URL("activePush", "打开URL"),
    ACTIVITY("activity", "活动消息列表"),
    PERSON("person", "私人消息列表"),
    SYS("sys", "系统消息列表");


    private String key;
    private String value;

    MsgTypeEnum() {

    }

    private MsgTypeEnum(String key, String value) {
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
     * Calls equals on the argument, so a null key throws NullPointerException instead of returning
     * null; an unmatched key returns null.
     */
    public static MsgTypeEnum getMsgTypeEnum(String key) {
        for (MsgTypeEnum mte : MsgTypeEnum.values()) {
            if (key.equals(mte.getKey())) {
                return mte;
            }
        }
        return null;
    }

    /**
     * Scans the same way but yields the value, so "person" gives PERSON's display name.
     */
    public static String getMsgTypeEnumValue(String key) {
        for (MsgTypeEnum c : MsgTypeEnum.values()) {
            if (key.equals(c.getKey())) {
                return c.getValue();
            }
        }
        return null;
    }
}
