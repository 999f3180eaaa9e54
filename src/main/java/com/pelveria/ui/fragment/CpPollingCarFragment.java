package com.pelveria.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.pelveria.R;

/**
 * 拼车订单地图:与PollingCarFragment相同,车主位置经createVirtureRoad移动车辆图标;
 * 乘客端不传参数,自己的位置由addMarker标出。
 */
public class CpPollingCarFragment extends PollingCarFragment {

    private Marker mMyMarker;
    private LatLng mMyLatLng;

    public CpPollingCarFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_polling_car, container, false);
        // ViewUtils.inject binds only the fields the handler's own class declares, so the map
        // field of PollingCarFragment is looked up here.
        mMapView = (MapView) view.findViewById(R.id.polling_car_map);
        mMapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A position given before the map existed is shown now.
        if (mMyLatLng != null) {
            showMyMarker();
        }
    }

    /**
     * 标出我的位置
     */
    public void addMarker(double latitude, double longitude) {
        mMyLatLng = new LatLng(latitude, longitude);
        if (mMapView != null) {
            showMyMarker();
        }
    }

    private void showMyMarker() {
        AMap aMap = mMapView.getMap();
        if (mMyMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.setFlat(true);
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.mark_location));
            mMyMarker = aMap.addMarker(markerOptions);
        }
        mMyMarker.setPosition(mMyLatLng);
        // Until the car has been fitted into view the camera follows my position.
        if (ifShow) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(mMyLatLng));
        }
    }

    /**
     * Without arguments the fragment has no start point, so the car is fitted together with the
     * position given to addMarker, or centred when there is none yet.
     */
    @Override
    public void showDriverPoiAndMePoi(LatLng driver) {
        if (getArguments() != null) {
            super.showDriverPoiAndMePoi(driver);
        } else if (mMyLatLng == null) {
            mMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(driver));
        } else {
            LatLngBounds bounds = LatLngBounds.builder().include(mMyLatLng).include(driver)
                    .build();
            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 400, 400,
                    0));
        }
    }
}
