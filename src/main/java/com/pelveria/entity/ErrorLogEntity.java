/*
 * Wraps one piece of application log text in the appLog field.
 */
package com.pelveria.entity;

public class ErrorLogEntity {
    private String appLog;

    public String getAppLog() {
        return appLog;
    }

    public void setAppLog(String appLog) {
        this.appLog = appLog;
    }
}
