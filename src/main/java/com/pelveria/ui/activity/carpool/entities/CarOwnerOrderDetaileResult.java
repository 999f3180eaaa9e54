/*
 * Response to the car owner order detail call. It holds the BaseResult fields and one result that
 * groups the passenger's order, the owner's order, the demand order and the order's comments.
 * Every value is a string with a getter only; nothing in the class assigns the fields.
 */
package com.pelveria.ui.activity.carpool.entities;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;

/**
 * 获取车主订单详情：返回结果
 */
public class CarOwnerOrderDetaileResult extends BaseResult {

    /**
     * Null when the response carries no result object.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Each of the four parts is null when the response leaves it out.
         */
        private PassengerOrderBean passengerOrder;
        private CarOwnerOrderBean carOwnerOrder;
        private DemandOrderBean demandOrder;
        private OrderCommentsBean orderComments;

        public PassengerOrderBean getPassengerOrder() {
            return passengerOrder;
        }

        public CarOwnerOrderBean getCarOwnerOrder() {
            return carOwnerOrder;
        }

        public DemandOrderBean getDemandOrder() {
            return demandOrder;
        }

        public OrderCommentsBean getOrderComments() {
            return orderComments;
        }

        /**
         * The only nested bean marked Serializable, so it alone can be passed whole in a Bundle or
         * an Intent extra.
         */
        public static class PassengerOrderBean implements Serializable {

            private String image;
            private String userName;
            private String sex;
            private String departureTime;
            /**
             * reward and star are text and must be parsed before any numeric use.
             */
            private String reward;
            private String startAddress;
            private String endAddress;
            private String endName;
            /**
             * status and payType are compared as strings, not numbers.
             */
            private String status;
            private String userPhone;
            private String requestId;
            private String star;
            private String orderId;
            private String payType;

            public String getImage() {
                return image;
            }

            public String getUserName() {
                return userName;
            }

            public String getSex() {
                return sex;
            }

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

            public String getEndName() {
                return endName;
            }

            public String getStatus() {
                return status;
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

            public String getOrderId() {
                return orderId;
            }

            public String getPayType() {
                return payType;
            }
        }

        /**
         * Carries only the owner side's request id and order id.
         */
        public static class CarOwnerOrderBean {

            private String requestId;
            private String orderId;

            public String getRequestId() {
                return requestId;
            }

            public String getOrderId() {
                return orderId;
            }
        }

        public static class DemandOrderBean {

            /**
             * tlat, tlng, flat and flng are kept as strings and must be parsed before any numeric
             * use.
             */
            private String tlat;
            private String tlng;
            private String endAddress;
            private String flat;
            private String flng;

            public String getTlat() {
                return tlat;
            }

            public String getTlng() {
                return tlng;
            }

            public String getEndAddress() {
                return endAddress;
            }

            public String getFlat() {
                return flat;
            }

            public String getFlng() {
                return flng;
            }
        }

        /**
         * The order's comment text and its star value, both strings.
         */
        public static class OrderCommentsBean {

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
