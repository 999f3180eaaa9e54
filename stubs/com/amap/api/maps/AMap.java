// Stand-in for AMap (map SDK) for this project: keeps the camera, markers, polylines, UI settings and the
// own-location layer, and calls the app's listeners on the main thread as a map would. It draws nothing.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10);

    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private boolean loaded;

    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;

    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private boolean centredOnMyLocation;
    private Location myLocation;

    /** Given to the LocationSource on activate: keeps the fix and centres the camera on the first one. */
    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    if (location != null && !centredOnMyLocation) {
                        centredOnMyLocation = true;
                        moveCamera(CameraUpdateFactory.changeLatLng(
                                new LatLng(location.getLatitude(), location.getLongitude())));
                    }
                }
            };

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Jumps the camera; the camera listener hears of it on the main thread just after. */
    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        cameraPosition = update.applyTo(cameraPosition);
        final CameraPosition position = cameraPosition;
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyCameraChange(position);
            }
        });
    }

    /** Moves the camera when durationMs has passed, then tells the camera listener and callback. */
    public void animateCamera(final CameraUpdate update, long durationMs, final CancelableCallback callback) {
        cancelAnimation();
        pendingCallback = callback;
        pendingAnimation = new Runnable() {
            @Override
            public void run() {
                pendingAnimation = null;
                pendingCallback = null;
                cameraPosition = update.applyTo(cameraPosition);
                notifyCameraChange(cameraPosition);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.postDelayed(pendingAnimation, durationMs);
    }

    /**
     * For a test run: moves the camera centre as a finger drag on the map would, calling
     * onCameraChange and onCameraChangeFinish at once. Ignored while scroll gestures are off. Call
     * on the main thread.
     */
    public void dragCameraTo(LatLng target) {
        if (!uiSettings.isScrollGesturesEnabled()) {
            return;
        }
        cancelAnimation();
        cameraPosition = new CameraPosition(target, cameraPosition.zoom);
        notifyCameraChange(cameraPosition);
    }

    private void cancelAnimation() {
        if (pendingAnimation != null) {
            handler.removeCallbacks(pendingAnimation);
            CancelableCallback callback = pendingCallback;
            pendingAnimation = null;
            pendingCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private void notifyCameraChange(CameraPosition position) {
        OnCameraChangeListener listener = cameraChangeListener;
        if (listener != null) {
            listener.onCameraChange(position);
            listener.onCameraChangeFinish(position);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        synchronized (markers) {
            markers.add(marker);
        }
        return marker;
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<Marker>(markers);
        }
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        synchronized (markers) {
            markers.clear();
        }
        polylines.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * For a test run: taps a marker that is on the map, as a finger would. Returns what the
     * listener returned, or false when there is no listener or the marker was removed.
     */
    public boolean clickMarker(Marker marker) {
        OnMarkerClickListener listener = markerClickListener;
        return listener != null && getMarkers().contains(marker) && listener.onMarkerClick(marker);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    /** Called by MapView on its first layout; the loaded listener runs on the main thread after. */
    void onLaidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapLoadedListener listener = mapLoadedListener;
                if (listener != null) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        stopLocationLayer();
        locationSource = source;
        startLocationLayer();
    }

    /** Switching the own-location layer on activates the location source; off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            startLocationLayer();
        } else {
            stopLocationLayer();
        }
    }

    void startLocationLayer() {
        if (myLocationEnabled && locationSource != null && !locationActive) {
            locationActive = true;
            locationSource.activate(locationListener);
        }
    }

    void stopLocationLayer() {
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    /** Called by MapView.onDestroy: stops the location layer and drops pending callbacks. */
    void destroy() {
        stopLocationLayer();
        handler.removeCallbacksAndMessages(null);
        pendingAnimation = null;
        pendingCallback = null;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
