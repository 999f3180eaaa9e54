// Stand-in for AMap (map SDK) for this project: a plain View that holds an AMap and passes the host's
// lifecycle to it. It renders no map.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends View {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(camera[0], camera[1])));
            map.moveCamera(CameraUpdateFactory.zoomTo((float) camera[2]));
        }
    }

    /** The own-location layer runs only while the host is resumed. */
    public void onResume() {
        map.startLocationLayer();
    }

    public void onPause() {
        map.stopLocationLayer();
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition position = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{
                position.target.latitude, position.target.longitude, position.zoom});
    }

    public AMap getMap() {
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.onLaidOut();
    }
}
