/*
 * Request parameters that add an enterprise id string to the inherited BaseParamEntity fields.
 */
package com.pelveria.entity;

/**
 * 猎装信通请求处理
 */
public class ActivateReqEntity extends BaseParamEntity {
    private String entId;
    public void setEntId(String entId) {
        this.entId = entId;
    }
    public String getEntId() {
        return entId;
    }
}
