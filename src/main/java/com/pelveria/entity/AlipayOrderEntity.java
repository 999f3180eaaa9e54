/*
 * Builds a payment-order request with preset platform and source codes, optional bank-account and
 * risk fields, and order values the caller supplies. Most fields start with a default: fixed
 * codes, empty strings, a goods name and a json format. A caller who sets only the amount, notify
 * address, order number, contact, order time and sharing data therefore leaves no field null.
 * Those six stay null otherwise. Setters replace any value, the preset codes included, without
 * checks.
 */
package com.pelveria.entity;

public class AlipayOrderEntity {
//    systemId 接入系统ID
//    businessCode 业务号
//    platform 平台号
//    platType 唯一标识平台和平台帐号
//    paySource 支付来源
//    bankCode 银行编号
//    payMoney 支付金额
//    backAddress 支付通知地址
//    returnUrl 支付后返回的地址
//    cardNo 对私账户
//    bankAcctName 对私账户户名
//    bankIdType 证件类型
//    bankIdNo 证件号码
//    riskData 风控用数据
//    sharingData 账户分账数据
//    orderNo 订单号
//    userName 联系人
//    orderDatetime 订单时间

    private String SystemId = "4";
    private String BusinessCode = "1";
    private String Platform="4";
    private String PlatType="4";
    private String PaySource="3";

    /**
     * The bank, card, identity and risk fields start as empty strings, so reading them never
     * yields null even when no bank data is given.
     */
    private String BankCode="";
    /**
     * PayMoney is a string amount with no default and no format check, so it stays null until
     * setPayMoney is called.
     */
    private String PayMoney;
    private String BackAddress;
    private String ReturnUrl="";
    private String CardNo="";
    private String BankAcctName="";
    private String BankIdType="";
    private String BankIdNo="";
    private String RiskData="";
    /**
     * SharingData, OrderNo, UserName and OrderDateTime have no default either and stay null until
     * set.
     */
    private String SharingData;
    private String OrderNo;
    private String UserName;
    /**
     * The field is OrderDateTime, while the list above names it orderDatetime; its accessors use
     * the OrderDateTime spelling.
     */
    private String OrderDateTime;
    /**
     * GoodsName and OrderInfo both default to 机票 and must be set explicitly for any other goods.
     */
    private String GoodsName="机票";
    private String OrderInfo="机票";
    /**
     * usertoken, format and proOrderType start lowercase, unlike the capitalised fields above. Any
     * mapper that reads fields directly would therefore emit the two naming styles side by side.
     */
    private String usertoken="";
    private String format="json";
    private String proOrderType="";

    /**
     * Accessors use bean-style names such as getSystemId, while the fields start with a capital.
     * The key a mapper produces depends on whether it reads fields or getters.
     */
    public String getProOrderType() {
        return proOrderType;
    }

    public void setProOrderType(String proOrderType) {
        this.proOrderType = proOrderType;
    }

    public String getSystemId() {
        return SystemId;
    }

    public void setSystemId(String systemId) {
        SystemId = systemId;
    }

    public String getBusinessCode() {
        return BusinessCode;
    }

    public void setBusinessCode(String businessCode) {
        BusinessCode = businessCode;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public String getPlatType() {
        return PlatType;
    }

    public void setPlatType(String platType) {
        PlatType = platType;
    }

    public String getPaySource() {
        return PaySource;
    }

    public void setPaySource(String paySource) {
        PaySource = paySource;
    }

    public String getBankCode() {
        return BankCode;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public String getPayMoney() {
        return PayMoney;
    }

    public void setPayMoney(String payMoney) {
        PayMoney = payMoney;
    }

    public String getBackAddress() {
        return BackAddress;
    }

    public void setBackAddress(String backAddress) {
        BackAddress = backAddress;
    }

    public String getReturnUrl() {
        return ReturnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        ReturnUrl = returnUrl;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getBankAcctName() {
        return BankAcctName;
    }

    public void setBankAcctName(String bankAcctName) {
        BankAcctName = bankAcctName;
    }

    public String getBankIdType() {
        return BankIdType;
    }

    public void setBankIdType(String bankIdType) {
        BankIdType = bankIdType;
    }

    public String getBankIdNo() {
        return BankIdNo;
    }

    public void setBankIdNo(String bankIdNo) {
        BankIdNo = bankIdNo;
    }

    public String getRiskData() {
        return RiskData;
    }

    public void setRiskData(String riskData) {
        RiskData = riskData;
    }

    public String getSharingData() {
        return SharingData;
    }

    public void setSharingData(String sharingData) {
        SharingData = sharingData;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getOrderDateTime() {
        return OrderDateTime;
    }

    public void setOrderDateTime(String orderDateTime) {
        OrderDateTime = orderDateTime;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        OrderInfo = orderInfo;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
