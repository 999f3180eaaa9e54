/*
 * Personal car info response: a single result holding a list of cars, each with type code and
 * name, id, plate number, brand, model and audit status. Callers reach a car through
 * getResult().getCarList(), and either step returns null when the response omitted it. Only the
 * innermost car entry is Serializable, so a car can be passed on alone while its wrapper cannot.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 个人车辆信息接口、使用公务车 个人信息接口、使用拼车 个人信息接口：返回结果
 */
public class PersonalCarInfoResult extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<CarListBean> carList;

        public List<CarListBean> getCarList() {
            return carList;
        }

        public static class CarListBean implements Serializable {

            private String carTypeCode;
            private String carTypeName;
            private String id;
            private String carNumber;
            private String carBrand;
            private String carModel;
            /**
             * Audit status is raw text, and interpreting it is left to callers.
             */
            private String auditStatus;

            public String getCarTypeCode() {
                return carTypeCode;
            }

            public String getCarTypeName() {
                return carTypeName;
            }

            public String getId() {
                return id;
            }

            public String getCarNumber() {
                return carNumber;
            }

            public String getCarBrand() {
                return carBrand;
            }

            public String getCarModel() {
                return carModel;
            }

            public String getAuditStatus() {
                return auditStatus;
            }
        }
    }
}
