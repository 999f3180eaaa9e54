/*
 * Owner withdrawal request holding the user id, the target bank card with bank and branch name,
 * and the amount, all set through setters only.
 */
package com.pelveria.entity;

/**
 * 车主提现：请求参数
 */
public class WithDrawCashEntity {

    private String userId;
    private String bankCard;
    private String bankName;
    private String branchName;
    /**
     * The amount is a String, and nothing here checks that it is numeric or positive.
     */
    private String amount;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
