/*
 * Request for the detail of one repayment record, identified by an enterprise id plus a record id,
 * both write-only.
 */
package com.pelveria.entity;

/**
 * 还款记录明细请求参数
 */
public class RefundRecordDetaileEntity {

    private String entId;
    private String id;

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
