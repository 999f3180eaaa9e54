/*
 * Request body for reporting the driver's location. It holds top-level passenger fields
 * (passengerTime, passengerFlat, passengerFlng), the request ID and a list of position entries,
 * each tying a lat/lng pair and a creation time to an order. setPositionList stores the list
 * reference as given, so the caller builds and fills the PositionListBean objects.
 */
package com.pelveria.ui.activity.carpool.entities;

import java.util.List;

/**
 * 上报车主地址接口：请求参数
 */
public class CpSaveDriverLocationEntity {

    private String passengerTime;
    private String requestId;
    private String passengerFlat;
    private String passengerFlng;
    private List<PositionListBean> positionList;

    public void setPassengerTime(String passengerTime) {
        this.passengerTime = passengerTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPassengerFlat(String passengerFlat) {
        this.passengerFlat = passengerFlat;
    }

    public void setPassengerFlng(String passengerFlng) {
        this.passengerFlng = passengerFlng;
    }

    public void setPositionList(List<PositionListBean> positionList) {
        this.positionList = positionList;
    }

    /**
     * Each entry carries its own orderId and a separate point string, so entries in one list need
     * not share an order.
     */
    public static class PositionListBean {

        private String createTime;
        private String lat;
        private String lng;
        private String orderId;
        private String point;

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public void setPoint(String point) {
            this.point = point;
        }
    }
}
