/*
 * Checks whether the GPS location provider is on and opens the system location settings screen.
 * Both methods are static and use the Context they are given.
 */
package com.pelveria.helper;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GPSHelper {

    /**
     * GPS是否已打开
     */
    public static boolean ifOpenGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off instead of throwing.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 跳转到系统GPS设置页面
     */
    public static void naviToGPSActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Lets a Context that is not an Activity, such as a service or the application, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
