/*
 * Request bean that adds an enterprise id to the parameters inherited from BaseParamEntity.
 */
package com.pelveria.entity;

/**
 * Class 预充值请求
 **/

public class PrepaidCardReqEntity extends BaseParamEntity {

    private String entId;


    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEntId() {
        return entId;
    }
}
