/*
 * Keeps one repeating task on the main thread through static state. Starting cancels any earlier
 * task, then posts a runnable that starts the service and re-posts itself. Stopping removes that
 * runnable.
 */
package com.pelveria.ui.activity.carpool.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelveria.service.carpool.PassengerPollingCarService;

/**
 * 乘客轮询司机位置:每隔给定秒数以 "driverLocation" 启动一次PassengerPollingCarService。
 * 同一时间只有一个轮询。
 */
public class PassengerPollingUtils {

    /**
     * Both fields are static and are both null whenever no polling is running.
     */
    private static Handler mHandler;
    private static Runnable mPollingTask;

    /**
     * 开启轮询,第一次立即请求
     *
     * @param seconds 间隔秒数
     * @param bundle  须带 "request_id"
     */
    public static void startPollingService(Context context, int seconds, final Bundle bundle) {
        stopPollingService();
        // Uses the application context, so the repeating task never keeps a passed Activity alive.
        final Context appContext = context.getApplicationContext();
        // Long arithmetic avoids int overflow, e.g. 5 seconds gives 5000 ms; 0 re-posts with no
        // delay.
        final long period = seconds * 1000L;
        mHandler = new Handler(Looper.getMainLooper());
        mPollingTask = new Runnable() {
            @Override
            public void run() {
                PassengerPollingCarService.startPollingService(appContext, bundle);
                mHandler.postDelayed(this, period);
            }
        };
        mHandler.post(mPollingTask);
    }

    /**
     * 停止轮询;没有轮询时什么也不做
     */
    public static void stopPollingService() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mPollingTask);
        }
        mHandler = null;
        mPollingTask = null;
    }
}
