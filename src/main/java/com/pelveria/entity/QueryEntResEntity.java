/*
 * Login verification result: a BaseResult with a list of enterprises, each giving a name and an
 * id, both read-only.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * email&电话登录 验证、电话登录 验证：返回结果
 */
public class QueryEntResEntity extends BaseResult {

    /**
     * Unassigned within this class, so getResult yields null unless the field is filled from
     * outside.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {

        private String entName;
        private String id;

        public String getEntName() {
            return entName;
        }

        public String getId() {
            return id;
        }
    }
}
