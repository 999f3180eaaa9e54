/*
 * Request bean for checking an SMS code, adding a user phone, the code, an id and an enterprise id
 * to the BaseParamEntity parameters.
 */
package com.pelveria.entity;

/**
 * Class 验证短信验证码请求
 **/

public class VerifySmsCodeReqEntity extends BaseParamEntity {


    private String userPhone;
    private String smsCode;
    private String id;
    private String entId;

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * smsCode is stored as given; no length or digit check is made here, so any format check has
     * to be done by whoever uses the value.
     */
    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getId() {
        return id;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
