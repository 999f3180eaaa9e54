/*
 * Holds a verification-code reply whose nested result has just an id string, null until something
 * writes the private fields directly.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 发送验证码：返回结果
 */
public class CheckCodeResEntity extends BaseResult {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private String id;

        public String getId() {
            return id;
        }
    }
}
