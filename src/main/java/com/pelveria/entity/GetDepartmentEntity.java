/*
 * Request for a user's departments, keyed by id and company id; setters only.
 */
package com.pelveria.entity;

/**
 * 查询用户所在部门请求参数
 */
public class GetDepartmentEntity {

    private String id;
    private String ent_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }
}
