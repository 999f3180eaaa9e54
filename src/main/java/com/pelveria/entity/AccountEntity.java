/*
 * Holds two string values, entId and queryType, behind plain getters and setters; nothing checks
 * that queryType is one of the listed codes.
 */
package com.pelveria.entity;

public class AccountEntity {

    //    entId - 企业标识
    //    queryType - 查询类型 0:保存服务工单；1:入账工单视图；2:未入账工单视图
    private  String entId;
    private  String queryType;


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
}
