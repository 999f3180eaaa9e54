/*
 * Polling response giving the passenger a status string and the driver's current position.
 * carOwnerLat and carOwnerLng are strings, so any numeric use needs parsing first.
 */
package com.pelveria.ui.activity.carpool.entities;

import cmp.com.common.entity.BaseResult;

/**
 * 乘客轮询车主位置接口：返回结果
 */
public class PassengerDriverAddressResult extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String passengerStatus;
        private String carOwnerLat;
        private String carOwnerLng;

        public String getPassengerStatus() {
            return passengerStatus;
        }

        public String getCarOwnerLat() {
            return carOwnerLat;
        }

        public String getCarOwnerLng() {
            return carOwnerLng;
        }
    }
}
