/*
 * Keeps one repeating main-thread Runnable per service class. Each run starts the service with the
 * carStatus action and schedules itself again. Starting the same class again replaces its loop,
 * and stopPollingService ends it.
 */
package com.pelveria.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 轮询工具:每隔seconds秒以"carStatus"动作启动一次服务,直到stopPollingService
 */
public class PollingUtils {

    private final static String CAR_STATUS = "carStatus";
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by service class, so a second start for the same class cancels the first loop rather
     * than running two.
     */
    private static Map<Class<?>, Runnable> pollings = new HashMap<>();

    /**
     * 开启轮询服务(同一服务再次开启时替换之前的轮询)
     */
    public static void startPollingService(Context context, final int seconds, final Class<?> cls, final Bundle bundle) {
        stopPollingService(context, cls);
        // The runnable captures only the application context, not the caller's context, for as
        // long as the loop lasts.
        final Context appContext = context.getApplicationContext();
        Runnable polling = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(appContext, cls);
                intent.setAction(CAR_STATUS);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                appContext.startService(intent);
                // The first run happens at once through post, and later runs follow every seconds
                // seconds: 30 gives 30000 ms. The long literal keeps large values from overflowing
                // int.
                handler.postDelayed(this, seconds * 1000L);
            }
        };
        pollings.put(cls, polling);
        handler.post(polling);
    }

    /**
     * 停止轮询服务
     */
    public static void stopPollingService(Context context, Class<?> cls) {
        // Does nothing when no loop is registered for the class.
        Runnable polling = pollings.remove(cls);
        if (polling != null) {
            handler.removeCallbacks(polling);
        }
    }
}
