/*
 * Alipay flow for publishing a carpool trip: on success it closes the given Activity instead of
 * opening the share screen.
 */
package com.pelveria.pay;

import android.app.Activity;

/**
 * 拼车发布行程的支付宝支付:支付成功后行程已发布,关闭发布页面。
 */
public class CpAlipayStyle extends AlipayStyle {

    public CpAlipayStyle(Activity activity) {
        super(activity);
    }

    @Override
    protected void paySuccess(Activity activity) {
        activity.finish();
    }
}
