/*
 * Holds a submission with six string fields: ids, a user number, an amount and creator details. It
 * extends nothing, so it carries none of the BaseParamEntity fields, and every field is null until
 * its setter is called.
 */
package com.pelveria.entity;

/**
 * 欠款提醒提交
 */
public class AddCreditedEntity {

    /**
     * ID : 0
     * EntId : 0
     * UserNo : string
     * ApplayMoney : string
     * CreateBy : string
     * CreateID : string
     */

    private String ID;
    /**
     * ID and EntId are strings, although the sample shows 0, so callers convert numbers to text
     * themselves.
     */
    private String EntId;
    private String UserNo;
    /**
     * ApplayMoney is a string amount, spelled as it stands; its setter accepts any text without a
     * format check.
     */
    private String ApplayMoney;
    private String CreateBy;
    private String CreateID;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setEntId(String EntId) {
        this.EntId = EntId;
    }

    public void setUserNo(String UserNo) {
        this.UserNo = UserNo;
    }

    public void setApplayMoney(String ApplayMoney) {
        this.ApplayMoney = ApplayMoney;
    }

    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    public void setCreateID(String CreateID) {
        this.CreateID = CreateID;
    }

    public String getID() {
        return ID;
    }

    public String getEntId() {
        return EntId;
    }

    public String getUserNo() {
        return UserNo;
    }

    public String getApplayMoney() {
        return ApplayMoney;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public String getCreateID() {
        return CreateID;
    }
}
