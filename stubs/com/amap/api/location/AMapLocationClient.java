// Stand-in for AMap (location SDK) for this project: reads the device's position from Android's
// LocationManager and, when asked, its address from android.location.Geocoder, and hands it to the
// listener on the main thread, at the interval asked (or once) until stopped.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.GeocodeSearch;

import java.io.IOException;
import java.util.List;

/**
 * Reads the device's last-known position through LocationManager on a main-thread handler, once or
 * every interval, and can add a Geocoder address; unlike AMap, it never starts a fresh fix of its
 * own, so a device with no cached position gets ERROR_CODE_NO_POSITION on each fix.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationClientOption current = option;
            if (current.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, current.interval);
            }
            AMapLocation location = readLocation(current);
            AMapLocationListener l = listener;
            if (l != null) {
                l.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** The first fix comes on the main thread right after this call, the next ones each interval. */
    public void startLocation() {
        handler.removeCallbacks(locateTask);
        started = true;
        handler.post(locateTask);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation readLocation(AMapLocationClientOption option) {
        Location best;
        try {
            best = lastKnownLocation(option.gpsFirst);
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION,
                    "no permission to read the device location: " + e.getMessage());
        }
        if (best == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_POSITION,
                    "no location provider of the device has a position");
        }
        AMapLocation location = new AMapLocation(best);
        // The address fields come from the platform Geocoder rather than from AMap's service; when
        // it finds nothing or throws, city, street and POI name stay empty and getAddress stays
        // null.
        if (option.needAddress) {
            Address address = lookUpAddress(best);
            if (address != null) {
                location.setAddress(GeocodeSearch.formatAddress(address), orEmpty(address.getLocality()),
                        orEmpty(address.getThoroughfare()), orEmpty(address.getFeatureName()));
            }
        }
        return location;
    }

    /** The newest last-known position over all providers; with gpsFirst, GPS's whenever it has one. */
    private Location lastKnownLocation(boolean gpsFirst) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location candidate = manager.getLastKnownLocation(provider);
            if (candidate == null) {
                continue;
            }
            if (gpsFirst && LocationManager.GPS_PROVIDER.equals(provider)) {
                return candidate;
            }
            if (best == null || candidate.getTime() > best.getTime()) {
                best = candidate;
            }
        }
        return best;
    }

    private Address lookUpAddress(Location location) {
        try {
            List<Address> addresses = GeocodeSearch.getGeocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
