/*
 * Drives the screen shown while a self-drive trip is under way. On creation it reads the order and
 * coordinate extras, shows a SelfPollingCarFragment built from the same bundle, and starts and
 * binds SelfLocationService, whose connection callback starts location updates. Each AMapLocation
 * posted on the event bus refreshes the current coordinates from SelfLocationService's static
 * fields and extends the fragment's virtual route. The finish button collects highway and parking
 * fees in a popup and sends them to SelfCallCarService.finishRoute. A successful result marks the
 * trip done, stops location and opens the price detail screen with the itemised fees.
 */
package com.pelveria.ui.activity.self_drive.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.utils.BusProvider;
import cmp.com.common.views.TitleView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.SelfCallCarService;
import com.pelveria.service.SelfLocationService;
import com.pelveria.ui.activity.self_drive.entities.SelfFinishRouteEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfFinishRouteResult;
import com.pelveria.ui.fragment.SelfPollingCarFragment;
import com.pelveria.ui.views.AddOtherFeeWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自驾行程进行中的页面：定位、导航与结束行程
 */
public class SelfPollingCarActivity extends BaseActivity {

    @ViewInject(R.id.self_carStatusTV)
    TextView selfSendCarStatus;
    @ViewInject(R.id.self_handleCarBtn)
    Button selfSendCarFinishBtn;

    @ViewInject(R.id.self_sending_car_title)
    TitleView selfSendCarTitle;

    private TextView tvRight;

    private Bundle bundle;

    /**
     * clat and clng start as the launch extras and are overwritten by every usable location event,
     * so they serve as the navigation start point and as the end point sent when the trip is
     * finished.
     */
    private String orderId, clat, clng;

    private SelfPollingCarFragment pollingCarFragment;

    private SelfLocationService selfLocationService;

    private Intent locaitonIntent;

    /**
     * Target coordinates from the launch extras, used only to build the navigation string.
     */
    private String tlat, tlng;
    private LoginResultEntity.ResultEntity userInfo;


    /**
     * Registration is guarded because onResume runs every time the activity returns to the
     * foreground, so repeated resumes register this subscriber only once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //注册eventbus
        if (!BusProvider.getInstance().isRegistered(this)) {
            BusProvider.getInstance().register(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Undoes what setValues, onResume and the fragment set up: the bus subscription, the binding
     * made with conn, and the fragment's thread pool.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        unbindService(conn);
        pollingCarFragment.threadPool.shutdown();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling_car1);
        ViewUtils.inject(this);
        setValues();
        setViews();
    }


    @Override
    public void setValues() {
        userInfo = SharePreferenceHelper.GetLoginUserInfo(this);

        Intent intent = getIntent();
        bundle = intent.getExtras();
        orderId = bundle.getString("order_id");
        clat = bundle.getString("clat");
        clng = bundle.getString("clng");

        tlat = bundle.getString("tlat");
        tlng = bundle.getString("tlng");
        initFragment(bundle);

        //开启gps服务
        locaitonIntent = new Intent(this, SelfLocationService.class);
        locaitonIntent.putExtra("orderId", orderId);
        locaitonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting the service as well as binding it lets it outlive the binding; the bind
        // delivers the conn callback that calls startLocation.
        startService(locaitonIntent);
        bindService(locaitonIntent, conn, BIND_AUTO_CREATE);
    }

    @Override
    public void setViews() {
        tvRight = new TextView(this);
        tvRight.setText("使用导航");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelfPollingCarActivity.this, GPSNaviActivity.class);
                // Comma-separated current latitude, current longitude, target latitude, target
                // longitude, e.g. "31.2,121.4,31.3,121.5". clat and clng are read at click time,
                // so the latest location event is used.
                String location = clat + "," + clng + "," + tlat + "," + tlng;
                intent.putExtra("location", location);
                startActivity(intent);
            }
        });
        selfSendCarTitle.rightView.addView(tvRight);
    }

    /**
     * The fragment gets the same bundle as the activity and replaces whatever is in pollingcarFL.
     */
    private void initFragment(Bundle bundle) {
        pollingCarFragment = new SelfPollingCarFragment();
        pollingCarFragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.pollingcarFL, pollingCarFragment);
        transaction.commit();
    }


    /**
     * onServiceConnected casts the binder to SelfLocationService.MyBinder, so the service must
     * hand out that binder type; on disconnect the cached reference is cleared.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d("断开服务连接");
            selfLocationService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d("连接服务成功");
            selfLocationService = ((SelfLocationService.MyBinder) service).getService();
            selfLocationService.startLocation();
        }
    };

    /**
     * 获取司机端当前位置并且生成虚拟行程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pollingCar(AMapLocation amapLocation) {
        // The event's own location is not read; the update is skipped unless both static
        // coordinates from SelfLocationService are non-empty, and both are parsed as doubles
        // before the fragment extends the route.
        if (!StringUtil.isNullOrEmpty(SelfLocationService.mLat) && !StringUtil.isNullOrEmpty(SelfLocationService.mLng)) {
            clat = SelfLocationService.mLat;
            clng = SelfLocationService.mLng;
            LatLng clLatLng = new LatLng(Double.parseDouble(SelfLocationService.mLat), Double.parseDouble(SelfLocationService.mLng));
            pollingCarFragment.createVirtureRoad(clLatLng);
        }
    }

    /**
     * 完成行程
     */
    @OnClick(R.id.self_handleCarBtn)
    private void finishRoute(View view) {
        // The finish request is built only when the user submits the fee popup, which is anchored
        // to the page's root layout.
        AddOtherFeeWindow addOtherFeeWindow = new AddOtherFeeWindow(this);
        addOtherFeeWindow.showWindow(findViewById(R.id.self_pollingCarParentRL));
        addOtherFeeWindow.setOtherFeeLisener(new AddOtherFeeWindow.OtherFeeLisener() {
            @Override
            public void otherFee(String highwayFee, String parkingFee) {
                SelfFinishRouteEntity finishRouteEntity = new SelfFinishRouteEntity();
                finishRouteEntity.setClat("" + clat);
                finishRouteEntity.setClng("" + clng);
                // Same order_id extra that setValues stored in orderId.
                finishRouteEntity.setOrderId(getIntent().getExtras().getString("order_id"));
                finishRouteEntity.setUserPhone(userInfo.getUserInfo().getPhone());
                finishRouteEntity.setRoadTollFee(highwayFee);
                finishRouteEntity.setParkingFee(parkingFee);
                // End time is the device's current local time in 24-hour year-month-day
                // hour:minute:second form.
                finishRouteEntity.setEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                SelfCallCarService.finishRoute(finishRouteEntity, new FinishRoute());
            }
        });


    }

    /**
     * Routes the finish call's result: a value goes to handleFinishRoute and an error shows a
     * retry toast.
     */
    private class FinishRoute extends DefaultSubscriber<SelfFinishRouteResult> {

        public FinishRoute() {
            super(SelfPollingCarActivity.this, true);
        }

        @Override
        public void next(SelfFinishRouteResult selfFinishRouteResult) {
            handleFinishRoute(selfFinishRouteResult);
        }

        @Override
        public void error() {
            ToastHelper.showToast(SelfPollingCarActivity.this, "结束行程失败,请重试");
        }
    }

    private void handleFinishRoute(SelfFinishRouteResult selfFinishRouteResult) {
        // Success needs both a non-null result and SuccessHelper's check; otherwise the server
        // message is shown, or the default retry text when the result is null.
        if (selfFinishRouteResult != null && SuccessHelper.success(selfFinishRouteResult)) {
            selfSendCarStatus.setText("已完成");
            selfSendCarTitle.titleTV.setText("已完成");
            selfSendCarFinishBtn.setVisibility(View.GONE);
            // Location is stopped through the static stopLocation and the started service is
            // stopped with the same intent that started it.
            SelfLocationService.stopLocation();
            stopService(locaitonIntent);

            organizationPriceDetaile(selfFinishRouteResult);
        } else {
            ToastHelper.showToast(this, selfFinishRouteResult != null ? selfFinishRouteResult.getMsg() : "结束行程失败,请重试");
        }
    }

    /**
     * 跳转至价格明细页面
     */
    private void organizationPriceDetaile(SelfFinishRouteResult result) {

        // The two lists are parallel: the name and value at the same index describe one fee line.
        ArrayList<String> mBookPriceNameList = new ArrayList<>();
        ArrayList<String> mBookPriceValueList = new ArrayList<>();
        // A fee is listed only when its string is non-empty and parses to more than zero. Example:
        // normal 35.5 with 12 km, far 0, toll 10, parking empty gives names [里程费(12公里), 路桥费] and
        // values [35.5, 10].
        if (!StringUtil.isNullOrEmpty(result.getNormalFee())) {
            if (Double.parseDouble(result.getNormalFee()) > 0) {
                mBookPriceNameList.add("里程费(" + result.getActualDistance() + "公里)");
                mBookPriceValueList.add(result.getNormalFee());
            }
        }
        if (!StringUtil.isNullOrEmpty(result.getFarFee())) {
            if (Double.parseDouble(result.getFarFee()) > 0) {
                mBookPriceNameList.add("远途费");
                mBookPriceValueList.add(result.getFarFee());
            }
        }
        if (!StringUtil.isNullOrEmpty(result.getRoadTollFee())) {
            if (Double.parseDouble(result.getRoadTollFee()) > 0) {
                mBookPriceNameList.add("路桥费");
                mBookPriceValueList.add(result.getRoadTollFee());
            }
        }
        if (!StringUtil.isNullOrEmpty(result.getParkingFee())) {
            if (Double.parseDouble(result.getParkingFee()) > 0) {
                mBookPriceNameList.add("停车费");
                mBookPriceValueList.add(result.getParkingFee());
            }
        }

        // The total is passed as totle_fee, and carType and city are forwarded straight from this
        // activity's own launch extras.
        Intent intent = new Intent(this, BookPriceDetaileActivity.class);
        intent.putExtra("BookPriceNameList", mBookPriceNameList);
        intent.putExtra("BookPriceValueList", mBookPriceValueList);
        intent.putExtra("totle_fee", result.getPayAmount());
        intent.putExtra("carType", getIntent().getExtras().getString("carType"));
        intent.putExtra("city", getIntent().getExtras().getString("city"));
        intent.putExtra("orderId", getIntent().getExtras().getString("order_id"));
        intent.putExtra("source", "实付金额");
        startActivity(intent);

    }

}
