/*
 * Shows a map with a car marker that glides between positions fed in one at a time through
 * createVirtureRoad, plus a marker at the coordinate passed as "clat"/"clng" string arguments. The
 * fragment's lifecycle callbacks are forwarded to the MapView. onActivityCreated gets the AMap
 * once and sets up the UI settings, the map-loaded listener and the car marker. Each new point is
 * added to one shared PolylineOptions. Once the drawn line has more than two points, the last two
 * go to moveLooper, which moves the marker between them on a single background thread in small
 * latitude steps and rotates it with getAngle.
 */
package com.pelveria.ui.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.pelveria.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PollingCarFragment
        extends Fragment {
    @ViewInject(R.id.polling_car_map)
    MapView mMapView;
    /**
     * Stays null until onActivityCreated; the null check there keeps map setup to a single run.
     */
    private AMap mAmap;
    private Marker mMoveMarker;
    private Marker mMyPositon;
    /**
     * Milliseconds between marker steps: for a north-south segment 0.0001 degrees long, DISTANCE
     * gives about 10 steps, so roughly one second.
     */
    private static final int TIME_INTERVAL = 100;
    // 模拟轨迹点之间距离
    private static final double DISTANCE = 0.00001;
    /**
     * Replaced with a new polyline on every createVirtureRoad call; the index-based getAngle and
     * getSlope read the points of the latest one.
     */
    private Polyline mVirtureRoad;
    /**
     * This and mlng stay 0 until the map loads with arguments; showDriverPoiAndMePoi uses them as
     * the user's position.
     */
    private double mlat;
    private double mlng;
    /**
     * Cleared by the first update that starts a move, so the camera is fitted to both points only
     * once.
     */
    boolean ifShow = true;
    /**
     * Collects every point passed to createVirtureRoad; nothing in this class clears it, so each
     * new polyline contains all points so far.
     */
    PolylineOptions polylineOptions = new PolylineOptions();
    /**
     * A single thread runs moveLooper jobs one after another in submission order, so two segments
     * never move the marker at the same time.
     */
    public ExecutorService threadPool = Executors.newSingleThreadExecutor();

    public static PollingCarFragment newInstance() {
        PollingCarFragment fragment = new PollingCarFragment();
        return fragment;
    }

    public PollingCarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the job that is sleeping; its catch block then returns and ends
        // that job.
        threadPool.shutdownNow();
        mMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_polling_car, container, false);
        ViewUtils.inject(this, view);
        // The MapView must receive onCreate with the saved state before getMap is called in
        // onActivityCreated.
        mMapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mAmap == null) {
            mAmap = mMapView.getMap();
            initRoadData();
        }
    }

    /**
     * Adds a new location marker on every call and pans the camera to it over 800 ms.
     */
    private void moveMapToLocationg(double latitude, double longitude) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setFlat(true);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.mark_location));
        mMyPositon = mAmap.addMarker(markerOptions);
        mMyPositon.setPosition(new LatLng(latitude, longitude));
        final LatLng latlng = new LatLng(latitude, longitude);
        mAmap.animateCamera(CameraUpdateFactory.changeLatLng(latlng), 800,
                null);
    }

    public void showDriverPoiAndMePoi(LatLng driver) {
        LatLng me = new LatLng(mlat, mlng);
        // The bounds are built from the user's stored position and the given point, so the camera
        // shows both.
        LatLngBounds bounds = LatLngBounds.builder().include(me).include(driver).build();
        mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 400, 400,
                0));
    }

    public void createVirtureRoad(LatLng latLng) {
        // Points are appended to the shared options, so the new polyline redraws the whole path,
        // not just the newest segment.
        polylineOptions.add(latLng);
        mVirtureRoad = mAmap.addPolyline(polylineOptions);
        // Example: after the third point P3 arrives, temp holds P2 and P3, and moveLooper walks
        // the marker from P2 to P3.
        if (mVirtureRoad.getPoints().size() > 2) {
            mVirtureRoad.getPoints().remove(0);
            List<LatLng> temp = new ArrayList<LatLng>();
            List<LatLng> points = mVirtureRoad.getPoints();
            temp.addAll(points.subList(points.size() - 2, points.size()));
            moveLooper(temp);
            if (ifShow) {
                ifShow = false;
                showDriverPoiAndMePoi(latLng);
            }
        }
    }

    private void initRoadData() {
        polylineOptions.width(0);
        polylineOptions.color(Color.RED);
        mAmap.getUiSettings().setMyLocationButtonEnabled(false);
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
        mAmap.getUiSettings().setRotateGesturesEnabled(false);
        // The map's own location layer is turned on even though its button is hidden above.
        mAmap.setMyLocationEnabled(true);
        mAmap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mAmap.moveCamera(CameraUpdateFactory.zoomTo(16));
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The coordinates arrive as strings; Double.parseDouble throws if either key is
                // missing or does not hold a number.
                Bundle bundle = PollingCarFragment.this.getArguments();
                if (bundle != null) {
                    mlat = Double.parseDouble(bundle.getString("clat"));
                    mlng = Double.parseDouble(bundle.getString("clng"));
                    moveMapToLocationg(mlat, mlng);
                }
            }
        });
        // The car marker is created once with no position; moveLooper sets its position later.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.setFlat(true);
        markerOption.anchor(0.5f, 0.5f);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.car_model));
        mMoveMarker = mAmap.addMarker(markerOption);
    }

    /* 根据两点算取图标转的角度 */
    private double getAngle(int startIndex) {
        // Needs a following point: startIndex must be at most the point count minus two.
        if ((startIndex + 1) >= mVirtureRoad.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mVirtureRoad.getPoints().get(startIndex);
        LatLng endPoint = mVirtureRoad.getPoints().get(startIndex + 1);
        return getAngle(startPoint, endPoint);
    }

    /* * 根据点和斜率算取截距 */
    private double getInterception(double slope, LatLng point) {
        // Solves latitude = slope * longitude + b for b; for example, the point (lat 2, lng 1)
        // with slope 1 gives b = 1.
        double interception = point.latitude - slope * point.longitude;
        return interception;
    }

    /* * 算取图标转的角度 */
    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        // A MAX_VALUE slope marks equal longitudes: the result is 0 for northward and 180 for
        // southward movement.
        double slope = getSlope(fromPoint, toPoint);
        if (slope == Double.MAX_VALUE) {
            return toPoint.latitude > fromPoint.latitude ? 0 : 180;
        }
        float deltAngle = 0;
        // Adds 180 when the latitude change and the slope have opposite signs, so the two
        // directions along one line differ. For example, (0,0)→(1,1) gives 45 - 90 = -45, and
        // (0,0)→(-1,-1) gives 135. A horizontal segment yields -90 eastward and 90 westward.
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0
                || (slope == 0 && toPoint.longitude < fromPoint.longitude)) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        // Converts the arctangent to degrees, then adds the half-turn correction and shifts by
        // -90.
        double angle = 180 * (radio / Math.PI) + deltAngle - 90;
        return angle;
    }

    /* * 根据点获取斜率 */
    private double getSlope(int startIndex) {

        //这里计算点的斜率,是基于当前点和下一个点进行处理
        if ((startIndex + 1) >= mVirtureRoad.getPoints().size()) {

            throw new RuntimeException("index out of bonds");

        }

        LatLng startPoint = mVirtureRoad.getPoints().get(startIndex);

        LatLng endPoint = mVirtureRoad.getPoints().get(startIndex + 1);

        return getSlope(startPoint, endPoint);

    }

    /* * 算取斜率 */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {

        // Equal longitudes return the MAX_VALUE sentinel instead of dividing by zero; every caller
        // checks for it.
        if (toPoint.longitude == fromPoint.longitude) {

            return Double.MAX_VALUE;

        }

        // Latitude change per unit of longitude: from (lat 0, lng 0) to (lat 2, lng 1) this gives
        // 2.
        double slope = ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));

        return slope;

    }

    /* * 移动的距离 */

    private double getXMoveDistance(double slope) {

        // A north-south segment takes the full DISTANCE as its latitude step.
        if (slope == Double.MAX_VALUE) {

            return DISTANCE;

        }

        // The latitude share of one DISTANCE step along the line, |d*m|/sqrt(1+m^2): slope 1 gives
        // about 0.00000707, and slope 0 gives 0, which moveLooper skips.
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));

    }

    public void moveLooper(final List<LatLng> polyline) {

        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                // Walks each consecutive pair of points; with the two points from
                // createVirtureRoad this is one segment.
                for (int i = 0; i < polyline.size() - 1; i++) {
                    LatLng startPoint = polyline.get(i);
                    LatLng endPoint = polyline.get(i + 1);
                    mMoveMarker.setPosition(startPoint);
                    double slope = getSlope(startPoint, endPoint);
                    // True when heading south; it sets both the step sign below and the loop's
                    // stop test.
                    boolean isReverse = (startPoint.latitude > endPoint.latitude);
                    double intercept = getInterception(slope, startPoint);
                    // Because the loop subtracts this value, southward movement gets a positive
                    // step that lowers j, and northward movement gets a negative one that raises
                    // it.
                    double xMoveDistance = isReverse ? getXMoveDistance(slope) : -getXMoveDistance(slope);
                    mMoveMarker.setRotateAngle((float) getAngle(startPoint, endPoint));
                    // a horizontal segment has no latitude step, so it cannot be walked
                    if (xMoveDistance == 0) {
                        continue;
                    }
                    // Going north the loop runs while j <= end latitude; going south it runs while
                    // j > end latitude. Example: a north-south segment from lat 0 to 0.00002
                    // visits j = 0, 0.00001 and about 0.00002, subject to floating-point rounding.
                    for (double j = startPoint.latitude; !((j > endPoint.latitude) ^ isReverse); j = j - xMoveDistance) {
                        LatLng temp;
                        if (slope != Double.MAX_VALUE) {
                            // Longitude comes from the line equation, (latitude - b) / slope, so
                            // each step stays on the segment.
                            temp = new LatLng(j, (j - intercept) / slope);
                        } else {
                            temp = new LatLng(j, startPoint.longitude);
                        }
                        mMoveMarker.setPosition(temp);
                        try {
                            Thread.sleep(TIME_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // The return ends the whole job, including any remaining segments,
                            // once the thread is interrupted, for example by shutdownNow in
                            // onDestroy.
                            return;
                        }
                    }
                }

            }
        });

    }

}
