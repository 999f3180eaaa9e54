/*
 * Shows the no-car notice and turns its two buttons into String events on the shared bus: "addCar"
 * for adding a car and "iKnow" for dismissing the notice.
 */
package com.pelveria.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cmp.com.common.utils.BusProvider;

import com.pelveria.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 没有车辆提示:"添加车辆"与"我知道了"以String事件告知CallCarActivity
 */
public class HaveNoCarFragment extends Fragment {

    public HaveNoCarFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_have_no_car, container, false);
        // Binding this fragment to its view wires up the @OnClick methods; without it the buttons
        // do nothing.
        ViewUtils.inject(this, view);
        return view;
    }

    //添加车辆
    @OnClick(R.id.have_no_car_add_btn)
    private void onAddCarClick(View view) {
        // The event is the plain string, so subscribers must compare it with exactly this text.
        BusProvider.getInstance().post("addCar");
    }

    //我知道了
    @OnClick(R.id.have_no_car_know_btn)
    private void onIKnowClick(View view) {
        BusProvider.getInstance().post("iKnow");
    }
}
