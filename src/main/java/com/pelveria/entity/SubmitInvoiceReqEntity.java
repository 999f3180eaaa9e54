/*
 * Request bean for submitting an invoice. It adds an enterprise id, invoice title, class, type and
 * value, recipient name, phone, zip and address, and trade ids to the BaseParamEntity parameters.
 * All fields are Strings with plain get/set pairs and no checks.
 */
package com.pelveria.entity;

/**
 * Class 提交发票请求
 **/

public class SubmitInvoiceReqEntity extends BaseParamEntity {


    private String entId;
    private String invoiceTitle;
    private String invoiceClass;
    private String invoiceType;
    /**
     * invoiceValue is text, so no amount format or range is enforced here.
     */
    private String invoiceValue;
    private String recipientName;
    private String recipientPhone;
    private String recipientZip;
    /**
     * tradeIds is one String; this class neither splits it nor checks its contents.
     */
    private String tradeIds;

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getInvoiceClass() {
        return invoiceClass;
    }

    public void setInvoiceClass(String invoiceClass) {
        this.invoiceClass = invoiceClass;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceValue() {
        return invoiceValue;
    }

    public void setInvoiceValue(String invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public String getRecipientZip() {
        return recipientZip;
    }

    public void setRecipientZip(String recipientZip) {
        this.recipientZip = recipientZip;
    }

    public String getTradeIds() {
        return tradeIds;
    }

    public void setTradeIds(String tradeIds) {
        this.tradeIds = tradeIds;
    }

    /**
     * recipientAddress is declared after the other accessors but is an ordinary field like the
     * rest; declaration order does not change how its accessors work.
     */
    private String recipientAddress;

    public String getRecipientAddress() {
        return recipientAddress;
    }

    public void setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
    }
}
