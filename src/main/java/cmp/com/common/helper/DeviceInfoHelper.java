/*
 * Supplies a device identifier and the screen width. The identifier is ANDROID_ID when present.
 * Otherwise a random UUID is created on the first call and kept in private preferences, so later
 * calls return the same value.
 */
package cmp.com.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

public class DeviceInfoHelper {

    private static final String PREF_NAME = "device_info";
    private static final String KEY_TOKEN = "device_token";

    /** 设备唯一标识：优先ANDROID_ID，取不到时生成一次UUID并保存 */
    public static String deviceToken(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtil.isNullOrEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            // Removing the dashes leaves 32 hex characters.
            token = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk asynchronously, but the value is already readable from these
            // preferences for the next call.
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    /** 屏幕宽度(px) */
    public static int getDeviceWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
