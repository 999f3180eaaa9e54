/*
 * Response for a company car-type search: a list of car types, each with a name, a code and three
 * price figures kept as text. Fields have only getters, so they are filled reflectively and then
 * read by callers.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索获取公司车型：返回结果
 */
public class ChooseCarTypeResult extends BaseResult {

    /**
     * Stays null if it is never populated, so callers should null-check before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {

        private String carTypeName;
        private String carTypeCode;
        private String startPrice;
        private String normalUnitPrice;
        private String minimumPrice;

        public String getCarTypeName() {
            return carTypeName;
        }

        public String getCarTypeCode() {
            return carTypeCode;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public String getNormalUnitPrice() {
            return normalUnitPrice;
        }

        public String getMinimumPrice() {
            return minimumPrice;
        }
    }
}
