/*
 * Read-only holder for a push message's type and url; nothing in this class assigns either field.
 */
package com.pelveria.entity;

/**
 * 推送消息附加信息
 */
public class PushMsgExtraEntity {

    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
