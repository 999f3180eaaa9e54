/*
 * Request parameters for querying an application's submission state. They hold the same preset
 * entity code and name as ApplyEntity plus the app user id, phone and token, all plain strings
 * stored as given.
 */
package com.pelveria.ui.activity.car_financial.entity;

import com.pelveria.entity.BaseParamEntity;

public class SearchCommitStateEntity extends BaseParamEntity {

    /**
     * These defaults match ApplyEntity's, so both requests name the same entity unless a caller
     * overrides one of them.
     */
    private String entityCode = "C1002";
    private String entityName = "汽车金融业务部";
    private String appUserId;
    private String appPhone;
    private String appToken;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAppPhone() {
        return appPhone;
    }

    public void setAppPhone(String appPhone) {
        this.appPhone = appPhone;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }
}
