/*
 * Presents the order-centre menu and opens a separate screen for each order category when its tile
 * is tapped. The layout is set first, then ViewUtils binds the @OnClick handlers to it. The
 * flight, train, hotel and meeting handlers all start their screen with the same "flag" extra.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.ui.activity.flight.FlightActivity;
import com.pelveria.ui.activity.hotel.HotelActivity;
import com.pelveria.ui.activity.meeting.MeetingActivity;
import com.pelveria.ui.activity.train.TrainActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

public class OrderCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_center);
        // Injection must run after setContentView, because the handlers are bound to views looked
        // up in the inflated layout.
        ViewUtils.inject(this);
    }

    /**
     * Only the car entry records an analytics event before navigating, and it opens the
     * route-management screen without the "flag" extra.
     */
    @OnClick(R.id.orderCarView)
    private void onCarOrderClick(View v) {
        //统计
        MobclickAgent.onEvent(this, "cmp-0039");

        startActivity(new Intent(this, ManagerRouteActivity.class));
    }

    @OnClick(R.id.orderFlightView)
    private void onFlightOrderClick(View v) {
        Intent intent = new Intent(this, FlightActivity.class);
        // The flight, train, hotel and meeting screens all receive this "flag" value, "list".
        intent.putExtra("flag", "list");
        startActivity(intent);
    }

    @OnClick(R.id.orderTrainView)
    private void onTrainOrderClick(View v) {
        Intent intent = new Intent(this, TrainActivity.class);
        intent.putExtra("flag", "list");
        startActivity(intent);
    }

    @OnClick(R.id.orderHotelView)
    private void onHotelOrderClick(View v) {
        Intent intent = new Intent(this, HotelActivity.class);
        intent.putExtra("flag", "list");
        startActivity(intent);
    }

    @OnClick(R.id.orderMeetingView)
    private void onMeetingOrderClick(View v) {

        Intent intent = new Intent(this, MeetingActivity.class);
        intent.putExtra("flag", "list");
        startActivity(intent);

    }
}
