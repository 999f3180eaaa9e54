/*
 * Request carrying an id and a company id for user-info lookup; setters only, no getters.
 */
package com.pelveria.entity;

/**
 * 获取用户信息、合同申请：请求参数
 */
public class GetUserInfoReqEntity {

    private String id;
    private String entId;

    public void setId(String id) {
        this.id = id;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
