// Stand-in for AMap (search SDK) for this project: reverse geocoding answered by the device's
// android.location.Geocoder, on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    /** Most Geocoder addresses asked for one point; each one with a feature name becomes a POI. */
    private static final int MAX_RESULTS = 10;
    /** Address extra holding a POI's kind (PoiItem.getTypeDes), since Address has no field for it. */
    public static final String EXTRA_TYPE_DES = "typeDes";

    private static Context geocoderContext;
    private static Geocoder geocoder;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    /**
     * The one Geocoder this stand-in and AMapLocationClient ask, made for the application of the
     * given context (a new application, as each Robolectric test has, gets a new one). A test run
     * sets its answers with shadowOf(GeocodeSearch.getGeocoder(context)).setFromLocation(...).
     */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (geocoder == null || geocoderContext != app) {
            geocoderContext = app;
            geocoder = new Geocoder(app);
        }
        return geocoder;
    }

    /** The first address line, else the named parts from province down to the feature. */
    public static String formatAddress(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getSubThoroughfare(), address.getFeatureName()};
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Looks the point up on the main thread, after this call returns, and answers the listener. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Address> addresses;
                try {
                    addresses = getGeocoder(context).getFromLocation(query.getPoint().getLatitude(),
                            query.getPoint().getLongitude(), MAX_RESULTS);
                } catch (IOException e) {
                    addresses = null;
                }
                OnGeocodeSearchListener l = listener;
                if (l == null) {
                    return;
                }
                if (addresses == null || addresses.isEmpty()) {
                    l.onRegeocodeSearched(new RegeocodeResult(query, null), AMapException.CODE_AMAP_NO_ADDRESS);
                } else {
                    l.onRegeocodeSearched(new RegeocodeResult(query, toRegeocodeAddress(query, addresses)),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeAddress toRegeocodeAddress(RegeocodeQuery query, List<Address> addresses) {
        List<PoiItem> pois = new ArrayList<PoiItem>();
        for (Address a : addresses) {
            if (a.getFeatureName() == null) {
                continue;
            }
            LatLonPoint point = a.hasLatitude() && a.hasLongitude()
                    ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : query.getPoint();
            Bundle extras = a.getExtras();
            String typeDes = extras == null ? null : extras.getString(EXTRA_TYPE_DES);
            pois.add(new PoiItem(point, a.getFeatureName(), typeDes == null ? "" : typeDes));
        }
        Address first = addresses.get(0);
        return new RegeocodeAddress(formatAddress(first), orEmpty(first.getAdminArea()),
                orEmpty(first.getLocality()), pois);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
