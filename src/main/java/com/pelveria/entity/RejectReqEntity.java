/*
 * Rejection reason request holding one enterprise id, with a setter only.
 */
package com.pelveria.entity;

/**
 * 查询拒绝原因：请求参数
 */
public class RejectReqEntity {

    private String entId;

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
