/*
 * Shows a route on an AMap map from a location extra made of four numbers, and also shows the
 * device's own position. setValues parses the extra into a start and an end point, and setViews
 * then draws markers and a line and fits the camera once the map has loaded. The activity is its
 * own location source: the map calls activate to start an AMapLocationClient and deactivate to
 * stop it, and fixes reach the map through onLocationChanged. Every lifecycle callback shown is
 * passed on to the MapView.
 */
package com.pelveria.ui.activity.self_drive.activities;

import android.graphics.Color;
import android.os.Bundle;

import cmp.com.common.helper.ToastHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.config.AppConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 内置导航:extra "location" 为 "起点纬度,起点经度,终点纬度,终点经度",地图上画出起点到终点的路线,
 * 标出起点、终点和本机当前位置。
 */
public class GPSNaviActivity extends BaseActivity implements LocationSource, AMapLocationListener {

    /**
     * Injected by ViewUtils.inject in onCreate, so it is null before that call.
     */
    @ViewInject(R.id.gps_navi_map)
    MapView gpsNaviMap;

    /**
     * Taken from the MapView in setViews; every later map call goes through it.
     */
    private AMap aMap;
    /**
     * Both are null or both are set: if parsing fails after the start point was built, the catch
     * resets both.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;

    /**
     * Created on the first activate and set back to null in deactivate, so a later activate builds
     * a fresh client.
     */
    private AMapLocationClient mLocationClient;
    /**
     * The map's callback for new positions; it is null while location is deactivated, so
     * onLocationChanged drops fixes then.
     */
    private OnLocationChangedListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_navi);
        ViewUtils.inject(this);
        // The MapView gets onCreate with the saved state before getMap is used in setViews.
        gpsNaviMap.onCreate(savedInstanceState);
        // setValues runs first because setViews reads the parsed points.
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        // String.valueOf turns a missing extra into the text "null", so split gives one part and
        // reading location[1] throws, which the catch handles. For "31.2,121.4,31.3,121.5" the
        // start is (31.2, 121.4) and the end is (31.3, 121.5).
        String[] location = String.valueOf(getIntent().getStringExtra("location")).split(",");
        try {
            startLatLng = new LatLng(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
            endLatLng = new LatLng(Double.parseDouble(location[2]), Double.parseDouble(location[3]));
        } catch (RuntimeException e) {
            // A missing part or a coordinate that is not a number, e.g. "null,null,31.3,121.5".
            startLatLng = null;
            endLatLng = null;
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        aMap = gpsNaviMap.getMap();
        //本机位置
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        if (startLatLng == null) {
            ToastHelper.showToast(this, "路线信息有误,无法导航");
            return;
        }
        aMap.addMarker(new MarkerOptions().position(startLatLng).snippet("起点"));
        aMap.addMarker(new MarkerOptions().position(endLatLng).snippet("终点"));
        // A straight segment between the two points, not a road route.
        aMap.addPolyline(new PolylineOptions().add(startLatLng).add(endLatLng)
                .width(10).color(Color.BLUE));
        // The fit leaves 100 as padding around the two points, so neither marker sits on the map
        // edge.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The map has its size once it is laid out, so the route is fitted to it then.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                        LatLngBounds.builder().include(startLatLng).include(endLatLng).build(),
                        gpsNaviMap.getWidth(), gpsNaviMap.getHeight(), 100));
            }
        });
    }

    /**
     * onResume, onPause, onSaveInstanceState and onDestroy are each passed on to the MapView in
     * step with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        gpsNaviMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gpsNaviMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        gpsNaviMap.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gpsNaviMap.onDestroy();
    }

    /**
     * 地图显示本机位置时开始定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // Only the first call builds and starts a client; a repeat call just stores the new
        // listener.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setGpsFirst(true);
            // setInterval takes milliseconds, so a LOCARION_TIME of 5 gives a fix every 5000 ms.
            option.setInterval(AppConfig.LOCARION_TIME * 1000);
            mLocationClient.setLocationListener(this);
            mLocationClient.setLocationOption(option);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            // The client is stopped and destroyed before the reference is dropped.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes with a nonzero error code are not passed to the map, so the shown position stays
        // at the last good fix.
        if (mListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mListener.onLocationChanged(aMapLocation);
        }
    }
}
