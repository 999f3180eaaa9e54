/*
 * Request body for one page of a passenger's orders. pageSize and pageNumber are strings, so
 * numbers are passed in text form, e.g. "10" and "1".
 */
package com.pelveria.ui.activity.carpool.entities;

/**
 * 获取乘客订单接口：请求参数
 */
public class PassengerOrderEntity {

    private String pageSize;
    private String pageNumber;
    private String userPhone;

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
