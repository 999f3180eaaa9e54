package com.pelveria.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.pelveria.R;

/**
 * 自驾行程地图:与PollingCarFragment相同,起点(clat、clng)标记我的位置,车辆图标沿createVirtureRoad
 * 传入的自驾定位点移动。
 */
public class SelfPollingCarFragment extends PollingCarFragment {

    public SelfPollingCarFragment() {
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
}
