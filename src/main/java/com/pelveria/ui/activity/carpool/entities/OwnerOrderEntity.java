/*
 * Request body for one page of the driver's order list: a page number string and the user's phone.
 */
package com.pelveria.ui.activity.carpool.entities;

/**
 * 获取车主订单列表：请求参数
 */
public class OwnerOrderEntity {

    private String pageNumber;
    private String userPhone;

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
