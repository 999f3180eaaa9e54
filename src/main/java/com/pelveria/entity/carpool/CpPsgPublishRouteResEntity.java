/*
 * Route publish result: a single nested object carrying one url.
 */
package com.pelveria.entity.carpool;

import cmp.com.common.entity.BaseResult;

/**
 * 车主找发车 乘客发布推荐路线：返回结果
 */
public class CpPsgPublishRouteResEntity extends BaseResult {

    /**
     * Unassigned here, so check getResult() for null before calling getUrl.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
