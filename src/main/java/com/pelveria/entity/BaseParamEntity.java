/*
 * Holds the app version and device token as set-only strings; nothing in this class fills them
 * automatically.
 */
package com.pelveria.entity;

/**
 * 请求参数基类
 */
public class BaseParamEntity {

    private String appVersion;
    private String deviceToken;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
