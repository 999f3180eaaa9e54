/*
 * Holds ad rule entries, each a position, rule and time kept as strings, in a list that getResult
 * hands back without copying.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 广告获取规则参数：返回结果
 */
public class AdRuleResEntity extends BaseResult {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String position;
        private String rule;
        /**
         * Kept as a String; nothing here parses it into a number or date.
         */
        private String time;

        public String getPosition() {
            return position;
        }

        public String getRule() {
            return rule;
        }

        public String getTime() {
            return time;
        }
    }
}
