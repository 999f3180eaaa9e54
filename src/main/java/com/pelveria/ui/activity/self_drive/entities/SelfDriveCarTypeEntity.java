/*
 * Carries four string parameters, entId, userId, innerCallCar and userPhone, alongside those of
 * BaseParamEntity; getters and setters store and return values unchanged, and unset fields stay
 * null.
 */
package com.pelveria.ui.activity.self_drive.entities;

import com.pelveria.entity.BaseParamEntity;

public class SelfDriveCarTypeEntity extends BaseParamEntity{
    private String entId;
    private String userId;
    /**
     * A String rather than a boolean, so whatever value it holds is passed as text.
     */
    private String innerCallCar;
    private String userPhone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInnerCallCar() {
        return innerCallCar;
    }

    public void setInnerCallCar(String innerCallCar) {
        this.innerCallCar = innerCallCar;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
