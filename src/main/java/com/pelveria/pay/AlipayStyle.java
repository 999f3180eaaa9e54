/*
 * Starts an Alipay payment on a worker thread and posts the raw result string back to the main
 * thread. There it reads the resultStatus field and shows a toast for success, pending, cancelled
 * or failed. On success paySuccess runs; subclasses override it to change what follows a paid
 * order.
 */
package com.pelveria.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cmp.com.common.helper.ToastHelper;

import com.alipay.sdk.app.PayTask;
import com.pelveria.ui.activity.market_event.EventShareActivity;

/**
 * 支付宝支付:在子线程调起支付,回到主线程提示结果;支付成功后打开支付成功页(EventShareActivity)。
 */
public class AlipayStyle {

    //支付成功
    private static final String PAY_SUCCESS = "9000";
    //支付结果确认中
    private static final String PAY_CONFIRMING = "8000";
    //用户中途取消
    private static final String PAY_CANCEL = "6001";

    /**
     * Used for the toasts and the success screen. It can be a different Activity from the
     * payActivity that pay hands to the SDK.
     */
    private Activity activity;
    /**
     * Bound to the main looper, so result handling and toasts run on the UI thread whichever
     * thread created this object.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AlipayStyle(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param orderInfo 服务端签好的完整订单串
     */
    public void pay(final Activity payActivity, final String orderInfo) {
        // The pay call blocks until the user leaves the pay page, so it must not run on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(payActivity);
                final String result = payTask.pay(orderInfo, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handlePayResult(result);
                    }
                });
            }
        }).start();
    }

    /**
     * result 形如 resultStatus={9000};memo={...};result={...}
     */
    private void handlePayResult(String result) {
        String resultStatus = getValue(result, "resultStatus");
        // Only 9000 counts as paid. 8000 leaves the order pending, and no success screen opens for
        // it.
        if (PAY_SUCCESS.equals(resultStatus)) {
            ToastHelper.showToast(activity, "支付成功");
            paySuccess(activity);
        } else if (PAY_CONFIRMING.equals(resultStatus)) {
            ToastHelper.showToast(activity, "支付结果确认中");
        } else if (PAY_CANCEL.equals(resultStatus)) {
            ToastHelper.showToast(activity, "支付已取消");
        } else {
            // Covers every other code, including a result with no readable resultStatus, for which
            // getValue returns null.
            ToastHelper.showToast(activity, "支付失败");
        }
    }

    /**
     * 支付成功后的页面
     */
    protected void paySuccess(Activity activity) {
        Intent intent = new Intent(activity, EventShareActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The text between "key={" and the next "}", or null when the key is absent.
     */
    private static String getValue(String result, String key) {
        if (result == null) {
            return null;
        }
        // For the result "resultStatus={9000};memo={}" and the key resultStatus, start ends up
        // just past "resultStatus={" and end at the next "}", so the value is 9000.
        String prefix = key + "={";
        int start = result.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = result.indexOf("}", start);
        return end < 0 ? null : result.substring(start, end);
    }
}
