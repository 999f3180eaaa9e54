/*
 * Lets a driver set a start point, destination and departure time, then queries passenger demand
 * orders along that route and opens a results screen. The start comes either from a recent route
 * passed in the launching intent or from location updates, and ChoiceAirPortActivity can replace
 * either end. The shared chooseStart flag decides which end a returned place fills. The departure
 * label doubles as state: the text "现在" means leave now, otherwise dChooseDate is sent. A query is
 * sent through CarPoolService only once a city and destination coordinates are known, and its
 * subscriber forwards both the request and the response on success.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.ToastHelper;

import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.lib.WheelTime;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.Place_dataEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.entity.carpool.PsgDemandOrderListReqEntity;
import com.pelveria.entity.carpool.PsgDemandOrderListResEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.carpool.CarPoolService;
import com.pelveria.service.carpool.CpLocationService;
import com.pelveria.ui.activity.ChoiceAirPortActivity;
import com.pelveria.ui.activity.carpool.entities.LatestOrderInfoResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observer;

public class CpDriverPublishRouteActivity extends BaseActivity {
    UserInfoEntity userInfoEntity = null;
    /**
     * Read from the "ifStart" intent extra, defaulting to false; it becomes request type "0" when
     * true and "1" otherwise.
     */
    private boolean ifStart;
    private LatestOrderInfoResult.ResultBean recentlyRouteInfo;
    /**
     * Set just before a picker is launched and read when its result returns, because both pickers
     * share one request code.
     */
    private boolean chooseStart;
    private String strDate;//选择的出发时间
    /**
     * Stays null until a time is picked; getBookingTime formats it only when the label is not
     * "现在".
     */
    private Date dChooseDate;
    @ViewInject(R.id.cp_driver_choose_time_tv)
    TextView cp_driver_choose_time_tv;

    @ViewInject(R.id.cp_driver_start_addr_name_tv)
    TextView cp_driver_start_addr_name_tv;
    @ViewInject(R.id.cp_driver_end_addr_name_tv)
    TextView cp_driver_end_addr_name_tv;
    /**
     * Coordinates kept as strings; they come from the recent route, a location update or the
     * address picker, whichever wrote last.
     */
    private String fLat;
    private String fLng;
    private String tLat;
    private String tLng;
    private PsgDemandOrderListReqEntity psgDemandOrderListReqEntity;
    /**
     * Request code used by both the start and end pickers, so onActivityResult cannot tell them
     * apart without chooseStart.
     */
    private final int AIRPORTNO = 0x65;//机场地址
    /**
     * Doubles as a gate: while it is empty, neither picker opens and no query is sent.
     */
    private String sCity;//城市定位
    private TimePopupWindow pwTime;//日期选择
    private CpLocationService cpLocationService;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location service is created only when no recent route was passed in, so it is
        // stopped only in that case; otherwise the field is still null.
        if (recentlyRouteInfo == null) {
            cpLocationService.stopLocation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_driver_publish_route_acitivity);
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();

        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.DAY_HOUR_MIN);

        //时间选择后回调
        pwTime.setOnTimeSelectListener(onTimeSelectListener);
        userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        ifStart = getIntent().getBooleanExtra("ifStart", false);
        // Null when the extra is absent, which switches the screen to locating the start instead.
        recentlyRouteInfo = (LatestOrderInfoResult.ResultBean) getIntent().getSerializableExtra("RecentlyRouteInfo");

        if (recentlyRouteInfo != null) {
            fLat = recentlyRouteInfo.getFlat();
            fLng = recentlyRouteInfo.getFlng();
            sCity = recentlyRouteInfo.getCityName();
            cp_driver_start_addr_name_tv.setText(recentlyRouteInfo.getStartName());

            tLat = recentlyRouteInfo.getTlat();
            tLng = recentlyRouteInfo.getTlng();
            cp_driver_end_addr_name_tv.setText(recentlyRouteInfo.getEndName());
        } else {
            //定位
            cpLocationService = CpLocationService.getLocationInstance(observer);
            // Results arrive in observer.onNext, which overwrites the start coordinates, city and
            // start label.
            cpLocationService.startLocation();
        }

    }


    @Override
    public void setViews() {
        super.setViews();
    }

    //点击选择预计出发时间
    @OnClick(R.id.cp_driver_choose_time_ll)
    private void onChooseTimeClick(View view) {
        // The popup is anchored to the bottom of the root layout and opens preset to the current
        // time.
        pwTime.showAtLocation(findViewById(R.id.activity_cp_driver_publish_route_acitivity), Gravity.BOTTOM, 0, 0, new Date());
    }

    //设置预计出发时间
    private void setBookingTime(Date date) {
        dChooseDate = date;
        // The code below relies on this format separating the date and the time with a single
        // space.
        strDate = WheelTime.dateFormat.format(date);

        // Example: the threshold is 1000*60*30 = 1,800,000 ms, so a pick 45 minutes after
        // DateCommonMethod.getToday() gives 2,700,000 and shows a date, while a pick 20 minutes
        // after gives 1,200,000 and shows "现在".
        long dtTime = date.getTime() - DateCommonMethod.getToday().getTime();

        //预计出发时间距离现在至少30分钟，否则就是立即出发
        if (dtTime > 1000 * 60 * 30) {
            String[] tempDate = strDate.split(" ");
            // The date part, with its hyphens removed, goes to getYTD, and the time part is
            // appended after a space.
            cp_driver_choose_time_tv.setText(DateCommonMethod.getYTD(strDate.split(" ")[0].replace("-", "")) + " " + tempDate[1]);
        } else {
            cp_driver_choose_time_tv.setText("现在");
        }
    }

    TimePopupWindow.OnTimeSelectListener onTimeSelectListener =
            new TimePopupWindow.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date) {
                    setBookingTime(date);
                }
            };

    //获取用车时间
    private String getBookingTime() {
        String strDepartureTime;
        // Departure times go to the server in this form whichever branch is taken.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The label text is compared, not a flag, so any label other than "现在" means dChooseDate
        // is formatted.
        if (cp_driver_choose_time_tv.getText().toString().equals("现在")) {//立即出发
            Date curDate = new Date(System.currentTimeMillis());
            strDepartureTime = dateFormat.format(curDate);
        } else {
            strDepartureTime = dateFormat.format(dChooseDate);
        }

        return strDepartureTime;
    }

    //选择起点地址
    @OnClick(R.id.cp_driver_start_addr_ll)
    private void onChooseStartClick(View view) {
        chooseStart = true;
        if (!TextUtils.isEmpty(sCity)) {
            Intent intent = new Intent(this, ChoiceAirPortActivity.class);
            // Both pickers pass is_start false; only is_cp_end_addr tells the picker which end is
            // being chosen.
            intent.putExtra("is_start", false);
            intent.putExtra("is_cp_end_addr", false);
            intent.putExtra("city", sCity);
            startActivityForResult(intent, AIRPORTNO);
        } else {
            ToastHelper.showToast(this, "请获取定位城市");
        }
    }

    //选择终点地址
    @OnClick(R.id.cp_driver_end_addr_lr)
    private void onChooseEndClick(View view) {
        chooseStart = false;
        if (!TextUtils.isEmpty(sCity)) {
            Intent intent = new Intent(this, ChoiceAirPortActivity.class);
            intent.putExtra("is_start", false);
            intent.putExtra("is_cp_end_addr", true);
            intent.putExtra("city", sCity);
            startActivityForResult(intent, AIRPORTNO);
        } else {
            ToastHelper.showToast(this, "请获取定位城市");
        }
    }
    //点击查询行程列表
    @OnClick(R.id.cp_query_route_ll)
    private void onQueryOrderListClick(View view) {
        // A new request is built on every click and kept in a field so the subscriber can forward
        // it to the next screen.
        psgDemandOrderListReqEntity = new PsgDemandOrderListReqEntity();
        psgDemandOrderListReqEntity.setUserPhone(userInfoEntity.getPhone());
        psgDemandOrderListReqEntity.setDepartureTime(getBookingTime());
        // An empty city means no start was located or picked, hence the prompt for a departure
        // place.
        if (!TextUtils.isEmpty(sCity)) {
            psgDemandOrderListReqEntity.setCityName(sCity);
            psgDemandOrderListReqEntity.setFlat(fLat);
            psgDemandOrderListReqEntity.setFlng(fLng);
            psgDemandOrderListReqEntity.setStartAddress(cp_driver_start_addr_name_tv.getText().toString());
            psgDemandOrderListReqEntity.setEndAddress(cp_driver_end_addr_name_tv.getText().toString());
            psgDemandOrderListReqEntity.setSex(getIntent().getStringExtra("sex"));
            // Without destination coordinates the method returns here, leaving the request half
            // filled and unsent.
            if (!TextUtils.isEmpty(tLat) && !TextUtils.isEmpty(tLng)) {
                psgDemandOrderListReqEntity.setTlat(tLat);
                psgDemandOrderListReqEntity.setTlng(tLng);
            } else {
                ToastHelper.showToast(this, "请输入目的地");
                return;
            }
            psgDemandOrderListReqEntity.setQueryPrior("1");
            // Type "0" when the screen was opened with ifStart true, "1" otherwise.
            psgDemandOrderListReqEntity.setType(ifStart ? "0" : "1");
            CarPoolService.CpPsgDemandOrderListService(psgDemandOrderListReqEntity, new CpDriverQueryOrderListSubscriber(this));
        } else {
            ToastHelper.showToast(this, "请输入出发地");
        }
    }

    //选择地址返回的结果
    private void handleChooseAddrResult(Place_dataEntity place_dataEntity) {
        // The city is replaced by the picked place's city even when the destination is being
        // chosen.
        sCity = place_dataEntity.getCity();
        if (chooseStart) {
            fLat = place_dataEntity.getLat();
            fLng = place_dataEntity.getLng();
            cp_driver_start_addr_name_tv.setText(place_dataEntity.getDisplayname());
        } else {
            tLat = place_dataEntity.getLat();
            tLng = place_dataEntity.getLng();
            cp_driver_end_addr_name_tv.setText(place_dataEntity.getDisplayname());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no intent, nothing changes.
        if (data != null) {
            Place_dataEntity place_dataEntity = (Place_dataEntity) data.getSerializableExtra("address");
            switch (requestCode) {
                case AIRPORTNO:
                    handleChooseAddrResult(place_dataEntity);
                    break;
            }
        }
    }

    /**
     * Handles the demand-order query result; errors are ignored, and only next decides between the
     * results screen and a toast.
     */
    class CpDriverQueryOrderListSubscriber extends DefaultSubscriber<PsgDemandOrderListResEntity> {
        public CpDriverQueryOrderListSubscriber(Context context) {
            super(context);
        }

        @Override
        public void error() {

        }

        @Override
        public void next(PsgDemandOrderListResEntity psgDemandOrderListResEntity) {
            // On success, both the server response and the request that produced it go to
            // RecommendRouteActivity.
            if (SuccessHelper.success(psgDemandOrderListResEntity)) {
                Intent intent = new Intent(CpDriverPublishRouteActivity.this, RecommendRouteActivity.class);
                intent.putExtra("routeInfo", psgDemandOrderListResEntity);
                intent.putExtra("publicRouteInfo", psgDemandOrderListReqEntity);
                startActivity(intent);
            } else {
                // The failure toast appends the server's own message.
                ToastHelper.showToast(CpDriverPublishRouteActivity.this, "发布行程失败:" + psgDemandOrderListResEntity.getMsg());
            }
        }
    }

    Observer observer = new Observer<AMapLocation>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(AMapLocation location) {
            // Each non-null update replaces the start point, including one the driver already
            // picked, for as long as location keeps running.
            if (location != null) {
                fLat = String.valueOf(location.getLatitude());
                fLng = String.valueOf(location.getLongitude());
                // String.valueOf turns a null city into the text "null", which is not empty and so
                // passes the sCity checks.
                sCity = String.valueOf(location.getCity());
                cp_driver_start_addr_name_tv.setText(location.getPoiName());
            }
        }
    };


}
