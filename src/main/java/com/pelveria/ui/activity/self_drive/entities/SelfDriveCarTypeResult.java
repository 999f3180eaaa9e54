/*
 * Reply listing cars for the self-drive page: the BaseResult fields plus a list of entries, each
 * with a car-type code and a car id.
 */
package com.pelveria.ui.activity.self_drive.entities;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 获取公务车页面 车辆列表：返回结果
 */
public class SelfDriveCarTypeResult extends BaseResult {

    /**
     * Nothing here replaces a missing list with an empty one, so it can be null.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String carTypeCode;
        private String carId;

        public String getCarTypeCode() {
            return carTypeCode;
        }

        public String getCarId() {
            return carId;
        }
    }
}
