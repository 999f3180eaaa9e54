/*
 * Response listing the departments a user belongs to, as team id and name pairs. Getters only, and
 * the list is null until populated.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 查询用户所在部门：返回结果
 */
public class DepartmentResult extends BaseResult {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String team_id;
        private String team_name;

        public String getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }
    }
}
