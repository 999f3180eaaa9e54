package com.pelveria.enums.carpool;

public enum CpPsgPayTypeEnum {
    //乘客支付方式  凭技能或其它-custom  现金-cash  优惠券-coupon
    CUSTOM("1"),
    CASH("2"),
    COUPON("3");
    /**
     * Sent as pay_type; the order follows the pay rows of CpPsgPublishRouteActivity, and "2" is the
     * cash type the driver asks payment for.
     */
    private String payType;

    CpPsgPayTypeEnum(String p) {
        this.payType = p;
    }

    public String getPayType() {
        return payType;
    }
}
