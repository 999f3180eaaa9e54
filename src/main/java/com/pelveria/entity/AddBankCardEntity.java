/*
 * Collects the fields for binding a bank card; name, bankName, bankCard and branchName have
 * getters and setters, while mobile can only be set.
 */
package com.pelveria.entity;

/**
 * 绑定银行卡：请求参数
 */
public class AddBankCardEntity {

    private String name;
    private String bankName;
    private String bankCard;
    private String branchName;
    /**
     * Write-only: with no getter, code here cannot read the mobile back once set.
     */
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
