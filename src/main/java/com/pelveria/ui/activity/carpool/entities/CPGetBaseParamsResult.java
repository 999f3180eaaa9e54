/*
 * Response to the base-parameter call: the BaseResult fields plus a list of items, each exposing
 * only a name.
 */
package com.pelveria.ui.activity.carpool.entities;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 获取拼车基础参数：返回结果
 */
public class CPGetBaseParamsResult extends BaseResult {

    /**
     * Null when the response has no result list; the class never assigns it.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
