/*
 * Batch request of a car owner's locally pushed trip positions: a list of points, each with
 * creation time, phone, coordinates and order id. Both levels have only setters, so a caller
 * builds each point, collects the points and sets the list. The list is kept by reference, so
 * later changes to it show in the request.
 */
package com.pelveria.entity;

import java.util.List;

/**
 * 车主本地推送行程列表数据：请求参数
 */
public class PushLocationListReqEntity {

    private List<PositionListBean> position_list;

    public void setPosition_list(List<PositionListBean> position_list) {
        this.position_list = position_list;
    }

    public static class PositionListBean {

        private String createTime;
        private String userPhone;
        private String lat;
        private String lng;
        private String orderId;

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
