/*
 * Holds entId, queryType and month as strings with plain accessors; setMonth stores any text, so
 * the month format is not enforced here.
 */
package com.pelveria.entity;

public class AccountedDetaileEntity {

    //    entId - 企业标识
    //    queryType - 查询类型 0:保存服务工单；1:入账工单视图；2:未入账工单视图
    //    month - 账单的月份“YYYY-MM”
    private  String entId;
    private  String queryType;
    private String month;

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
