package com.pelveria.entity.carpool;

/**
 * 乘客首页 司机的需求列表、乘客首页 可添加的需求列表 和 确认支付：请求参数
 */
public class CpIndexDemandReqEntity {

    private String userPhone;

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
