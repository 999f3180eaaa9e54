/*
 * Owner specialties result nested two levels deep: result holds goodList, and each entry in
 * goodList holds a name.
 */
package com.pelveria.entity.carpool;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 获取车主擅长：返回结果
 */
public class CpBeGoodAtResEntity extends BaseResult {

    /**
     * Nothing here assigns result or goodList, so getResult().getGoodList() needs a null check at
     * both steps.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private List<GoodListEntity> goodList;

        public List<GoodListEntity> getGoodList() {
            return goodList;
        }

        public static class GoodListEntity {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
