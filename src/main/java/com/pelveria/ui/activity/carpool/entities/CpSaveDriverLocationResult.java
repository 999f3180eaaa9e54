/*
 * Response to the driver-location report. Beyond BaseResult, it holds one result object with a
 * single stopsave string, which stays null unless something fills it.
 */
package com.pelveria.ui.activity.carpool.entities;

import cmp.com.common.entity.BaseResult;

/**
 * 上报车主地址接口：返回结果
 */
public class CpSaveDriverLocationResult extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String stopsave;

        public String getStopsave() {
            return stopsave;
        }
    }
}
