/*
 * Response to the owner-verification query. ResultBean pairs a car record with a caruser record,
 * whose applystatus string reports the application state.
 */
package com.pelveria.ui.activity.carpool.entities;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;

/**
 * 查询车主是否认证成功：返回结果
 */
public class SearchOwnerStateResult extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * ResultBean and CaruserBean are not Serializable; only CarBean is, so only the car details
     * can be passed on as a Serializable extra.
     */
    public static class ResultBean {

        private CarBean car;
        private CaruserBean caruser;

        public CarBean getCar() {
            return car;
        }

        public CaruserBean getCaruser() {
            return caruser;
        }

        public static class CaruserBean {

            private String applystatus;

            public String getApplystatus() {
                return applystatus;
            }
        }

        /**
         * Car details as strings. carnumber and carnum are distinct fields, and both are kept as
         * received.
         */
        public static class CarBean implements Serializable {

            private String carbrand;
            private String carcolor;
            private String carnumber;
            private String carcodel;
            private String carnum;

            public String getCarbrand() {
                return carbrand;
            }

            public String getCarcolor() {
                return carcolor;
            }

            public String getCarnumber() {
                return carnumber;
            }

            public String getCarcodel() {
                return carcodel;
            }

            public String getCarnum() {
                return carnum;
            }
        }
    }
}
