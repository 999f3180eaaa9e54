/*
 * Holds the Alipay pay parameters, here only the sign value, which is read through its getter.
 */
package com.pelveria.pay;

/**
 * 支付宝支付参数
 */
public class AlipayEntity {

    private String sign;

    public String getSign() {
        return sign;
    }
}
