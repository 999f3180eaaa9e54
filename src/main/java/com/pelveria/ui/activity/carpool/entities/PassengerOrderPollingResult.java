/*
 * Response to polling an order after a ride request, grouping four parts in one ResultBean: the
 * passenger, the demand with its status and IDs, the car owner with vehicle and rating details,
 * and a comment with stars. Each part is its own nested bean in its own field, so any one can be
 * null while the others are present. ResultBean and every nested bean implement Serializable, so
 * the whole result graph can be written out together.
 */
package com.pelveria.ui.activity.carpool.entities;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;

/**
 * 申请乘车之后轮询订单状态接口：返回结果
 */
public class PassengerOrderPollingResult extends BaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Java serialization of this bean needs every nested bean to be Serializable as well, and all
     * four are.
     */
    public static class ResultBean implements Serializable {

        private PassengerBean passenger;
        private DemandBean demand;
        private CarOnwerBean carOnwer;
        private CommentBean comment;

        public PassengerBean getPassenger() {
            return passenger;
        }

        public DemandBean getDemand() {
            return demand;
        }

        public CarOnwerBean getCarOnwer() {
            return carOnwer;
        }

        public CommentBean getComment() {
            return comment;
        }

        /**
         * Basic passenger profile: display name, sex and an image string.
         */
        public static class PassengerBean implements Serializable {

            private String userName;
            private String sex;
            private String image;

            public String getUserName() {
                return userName;
            }

            public String getSex() {
                return sex;
            }

            public String getImage() {
                return image;
            }
        }

        /**
         * The order itself: status, orderId and requestId identify and track it, while
         * departureTime and reward stay as unparsed strings.
         */
        public static class DemandBean implements Serializable {

            private String departureTime;
            private String reward;
            private String startAddress;
            private String endAddress;
            private String status;
            private String orderId;
            private String requestId;

            public String getDepartureTime() {
                return departureTime;
            }

            public String getReward() {
                return reward;
            }

            public String getStartAddress() {
                return startAddress;
            }

            public String getEndAddress() {
                return endAddress;
            }

            public String getStatus() {
                return status;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getRequestId() {
                return requestId;
            }
        }

        /**
         * Owner profile plus vehicle details. star is the owner's rating as a string, and
         * userPhone and requestId are kept apart from the demand's own IDs.
         */
        public static class CarOnwerBean implements Serializable {

            private String image;
            private String userName;
            private String sex;
            private String carBrand;
            private String carModel;
            private String carColor;
            private String userPhone;
            private String requestId;
            private String star;

            public String getImage() {
                return image;
            }

            public String getUserName() {
                return userName;
            }

            public String getSex() {
                return sex;
            }

            public String getCarBrand() {
                return carBrand;
            }

            public String getCarModel() {
                return carModel;
            }

            public String getCarColor() {
                return carColor;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public String getRequestId() {
                return requestId;
            }

            public String getStar() {
                return star;
            }
        }

        /**
         * A submitted review: comment text and its star value.
         */
        public static class CommentBean implements Serializable {

            private String comments;
            private String star;

            public String getComments() {
                return comments;
            }

            public String getStar() {
                return star;
            }
        }
    }
}
