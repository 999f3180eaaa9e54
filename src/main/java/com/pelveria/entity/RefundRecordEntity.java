/*
 * Credit and repayment record request carrying only an enterprise id, with a setter and no getter.
 */
package com.pelveria.entity;

/**
 * 企业授信、还款记录请求参数
 */
public class RefundRecordEntity {

    private String entId;

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
