/*
 * Single location report from a driver or car owner: order id, coordinates, location type, error
 * code and phone. All are write-only strings stored as given; nothing here checks errorCode
 * against locationType or validates the coordinates.
 */
package com.pelveria.entity;

/**
 * 公务车司机上报位置、车主推送信息到服务器：请求参数
 */
public class PushLocationReqEntity {

    private String orderId;
    private String lat;
    private String lng;
    private String locationType;
    private String errorCode;
    private String userPhone;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
