/*
 * Response to the driver picking up a passenger. Its result carries only a driverOrderId string.
 */
package com.pelveria.ui.activity.carpool.entities;

import cmp.com.common.entity.BaseResult;

/**
 * 车主接乘客：返回结果
 */
public class ReceivePassengerResult extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String driverOrderId;

        public String getDriverOrderId() {
            return driverOrderId;
        }
    }
}
