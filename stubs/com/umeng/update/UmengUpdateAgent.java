// A stand-in for the Umeng update service for this project: there is no update server, so every check answers "no update" (status 1).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;

    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void forceUpdate(Context context) {
        if (updateListener != null) {
            updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }

    /**
     * Never reached: the stand-in has no update to show.
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
