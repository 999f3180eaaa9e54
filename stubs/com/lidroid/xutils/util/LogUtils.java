// Replaces xUtils 2 for this project: debug and error logging to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(String content) {
        Log.d(TAG, content);
    }

    public static void d(String content, Throwable tr) {
        Log.d(TAG, content, tr);
    }

    public static void e(String content) {
        Log.e(TAG, content);
    }
}
