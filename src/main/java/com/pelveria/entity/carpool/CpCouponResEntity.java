/*
 * Carpool discount result: a BaseResult with a list of entries, each holding an id, sku name and
 * sku title, all read-only.
 */
package com.pelveria.entity.carpool;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 获取拼车优惠接口：返回结果
 */
public class CpCouponResEntity extends BaseResult {

    /**
     * Unassigned here, so expect null before iterating.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String skuName;
        private String id;
        private String skuTitle;

        public String getSkuName() {
            return skuName;
        }

        public String getId() {
            return id;
        }

        public String getSkuTitle() {
            return skuTitle;
        }
    }
}
