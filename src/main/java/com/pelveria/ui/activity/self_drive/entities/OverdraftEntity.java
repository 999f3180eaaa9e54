/*
 * Holds three string parameters, entId, callCarModel and innerCarModel, on top of what
 * BaseParamEntity supplies; each starts null and its setter stores the given value without checks,
 * so callers must fill every field they need before use.
 */
package com.pelveria.ui.activity.self_drive.entities;

import com.pelveria.entity.BaseParamEntity;

public class OverdraftEntity extends BaseParamEntity{
    private String entId;
    private String callCarModel;
    private String innerCarModel;
    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getCallCarModel() {
        return callCarModel;
    }

    public void setCallCarModel(String callCarModel) {
        this.callCarModel = callCarModel;
    }

    public String getInnerCarModel() {
        return innerCarModel;
    }

    public void setInnerCarModel(String innerCarModel) {
        this.innerCarModel = innerCarModel;
    }
}
