/*
 * Invoice history request carrying one enterprise id, settable but not readable here.
 */
package com.pelveria.entity;

/**
 * 查询发票历史：请求参数
 */
public class QueryInvoiceReqEntity {

    private String entId;

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
