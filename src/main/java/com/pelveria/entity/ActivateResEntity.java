/*
 * Holds an activation reply whose nested result carries content and isview strings, all read-only
 * here, so they are filled only by code that writes private fields directly.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 激活：返回结果
 */
public class ActivateResEntity extends BaseResult {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private String content;
        private String isview;

        public String getContent() {
            return content;
        }

        public String getIsview() {
            return isview;
        }
    }
}
