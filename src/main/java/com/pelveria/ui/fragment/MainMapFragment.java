/*
 * Runs the car-booking map screen. The device's location, or wherever a map drag stops, becomes
 * the pickup point. A reverse geocode turns that point into a city and a start address. Each
 * change asks CallCarUtils for a price estimate, and its callback fills the car-type carousel and
 * turns the call button on or off. Addresses picked on the chooser screen and edits made on the
 * route-detail screen come back through onActivityResult, which updates the shared
 * RouteDetaileEntity and the coordinate strings and then asks for a new estimate. The static City
 * and CODE fields hold state shared across calls, and initValues must build callCarUtils before
 * any callback can call getEstimated.
 */
package com.pelveria.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.utils.DensityUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.lib.WheelTime;
import com.pelveria.R;
import com.pelveria.config.CarTypeConfig;
import com.pelveria.entity.CarTypeEntity;
import com.pelveria.entity.LCityResEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.OrderStateHome;
import com.pelveria.entity.PcarCarPriceEntity;
import com.pelveria.entity.Place_dataEntity;
import com.pelveria.entity.RouteDetaileEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.entity.YdEstimatedEntity;
import com.pelveria.enums.InnerCarModelEnum;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.PcarOrderStatusUtil;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.interfaces.CarEstimatedCallback;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.net.CallCar;
import com.pelveria.net.CallCarUtils;
import com.pelveria.ui.activity.CallCarActivity;
import com.pelveria.ui.activity.CheckRouteActivity;
import com.pelveria.ui.activity.ChoiceAirPortActivity;
import com.pelveria.ui.activity.ManagerRouteActivity;
import com.pelveria.ui.activity.PriceDetailActivity;
import com.pelveria.ui.activity.SendCarActivity;
import com.pelveria.ui.adapter.CarsAdapter;
import com.fancycoverlibary.FancyCoverFlow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用车主页
 */
public class MainMapFragment extends Fragment implements
        LocationSource, AMapLocationListener, AMap.OnCameraChangeListener {
    /**
     * Current service city. It is written by the first location fix, each successful reverse
     * geocode, a picked start address, the host's city callback and the route-detail result. It is
     * read when the chooser and detail screens are launched. Because it is static, every instance
     * shares it and it outlives a re-created fragment.
     */
    public static String City = "";
    /**
     * Request code of the most recent onActivityResult. onResume skips its estimate refresh while
     * this equals 12, AIRPORTNO or ROUTEDETAILE. onPause resets it to 0 so the next ordinary
     * resume refreshes again.
     */
    public static int CODE = 0;
    /**
     * Request codes for the route-detail screen and the address chooser. onActivityResult switches
     * on them, and onResume checks them through CODE.
     */
    private final int ROUTEDETAILE = 123, AIRPORTNO = 102;
    /**
     * True while the time bar is slid up. onShowOrHideClick reads it to pick the direction of the
     * animation and then flips it.
     */
    boolean ifShow = false;
    /**车型资源*/
    private List<CarTypeEntity> carResourceList = new ArrayList<>();
    /**车类型实体类列表*/
    private List<PcarCarPriceEntity> carEstimatedPriceList = new ArrayList<>();
    /**
     * Pin marking the centre of the map. onActivityCreated gives it the icon font so its glyph
     * renders, and it plays a bounce animation each time a camera move ends.
     */
    @ViewInject(R.id.map_center_location)
    private TextView mapLocation;
    @ViewInject(R.id.chooseTimeLL)
    private LinearLayout chooseTimeLL;
    /**
     * Cover-flow carousel of car types backed by carResourceList. Selecting an item sets
     * nowPricePosition, the shown price and strCarType.
     */
    @ViewInject(R.id.carTypeLayout)
    private FancyCoverFlow carTypeLayout;
    @ViewInject(R.id.carTypeLL)
    private LinearLayout carTypeLL;
    @ViewInject(R.id.chooseLL)
    private RelativeLayout chooseLL;
    @ViewInject(R.id.main_route_detaile_RL)
    private RelativeLayout routeDetaileRL;
    @ViewInject(R.id.callCarBtn)
    private Button callCarBtn;
    @ViewInject(R.id.showOrHideBtn)
    private TextView showOrHideBtn;
    @ViewInject(R.id.my_location)
    private ImageView my_location;
    /**已选的乘车人信息*/
    @ViewInject(R.id.route_detaile_passenger)
    private TextView passengerName;
    @ViewInject(R.id.route_detaile_depatment)
    private TextView passengerDepartment;
    @ViewInject(R.id.route_detaile_phone)
    private TextView passengerPhone;
    @ViewInject(R.id.route_detaile_reason)
    private TextView passengerReason;
    /**
     * 机场按钮列表
     */
    @ViewInject(R.id.airport_LL)
    private LinearLayout airport_LL;
    /**
     * The estimate callback hides this label and shows yueTV once a destination is set, and the
     * shown code never switches them back.
     */
    @ViewInject(R.id.qiTv)
    private TextView qiTV;
    @ViewInject(R.id.yueTV)
    private TextView yueTV;
    @ViewInject(R.id.route_ent_name_tv)
    private TextView route_ent_name_tv;
    /**出发时间*/
    @ViewInject(R.id.book_start_time)
    private TextView book_start_timeTV;
    /**出发地*/
    @ViewInject(R.id.start_address_tv)
    private TextView start_address_tv;
    /**目的地*/
    @ViewInject(R.id.end_address_tv)
    private TextView endAddressTv;
    /**
     * Shows the estimate for the car type at nowPricePosition, taken from carResourceList.
     */
    @ViewInject(R.id.pcarPrice)
    private TextView pcarPriceTV;

    /**加载进度条*/
    @ViewInject(R.id.priceLoading)
    private ProgressBar priceLoadingBar;

    /**预估价的布局*/
    @ViewInject(R.id.successPriceLayout)
    private LinearLayout successPricelayout;

    /**error 布局*/
    @ViewInject(R.id.falurePriceLayout)
    private TextView falurePriceLayout;

    /**
     * 下面是路线详情 entity ui的数据.
     */
    @ViewInject(R.id.route_detaile_start_place)
    private TextView detaileStartAddrTv;
    @ViewInject(R.id.route_detaile_end_place)
    private TextView detaileEndAddrTv;
    @ViewInject(R.id.route_detaile_zai)
    private TextView popZaiTv;
    @ViewInject(R.id.route_detaile_shangche)
    private TextView popShangCheTv;
    /**
     * Host activity, cast in initValues, so this fragment only works inside CallCarActivity. It
     * supplies callCarType, strCallMode and strInnerCallMode, and it accepts the city callback.
     */
    private CallCarActivity parentActivity;

    /**
     * Map callback received in activate and cleared in deactivate. onLocationChanged hands each
     * good fix to it so the map moves its location marker.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created on demand in activate. deactivate destroys it and sets it to null, so the next
     * activate builds a fresh client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MapView mMapView;
    private AMap aMap;

    /**
     * Pickup latitude as text. It is set by the first fix, by every stop of the camera, by a
     * picked start address and by the host's city callback.
     */
    private String strFlat;
    private String strFlng;
    /**
     * Destination coordinates as text. With no destination they may hold the pickup point, so the
     * estimate runs from a point to itself.
     */
    private String strTlat;
    private String strTlng;

    /**
     * Price text of the selected car type. onCallCarClick copies it into the route.
     */
    private String strEstimatedcost = "";
    private AMapOptions aMapOptions = null;
    /**
     * Last successful fix. myLocation re-centres the map on it and does nothing while it is null.
     */
    private AMapLocation mLocation;

    private TimePopupWindow pwTime;
    /**
     * Route shared by the whole screen. initValues creates it, and the route-detail result
     * replaces it outright. Its coordinates, city and addresses feed most estimate requests and
     * the final order.
     */
    private RouteDetaileEntity routeDetaile;

    private LoginResultEntity.ResultEntity userInfo;

    /**
     * Departure time as "yyyy-MM-dd HH:mm". ":00" is appended wherever it is sent for an estimate.
     */
    private String strDate, mRequestParams;
    /**
     * Time picked in the time window. onCallCarClick uses it as the booking time whenever the time
     * label is not "现在".
     */
    private Date dChooseDate;
    /**
     * Makes only the first successful fix that has an address set the pickup point, City and the
     * "我的位置" labels. Later fixes only move the marker.
     */
    private boolean is_first = true;
    /**
     * Set true once a destination is chosen. It decides whether estimate requests send the
     * destination coordinates or the pickup point twice.
     */
    private boolean is_haveAddr = false;      // 是否有结束地址
    private String strCarType = "";
    private String localCity;
    /**
     * Index of the selected car type. When a new estimate list is shorter it is clamped to the
     * last index, so a position of 4 becomes 2 for a list of three.
     */
    private int nowPricePosition = 0;
    /**
     * Fetched in onResume once the fragment is attached. The colour and string lookups in the
     * callbacks and the toggle animation all depend on it.
     */
    private Resources res = null;
    private CallCarUtils callCarUtils;
    private CarsAdapter carsAdapter;

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        if (isAdded()) {
            res = getResources();
        }
        String tempDate = DateCommonMethod.getSimpleDateFormat(DateCommonMethod.getToday(), "yyyy-MM-dd HH:mm");
        strDate = tempDate;
        // Returning from the chooser or route-detail screen skips this block, because
        // onActivityResult has already requested its own estimate. Any other resume shows the
        // loading state and asks again.
        if (CODE != 12 && CODE != AIRPORTNO && CODE != ROUTEDETAILE) {
            if (is_haveAddr) {
                priceLoadingBar.setVisibility(View.VISIBLE);
                successPricelayout.setVisibility(View.GONE);
                falurePriceLayout.setVisibility(View.GONE);
                // The button is disabled until the estimate callback enables it again, so an order
                // cannot use an outdated price.
                callCarBtn.setClickable(false);
                callCarBtn.setBackgroundResource(R.drawable.btn_nosel);
                // With a destination, the estimate covers pickup to destination, in the city
                // stored on the route.
                callCarUtils.getEstimated(routeDetaile.getCity(), strFlat, strFlng, strTlat, strTlng, strDate + ":00");
            } else {
                priceLoadingBar.setVisibility(View.VISIBLE);
                successPricelayout.setVisibility(View.GONE);
                falurePriceLayout.setVisibility(View.GONE);
                callCarBtn.setClickable(false);
                callCarBtn.setBackgroundResource(R.drawable.btn_nosel);
                // Before the first fix or camera stop there are no pickup coordinates. The method
                // returns with the loading state still showing until a later callback replaces it.
                if (strFlat == null || strFlng == null || City == null) {
                    return;
                }
                // Without a destination, the pickup point is sent as both ends.
                callCarUtils.getEstimated(routeDetaile.getCity(), strFlat, strFlng, strFlat, strFlng, strDate + ":00");
            }
        }
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
        deactivate();
        CODE = 0;
    }

    @Override
    public void onDestroy() {
        // MapView needs its lifecycle methods forwarded. onDestroy releases the map before the
        // fragment is destroyed.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding the saved state lets mMapView.onCreate restore the map when the fragment is
        // re-created.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_map_fragment, container, false);
        // Fills every @ViewInject field and binds the @OnClick methods. It must run before any
        // view field is used.
        ViewUtils.inject(this, view);

        // Picker for day, hour and minute. Its listener below updates the time label, strDate and
        // dChooseDate.
        pwTime = new TimePopupWindow(getActivity(), TimePopupWindow.Type.DAY_HOUR_MIN);
        // 时间选择后回调
        pwTime.setOnTimeSelectListener(onTimeSelectListener);

        mMapView = (MapView) view.findViewById(R.id.map_mapview);
        // MapView.onCreate must receive the saved state before getMap is called in init.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        // Keeps the toggle button drawn above the map and the panels it slides over.
        showOrHideBtn.bringToFront();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMapView();
        initValues();
        initValue();
        // Asks for the user's order state when the screen opens. orderStatusCallback may then show
        // a prompt for an unfinished order.
        PcarOrderStatusUtil pcarOrderStatusUtil = new PcarOrderStatusUtil();
        pcarOrderStatusUtil.setOrderStatusCallback(orderStatusCallback);
        pcarOrderStatusUtil.loadData(getActivity());
        Typeface iconfont = Typeface.createFromAsset(getActivity().getAssets(), "chemapao/iconfont.ttf");
        mapLocation.setTypeface(iconfont);
    }

    /**
     * Reads the saved login record and fills the passenger fields. It then builds routeDetaile
     * with a default reason, sets up the carousel with the default car types and registers the
     * city callback. It ends by creating callCarUtils around the estimate callback and this route.
     */
    private void initValues() {
        userInfo = SharePreferenceHelper.GetLoginUserInfo(getActivity());
        parentActivity = (CallCarActivity) getActivity();
        // A blank real name falls back to the phone number. For example, an empty name with phone
        // X shows X, and X is also stored as the route's name.
        passengerName.setText(TextUtils.isEmpty(userInfo.getUserInfo().getRealName()) ? userInfo.getUserInfo().getPhone()
                : userInfo.getUserInfo().getRealName());
        passengerDepartment.setText(userInfo.getUserInfo().getTeamName());
        passengerPhone.setText(userInfo.getUserInfo().getPhone());
        route_ent_name_tv.setText(userInfo.getUserInfo().getEntName());
        routeDetaile = new RouteDetaileEntity();
        routeDetaile.setPhone(passengerPhone.getText().toString());
        routeDetaile.setName(passengerName.getText().toString());
        routeDetaile.setReason("日常外出");
        routeDetaile.setDepartment(passengerDepartment.getText().toString());

        // The adapter holds carResourceList itself. Later code clears and refills that same list,
        // so notifyDataSetChanged is enough to redraw.
        carsAdapter = new CarsAdapter(getActivity(), carResourceList);
        carTypeLayout.setAdapter(carsAdapter);
        // Unselected items stay fully opaque and saturated, are scaled to 0.8 of full size, sit 50
        // apart and are not rotated.
        carTypeLayout.setUnselectedAlpha(1.0f);
        carTypeLayout.setUnselectedSaturation(1.0f);
        carTypeLayout.setUnselectedScale(0.8f);
        carTypeLayout.setSpacing(50);
        carTypeLayout.setMaxRotation(0);
        carTypeLayout.setScaleDownGravity(1.0f);
        carTypeLayout.setActionDistance(Integer.MAX_VALUE);

        carTypeLayout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The selection moves the price, the car type and the adapter's highlight to the
                // same index. The estimate callback reads that index again when new data arrives.
                nowPricePosition = position;
                CarTypeEntity pcarCarResource = carResourceList.get(position);
                strEstimatedcost = String.valueOf(pcarCarResource.getEstimatePrice());
                pcarPriceTV.setText(strEstimatedcost);
                strCarType = pcarCarResource.getCarType();
                carsAdapter.setSelectedItem(position);
                carsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "-----", Toast.LENGTH_LONG).show();
            }
        });
        //默认车型
        carResourceList.addAll(CarTypeConfig.carTypeList());
        //刷新
        carsAdapter.notifyDataSetChanged();
        parentActivity.setCityCallBack(cityCallBack);
        // CallCarUtils gets the routeDetaile object as it is at this moment, along with
        // carEstimatedCallback for the results.
        callCarUtils = new CallCarUtils(getActivity(), carEstimatedCallback, routeDetaile);
    }

    /**
     * Sorts the answer into three cases. A count of "-1" with a non-null status is an order in
     * progress, and its prompt opens SendCarActivity with that order's details. Any other count
     * except "0", when the status is null, leads to a prompt that opens ManagerRouteActivity. A
     * count of "0", or a non-null status with a count other than "-1", shows nothing.
     */
    PcarOrderStatusUtil.OrderStatusCallback orderStatusCallback = new PcarOrderStatusUtil.OrderStatusCallback() {
        @Override
        public void orderStatus(String count, final OrderStateHome.ResultEntity orderStatus) {
            // 订单处于未完成状态
            if (count.equals("-1") && orderStatus != null) {
                // 弹出框提示 有未完成订单
                PopWindowHelper.createPop(getActivity(), true, "您有未完成订单...", "", "", "", "进  入", new IDialogCallBack() {
                    @Override
                    public void Confirm() {
                        // 跳转到中间页面
                        Intent it = new Intent(getActivity(), SendCarActivity.class);
                        it.putExtra("strAddr", orderStatus.getStart_address());
                        it.putExtra("endAddr", orderStatus.getEnd_address());
                        it.putExtra("order_id", orderStatus.getOrder_id());
                        it.putExtra("useTime", orderStatus.getOrder_time());
                        it.putExtra("user_car_type", orderStatus.getIs_departure());
                        String estimatedStr = orderStatus.getEstimate();    // 预估价钱
                        it.putExtra("estimate", estimatedStr);
                        String car_leave = orderStatus.getCar_type_name();
                        it.putExtra("car_leave", car_leave);
                        getActivity().startActivity(it);
                    }
                });
            } else if (!count.equals("0") && orderStatus == null) {
                // 弹出框提示 有未完成的预约单
                PopWindowHelper.createPop(getActivity(), false, "您有未完成订单...", "", "取 消", "进 入", "", new IDialogCallBack() {
                    @Override
                    public void Confirm() {
                        // 跳转到预约单
                        Intent it = new Intent(getActivity(), ManagerRouteActivity.class);
                        getActivity().startActivity(it);
                    }
                });
            }
        }
    };

    /**
     * 初始化界面数据
     */
    private void initValue() {
        if (parentActivity.callCarType.equals(InnerCarModelEnum.FOREIGN.getName())) {
            callCarBtn.setText("叫车");
        } else {
            callCarBtn.setText("外出办公");
        }
    }

    /**
     * 初始化amap对象
     */
    private void initMapView() {
        init();  // 初始化地图对象
    }

    /***获取车型***/
    private CarEstimatedCallback carEstimatedCallback = new CarEstimatedCallback() {
        @Override
        public void estimatedPrice(List<CarTypeEntity> list) {
            // Records the city this response belongs to. geo2address refetches, with no
            // destination set, only when City differs from this value.
            tempCity = City;
            if (list == null) {
                carResourceList.clear();
                carResourceList.addAll(CarTypeConfig.carTypeList());
                carsAdapter.notifyDataSetChanged();
                //获取到的什么都没有
                priceLoadingBar.setVisibility(View.GONE);
                successPricelayout.setVisibility(View.GONE);
                falurePriceLayout.setVisibility(View.VISIBLE);
                callCarBtn.setClickable(false);
                callCarBtn.setBackgroundResource(R.drawable.btn_nosel);
            } else {
                if (list.size() > 0) {
                    carResourceList.clear();
                    carResourceList.addAll(list);
                    priceLoadingBar.setVisibility(View.GONE);
                    successPricelayout.setVisibility(View.VISIBLE);
                    falurePriceLayout.setVisibility(View.GONE);
                    // The label swap is tied to having a destination. The shown code never
                    // reverses it when the destination is gone.
                    if (is_haveAddr) {
                        yueTV.setVisibility(View.VISIBLE);
                        qiTV.setVisibility(View.GONE);
                    }

                    carsAdapter.notifyDataSetChanged();
                    // An empty list takes the else branch, so size - 1 is at least 0 here. A
                    // position of 5 with a two-item list becomes 1.
                    if (nowPricePosition > list.size() - 1) {
                        nowPricePosition = list.size() - 1;
                    }
                    // String concatenation turns the numeric price into the text that is shown and
                    // later sent with the order.
                    strEstimatedcost = carResourceList.get(nowPricePosition).getEstimatePrice() + "";
                    pcarPriceTV.setText(strEstimatedcost);
                    strCarType = carResourceList.get(nowPricePosition).getCarType();
                    //防止数据来了，立即点击无效
                    callCarBtn.setClickable(true);
                    callCarBtn.setEnabled(true);
                    callCarBtn.setBackgroundResource(R.drawable.btn_sel);
                } else {
                    carResourceList.clear();
                    carResourceList.addAll(CarTypeConfig.carTypeList());
                    carsAdapter.notifyDataSetChanged();
                    priceLoadingBar.setVisibility(View.GONE);
                    successPricelayout.setVisibility(View.GONE);
                    falurePriceLayout.setVisibility(View.VISIBLE);
                    callCarBtn.setClickable(false);
                    callCarBtn.setBackgroundResource(R.drawable.btn_nosel);
                }
            }
        }

        @Override
        public void estimatedPriceDetail(List<YdEstimatedEntity.ResultEntity> list) {
            if (list != null && list.size() > 0) {
                priceDetailList.clear();
                priceDetailList.addAll(list);
            }
        }
    };

    /**
     * 定位
     */
    @OnClick(R.id.my_location)
    private void myLocation(View v) {
        // 定位
        if (mLocation != null) {
            // Marks the next reverse geocode, which this camera move triggers, so that it labels
            // the start "我的位置" instead of a nearby place name.
            isCurrentPosition = true;
            moveMapTo(mLocation.getLatitude(), mLocation.getLongitude());
        }
    }

    /**
     * 选择时间
     */
    @OnClick(R.id.chooseTimeLL)
    private void chooseTime(View v) {
        // 选择时间
        pwTime.showAtLocation(chooseTimeLL, Gravity.BOTTOM, 0, 0, new Date());
    }

    /**
     * 查看路径详情
     */
    @OnClick(R.id.routeDetaileRL)
    private void checkRouteDetaile(View v) {
        // Before launching, the visible time label is stored on the route. The edited route
        // returns in the ROUTEDETAILE case of onActivityResult.
        MobclickAgent.onEvent(getActivity(), "cmp-0032");
        Intent intent = new Intent(getActivity(), CheckRouteActivity.class);
        routeDetaile.setTime(book_start_timeTV.getText().toString());
        intent.putExtra("route_detaile", routeDetaile);
        intent.putExtra("City", City);
        startActivityForResult(intent, ROUTEDETAILE);
    }

    /**
     * 选择结束地址
     */
    @OnClick(R.id.end_address_RL)
    private void choiceEndAddr(View v) {
        // 选择结束地址
        if (City != null) {
            //目的地
            ifStart = false;
            Intent intent = new Intent(getActivity(), ChoiceAirPortActivity.class);
            intent.putExtra("is_start", false);
            intent.putExtra("city", City);
            startActivityForResult(intent, AIRPORTNO);
        }
    }

    /**
     * 选择开始地址
     */
    @OnClick(R.id.start_address_RL)
    private void chooseStartAddr(View v) {
        if (City != null) {
            // ifStart true sends the chooser result to the start-address branch. Both choosers
            // share the AIRPORTNO request code.
            ifStart = true;
            Intent intent = new Intent(getActivity(), ChoiceAirPortActivity.class);
            //初始化数据,出发地
            intent.putExtra("is_start", true);
            intent.putExtra("city", City);
            startActivityForResult(intent, AIRPORTNO);
        }
    }

    /**
     * 叫车
     */
    @OnClick(R.id.callCarBtn)
    private void onCallCarClick(View v) {
        //如果预估价无响应，则提示用户重新获取预估价
        if (carResourceList != null && carResourceList.size() <= 0) {
            ToastHelper.showToast(getActivity(), "请滑动地图重新获取预估价");
            return;
        }

        String strNow;
        String strBook;

        // The label "现在" books 5 minutes ahead with call style "0". For example, a tap at 10:00
        // gives a current time of 10:00 and a booking time of 10:05. Any other label books at
        // dChooseDate with call style "1".
        if (book_start_timeTV.getText().toString().contains("现在")) {
            Date date = new Date();
            // 5 * 60 * 1000 = 300000 ms, which is five minutes.
            Date bookDate = new Date(date.getTime() + 5 * 60 * 1000);
            strNow = CommonMethods.getFormatDate(date);
            strBook = CommonMethods.getFormatDate(bookDate);
            routeDetaile.setCallStyle("0");
        } else {
            strBook = CommonMethods.getFormatDate(dChooseDate);
            strNow = CommonMethods.getFormatDate(new Date());
            routeDetaile.setCallStyle("1");
        }
        // These fields, together with price, car type and the host's call modes, complete the
        // route that getOrderId sends.
        routeDetaile.setNowDate(strNow);
        routeDetaile.setBookDate(strBook);
        routeDetaile.setCity(City);

        routeDetaile.setEstimatedCost(strEstimatedcost);
        routeDetaile.setCarType(strCarType);

        routeDetaile.setCallCarModel(parentActivity.strCallMode);
        routeDetaile.setInnerCarModel(parentActivity.strInnerCallMode);

        String tempDate = book_start_timeTV.getText().toString();
        // The day code follows the label that onTimeSelect wrote. "现在" maps to TD, "明天" maps to
        // TM, and any other label maps to ATM.
        if (tempDate.contains("现在")) {
            routeDetaile.setCallCarDate("TD");
        } else if (tempDate.contains("明天")) {
            routeDetaile.setCallCarDate("TM");
        } else {
            routeDetaile.setCallCarDate("ATM");
        }
        CallCar callCar = new CallCar();
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(getActivity());
        // Reloads the login record at tap time. A team id that is null, empty or the literal text
        // "null" clears the department label and shows an alert instead of ordering. A null record
        // goes straight to getOrderId.
        if (userInfo != null && (userInfo.getUserInfo().getTeamId() == null || userInfo.getUserInfo().getTeamId().equals("") || userInfo.getUserInfo().getTeamId().equals("null"))) {
            passengerDepartment.setText("");
            DialogHelper.Alert(getActivity(), "请填写费用归属");
        } else {
            callCar.getOrderId(getActivity(), routeDetaile);
        }
    }

    /**
     * 显示/隐藏操作栏
     */
    @OnClick(R.id.showOrHideBtn)
    private void onShowOrHideClick(View v) {
        // Twice 40 dp converted to pixels. At density 2 this is 160 px, so the time bar and the
        // location button move 80 px and the toggle moves 160 px.
        int distance = DensityUtil.dip2px(getActivity(), 40) * 2;
        ObjectAnimator animator1;
        ObjectAnimator animator3;
        ObjectAnimator animator4;
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(showOrHideBtn, "rotation", 0f, 360f);
        // When the bar is up, each view moves back from its offset to 0 and the "show" icon text
        // is set. Otherwise they move up and the "hide" icon text is set. res must already be set
        // by onResume.
        if (ifShow) {
            showOrHideBtn.setText(res.getString(R.string.show_time_icon));
            animator1 = ObjectAnimator.ofFloat(chooseTimeLL, "translationY", -distance / 2, 0f);
            animator3 = ObjectAnimator.ofFloat(showOrHideBtn, "translationY", -distance, 0f);
            animator4 = ObjectAnimator.ofFloat(my_location, "translationY", -distance / 2, 0f);
            ifShow = false;
        } else {
            showOrHideBtn.setText(res.getString(R.string.hide_time_icon));
            animator1 = ObjectAnimator.ofFloat(chooseTimeLL, "translationY", 0f, -distance / 2);
            animator3 = ObjectAnimator.ofFloat(showOrHideBtn, "translationY", 0f, -distance);
            animator4 = ObjectAnimator.ofFloat(my_location, "translationY", 0f, -distance / 2);
            ifShow = true;
        }
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(my_location, "alpha", 1f, 0f);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(my_location, "alpha", 0f, 1f);
        // Sequence: the toggle spins while the location button fades out. The three slides then
        // run together, and the location button fades back in. Each step takes 300 ms, 900 ms in
        // all.
        AnimatorSet set = new AnimatorSet();
        set.play(animator3).with(animator4);
        set.play(animator3).with(animator1);
        set.play(animator5).with(animator2);
        set.play(animator2).before(animator3);
        set.play(animator6).after(animator3);
        set.setDuration(300);
        set.start();
    }

    TimePopupWindow.OnTimeSelectListener onTimeSelectListener = new TimePopupWindow.OnTimeSelectListener() {

        @Override
        public void onTimeSelect(Date date) {

            dChooseDate = date;
            strDate = WheelTime.dateFormat.format(date);// 长时间的格式
            // Milliseconds between the picked time and DateCommonMethod.getToday(). Past 30 * 60 *
            // 1000 = 1800000 ms the label shows the day and the time. Otherwise it reads "现在",
            // while strDate and dChooseDate still hold the picked time. A pick 20 minutes ahead
            // therefore shows "现在", and onCallCarClick books it as now plus five minutes.
            long ltime = date.getTime() - DateCommonMethod.getToday().getTime();

            if (ltime > 30 * 60 * 1000) {
                String[] tempDate = strDate.split(" ");
                // The part before the space, with dashes removed, goes to getYTD for the day text.
                // The part after the space is appended as the time.
                book_start_timeTV.setText(DateCommonMethod.getYTD(strDate.split(" ")[0].replace("-", "")) + " " + tempDate[1]);
            } else {
                book_start_timeTV.setText("现在");
            }
        }
    };

    /**
     * 费用明细的实体类
     */
    List<YdEstimatedEntity.ResultEntity> priceDetailList = new ArrayList<>();

    /**
     * 费用明细
     */
    @OnClick(R.id.pcarPriceDetailLL)
    void onCheckPriceClick(View view) {
        // 跳转到费用明细界面
        Intent intent = new Intent(getActivity(), PriceDetailActivity.class);
        // Sends the breakdown at the carousel's current index, together with the city and car
        // type, to the detail screen.
        intent.putExtra("priceDetail", priceDetailList.get(nowPricePosition));
        intent.putExtra("city", City);
        intent.putExtra("carType", strCarType);
        this.startActivity(intent);
    }

    /**
     * 重置结束位置，使结束地址区域恢复到默认状态
     */
    private void resetEndaddr() {
        airport_LL.setVisibility(View.GONE);
        is_haveAddr = false;
        strTlat = "";
        strTlng = "";
        routeDetaile.setEndAddr("");
        routeDetaile.setStrTlat(strTlat);
        routeDetaile.setStrTlng(strTlng);
        endAddressTv.setText("请输入目的地");
        endAddressTv.setTextColor(res.getColor(R.color.textColor2));
    }

    /**
     * One-shot guard. It is set false just before a programmatic moveMapTo to a picked start
     * address, so that the next geocode result is dropped instead of replacing the picked name.
     * That dropped result sets it back to true.
     */
    boolean ifNeedGeo = true;
    boolean ifNeedGetEstimatePrice = true;

    /**
     * 根据经纬度获取所在城市
     */
    private synchronized void geo2address(final double lat, final double lng) {
        routeDetaile.setStrFlat("" + lat);
        routeDetaile.setStrFlng("" + lng);

        final GeocodeSearch geocoderSearch = new GeocodeSearch(getActivity());
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        // RegeocodeQuery takes a search radius in metres, here 50, and GeocodeSearch.AMAP as the
        // coordinate type.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Consumes the guard. The name picked by the user stays and no estimate is sent
                // from here.
                if (!ifNeedGeo) {
                    ifNeedGeo = true;
                    return;
                }
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    String startAddr = "";
                    // The first POI whose type is the office building type named in the string
                    // wins. Otherwise the first POI in the list is used. With no POIs at all, the
                    // formatted address is used.
                    List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                    if (poiItems.size() > 0) {
                        for (PoiItem poiItem : poiItems) {
                            if (poiItem.getTypeDes().equals("商务住宅;楼宇;商务写字楼")) {
                                startAddr = poiItem.getTitle();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(startAddr)) {
                            startAddr = poiItems.get(0).getTitle();
                        }
                    } else {
                        startAddr = result.getRegeocodeAddress().getFormatAddress();
                    }
                    showDetailLL();
                    String mProvince = result.getRegeocodeAddress().getProvince();
                    // An empty city field falls back to the province, so City is never left empty
                    // while the province has a value.
                    if (!result.getRegeocodeAddress().getCity().equals("")) {
                        mProvince = result.getRegeocodeAddress().getCity();
                    }

                    City = mProvince;
                    LogUtils.d(is_haveAddr + ":City=" + City + ":tempCity=" + tempCity);
                    //如果有结束地址或者城市发生变化
                    if (is_haveAddr || !City.equals(tempCity)) {
                        loadingStatus();
                    }
                    // An empty city means this point has no service. The route's start latitude
                    // and start address are cleared and a notice is shown instead.
                    if (!TextUtils.isEmpty(City)) {
                        popZaiTv.setVisibility(View.VISIBLE);
                        popShangCheTv.setVisibility(View.VISIBLE);
                        start_address_tv.setTextColor(res.getColor(R.color.textColor1));
                        // A re-centre from the location button labels the start "我的位置" once, then
                        // clears the flag. Every other point uses the chosen name.
                        if (isCurrentPosition) {
                            start_address_tv.setText("我的位置");
                            detaileStartAddrTv.setText("我的位置");
                            isCurrentPosition = false;
                        } else {
                            start_address_tv.setText(startAddr);
                            detaileStartAddrTv.setText(startAddr);
                        }
                        routeDetaile.setStartAddr(startAddr);

                    } else {
                        detaileStartAddrTv.setText("该地区暂不提供用车服务");
                        popZaiTv.setVisibility(View.GONE);
                        popShangCheTv.setVisibility(View.GONE);
                        routeDetaile.setStrFlat("");
                        routeDetaile.setStartAddr("");
                    }
                    routeDetaile.setCity(City);
                    // The estimate uses the geocoded lat and lng passed in, not strFlat. strFlat
                    // only gates whether a request is sent.
                    if (strFlat != null) {
                        if (is_haveAddr) {
                            //获取包括目的地的预估价
                            callCarUtils.getEstimated(routeDetaile.getCity(), Double.toString(lat), Double.toString(lng),
                                    strTlat, strTlng, strDate + ":00");
                        } else {
                            //没有目的地的时候，如果已经获取过预估价了，且当前城市未变化，且有数据返回
                            //就不再重新获取预估价，沿用上次的预估价
                            if (!City.equals(tempCity) || successPricelayout.getVisibility() == View.GONE) {
                                // 获取预估价
                                callCarUtils.getEstimated(routeDetaile.getCity(), Double.toString(lat), Double.toString(lng),
                                        Double.toString(lat), Double.toString(lng), strDate + ":00");
                            }
                        }
                    }
                } else {
                    // The geocode failed, so City and the route's city keep their earlier values,
                    // and the estimate below is sent for that earlier city.
                    detaileStartAddrTv.setText("地图功能暂不能用,请手动选择出发地");
                    popZaiTv.setVisibility(View.GONE);
                    popShangCheTv.setVisibility(View.GONE);
                    showDetailLL();
                    // 获取预估价
                    if (strFlat != null) {
                        if (is_haveAddr) {
                            //获取包括目的地的预估价
                            callCarUtils.getEstimated(routeDetaile.getCity(), Double.toString(lat), Double.toString(lng),
                                    strTlat, strTlng, strDate + ":00");
                        } else {
                            callCarUtils.getEstimated(routeDetaile.getCity(), Double.toString(lat), Double.toString(lng),
                                    Double.toString(lat), Double.toString(lng), strDate + ":00");
                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
            }
        });
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Puts the screen into the loading state until the estimate callback picks success or failure.
     * showDetailLL brings the hidden route panel back.
     */
    private void loadingStatus() {
        routeDetaileRL.setVisibility(View.GONE);
        priceLoadingBar.setVisibility(View.VISIBLE);
        successPricelayout.setVisibility(View.GONE);
        falurePriceLayout.setVisibility(View.GONE);
        callCarBtn.setClickable(false);
        callCarBtn.setBackgroundResource(R.drawable.btn_nosel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CODE is stored before the null check, so even a chooser closed without a result stops
        // the next onResume from refreshing.
        CODE = requestCode;
        if (data == null) {
            return;
        }

        switch (requestCode) {
            // Result from the address chooser. It refreshes the passenger fields from login data,
            // fills the start or the destination depending on ifStart, and always requests a new
            // estimate.
            case AIRPORTNO:
                ifNeedGetEstimatePrice = false;
                Place_dataEntity result = (Place_dataEntity) data.getSerializableExtra("address");
                UserInfoEntity userInfoEntity = userInfo.getUserInfo();
                mMapView.setFocusable(false);
                mMapView.setFocusableInTouchMode(false);
                if (userInfoEntity != null) {
                    passengerReason.setText("日常外出");
                    routeDetaile.setDepartment(userInfoEntity.getTeamName());
                    routeDetaile.setPhone(userInfoEntity.getPhone());
                    if (userInfoEntity.getRealName() != null && !userInfoEntity.getRealName().equals("")) {
                        routeDetaile.setName(userInfoEntity.getRealName());
                    } else {
                        routeDetaile.setName(userInfoEntity.getPhone());
                    }
                }
                // The picked start replaces the pickup coordinates. The map moves only if a
                // previous start name exists and differs from the new one. ifNeedGeo makes the
                // geocode that this move triggers leave the picked name alone.
                if (ifStart) {
                    // After this, City follows the picked place rather than the map until the next
                    // drag.
                    //给的新城市， 不是当前城市，当前城市会在拖动地图时更新
                    City = result.getCity();
                    routeDetaile.setCity(City);
                    start_address_tv.setText(result.getDisplayname());
                    start_address_tv.setTextColor(res.getColor(R.color.textColor1));
                    strFlat = result.getLat();
                    strFlng = result.getLng();
                    String mStartAddrName = result.getDisplayname();
                    String oldStartAddr = routeDetaile.getStartAddr();
                    if (oldStartAddr != null && !mStartAddrName.equals(oldStartAddr)) {
                        ifNeedGeo = false;
                        moveMapTo(Double.parseDouble(result.getLat()), Double.parseDouble(result.getLng()));
                    }
                    routeDetaile.setStartAddr(mStartAddrName);
                    detaileStartAddrTv.setText(result.getDisplayname());
                    // With an empty destination label, the destination coordinates copy the start,
                    // so the estimate runs from the start to itself.
                    if (TextUtils.isEmpty(endAddressTv.getText().toString())) {
                        strTlat = result.getLat(); //没有结束地址的时候，用出发地时示
                        strTlng = result.getLng(); //没有结束地址的时候，用出发地时示
                        is_haveAddr = false;
                    } else {
                        is_haveAddr = true;
                    }
                } else {
                    // The picked destination enables estimates to that point and shows the airport
                    // row.
                    is_haveAddr = true;
                    endAddressTv.setText(result.getDisplayname());
                    endAddressTv.setTextColor(res.getColor(R.color.textColor1));
                    strTlat = "" + result.getLat();
                    strTlng = "" + result.getLng();
                    String mEndAddrName = result.getDisplayname();
                    routeDetaile.setEndAddr(mEndAddrName);
                    airport_LL.setVisibility(View.VISIBLE);
                    detaileEndAddrTv.setText(result.getDisplayname());
                }
                routeDetaile.setReason("日常外出");
                // The route takes all four coordinate strings from the fields. The getEstimated
                // calls below read the route, not the fields.
                routeDetaile.setStrFlat(strFlat);
                routeDetaile.setStrFlng(strFlng);
                routeDetaile.setStrTlat(strTlat);
                routeDetaile.setStrTlng(strTlng);
                passengerName.setText(routeDetaile.getName());
                if (userInfoEntity != null) {
                    passengerDepartment.setText(userInfoEntity.getTeamName());
                    passengerPhone.setText(userInfoEntity.getPhone());
                }
                carTypeLL.setVisibility(View.VISIBLE);
                // The loading state is entered before the request, and the estimate callback
                // leaves it.
                priceLoadingBar.setVisibility(View.VISIBLE);
                successPricelayout.setVisibility(View.GONE);
                callCarBtn.setClickable(false);
                callCarBtn.setBackgroundResource(R.drawable.btn_nosel);

                // With destination coordinates, the estimate goes from start to destination.
                // Without them, the start point is sent as both ends.
                if (ifStart == false && !TextUtils.isEmpty(strTlat) && !TextUtils.equals(strFlat, strTlat)) {
                    //航班的时候，因获取预估价支持的区域不同，为了防止出现出发地目的地所在城市不同的场景
                    // 获取预估价
                    callCarUtils.getEstimated(routeDetaile.getCity(), routeDetaile.getStrFlat(),
                            routeDetaile.getStrFlng(), routeDetaile.getStrTlat(), routeDetaile.getStrTlng(), strDate + ":00");
                } else if (!TextUtils.isEmpty(strTlat)) {
                    // 获取预估价
                    callCarUtils.getEstimated(routeDetaile.getCity(), routeDetaile.getStrFlat(),
                            routeDetaile.getStrFlng(), routeDetaile.getStrTlat(), routeDetaile.getStrTlng(), strDate + ":00");
                } else {
                    // 获取预估价
                    callCarUtils.getEstimated(routeDetaile.getCity(), routeDetaile.getStrFlat(),
                            routeDetaile.getStrFlng(), routeDetaile.getStrFlat(), routeDetaile.getStrFlng(), strDate + ":00");
                }
                break;
            // Result from the route-detail screen. The returned entity replaces routeDetaile and
            // refills every label. The time is parsed back, the map moves if the start changed,
            // and an estimate is requested.
            case ROUTEDETAILE:
                ifNeedGetEstimatePrice = false;
                // 路径详情回调
                String oldStartAddr = routeDetaile.getStartAddr();
                routeDetaile = (RouteDetaileEntity) data.getSerializableExtra("newRouteDetaile");
                // 回调设置数据. 上一个页面.
                detaileStartAddrTv.setText(routeDetaile.getStartAddr());
                passengerName.setText(routeDetaile.getName());
                passengerDepartment.setText(routeDetaile.getDepartment());
                passengerPhone.setText(routeDetaile.getPhone());
                passengerReason.setText(routeDetaile.getReason());
                endAddressTv.setText(routeDetaile.getEndAddr());
                start_address_tv.setText(routeDetaile.getStartAddr());
                strTlat = "" + routeDetaile.getStrTlat();
                strTlng = "" + routeDetaile.getStrTlng();
                endAddressTv.setTextColor(res.getColor(R.color.textColor1));
                start_address_tv.setTextColor(res.getColor(R.color.textColor1));
                // 设置时间
                if (!routeDetaile.getTime().equals("现在")) {
                    try {
                        dChooseDate = DateCommonMethod.ConverToDate(routeDetaile.getTime() + ":00");
                        strDate = routeDetaile.getTime();
                        String[] tempDate = routeDetaile.getTime().split(" ");
                        book_start_timeTV.setText(DateCommonMethod.getYTD(routeDetaile.getTime().split(" ")[0].replace("-", "")) + " " + tempDate[1]);
                    } catch (ParseException e) {
                        ToastHelper.showToast(getActivity(), "时间转换错误");
                        e.printStackTrace();
                    }
                } else {
                    String tempDate = DateCommonMethod.getSimpleDateFormat(DateCommonMethod.getToday(), "yyyy-MM-dd HH:mm");
                    strDate = tempDate;
                    book_start_timeTV.setText("现在");
                }
                // Recentre only when the start address changed; ifNeedGeo, set here, stops the
                // resulting geocode from overwriting it.
                if (oldStartAddr != null && !oldStartAddr.equals(routeDetaile.getStartAddr())) {
                    ifNeedGeo = false;
                    moveMapTo(Double.parseDouble(routeDetaile.getStrFlat()), Double.parseDouble(routeDetaile.getStrFlng()));
                }
                // City follows the city stored on the returned route, which may differ from the
                // city under the map.
                City = routeDetaile.getCity();
                priceLoadingBar.setVisibility(View.VISIBLE);
                successPricelayout.setVisibility(View.GONE);
                callCarBtn.setClickable(false);
                callCarBtn.setBackgroundResource(R.drawable.btn_nosel);
                // An empty destination label sends the estimate from start to start. Otherwise the
                // airport row is shown and the estimate goes to the destination.
                if (TextUtils.isEmpty(endAddressTv.getText().toString())) {
                    is_haveAddr = false;
                    // 获取预估价
                    callCarUtils.getEstimated(routeDetaile.getCity(), routeDetaile.getStrFlat(),
                            routeDetaile.getStrFlng(), routeDetaile.getStrFlat(), routeDetaile.getStrFlng(), strDate + ":00");
                } else {
                    airport_LL.setVisibility(View.VISIBLE);
                    is_haveAddr = true;
                    detaileEndAddrTv.setText(routeDetaile.getEndAddr());
                    // 获取预估价
                    callCarUtils.getEstimated(routeDetaile.getCity(), routeDetaile.getStrFlat(),
                            routeDetaile.getStrFlng(), routeDetaile.getStrTlat(), routeDetaile.getStrTlng(), strDate + ":00");
                }
                break;
        }
    }


    /**
     * 设置一些amap的属性
     */
    private void init() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setOnCameraChangeListener(this);
            setUpMap();
        }
        if (aMapOptions == null) {
            aMapOptions = new AMapOptions();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点 图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.mark_location));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(false);
        aMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 设置缩放图标是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //设置logo图标显示
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
        //设置无旋转手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
        // 设置地图初始缩放比
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    }

    /**
     * 屏幕移动到指定的经纬度
     */
    private void moveMapTo(double lat, double lon) {
        LatLng latLng = new LatLng(lat, lon);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 800, null);
    }

    /**
     * 定位回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation.getErrorCode() == 0) {
            mListener.onLocationChanged(amapLocation);
            mLocation = amapLocation;
            StringBuilder sb = new StringBuilder();
            sb.append("定位参数=").append(mRequestParams).append("\n");
            sb.append("(").append("纬度=").append(
                    String.valueOf(amapLocation.getLatitude())).append(",经度=")
                    .append(amapLocation.getLongitude()).append(",精度=")
                    .append(amapLocation.getAccuracy()).append("), 来源=")
                    .append(amapLocation.getProvider()).append(", 地址=")
                    .append(amapLocation.getAddress() + "--" + amapLocation.getPoiName());
            LogUtils.d(amapLocation.getAddress() + "--" + amapLocation.getCity() + "---" + amapLocation.getStreet());
            mMapView.invalidate();// 刷新地图
            if (amapLocation.getAddress() != null) {
                if (is_first) {
                    // Zooms to 18 again for the first fix, in case the camera changed before the
                    // location arrived.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                    strFlat = "" + amapLocation.getLatitude();
                    strFlng = "" + amapLocation.getLongitude();
                    City = amapLocation.getCity();
                    routeDetaile.setCity(City);
                    // An empty street name falls back to the full address as the route's start
                    // address.
                    routeDetaile.setStartAddr(TextUtils.isEmpty(amapLocation.getStreet()) ? amapLocation.getAddress() : amapLocation.getStreet());
                    is_first = false;
                    // 显示定位的样式
                    detaileStartAddrTv.setText("我的位置");
                    start_address_tv.setText("我的位置");
                    start_address_tv.setTextColor(res.getColor(R.color.textColor1));
                }
            }
        } else {
            String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                    + amapLocation.getErrorInfo();
            Log.e("AmapErr", errText);
            if (showOnce) {
                showOnce = false;
            }
            // A failed fix leaves the last known city in place instead of an empty one.
            City = SharePreferenceHelper.getCity(getActivity());
        }
    }

    /**
     * Set by the chooser launchers and read by the AIRPORTNO case to tell whether the result is
     * the start or the destination.
     */
    private boolean ifStart = true;

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(5000);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * City as it was when the last estimate response arrived. Starting empty makes the first
     * geocoded city count as a change.
     */
    private String tempCity = "";
    /**
     * Starts true, so the first geocode after launch also labels the start "我的位置".
     */
    private boolean isCurrentPosition = true;

    private boolean showOnce = true;

    /**
     * 地图拖动停止
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        strFlat = String.valueOf(cameraPosition.target.latitude);
        strFlng = String.valueOf(cameraPosition.target.longitude);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.my_translate_action);
        mapLocation.startAnimation(animation);//开始动画
        // 获取地址
        geo2address(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    CallCarActivity.CityCallBack cityCallBack = new CallCarActivity.CityCallBack() {
        @Override
        public void cityName(LCityResEntity.ResultEntity cityEntity) {
            // A city picked in the host moves the pickup point to that city's coordinates and
            // shows its display name. An estimate is then requested at that point. The camera move
            // also runs onCameraChangeFinish, so the geocode may replace the label.
            City = cityEntity.getCity();
            routeDetaile.setCity(City);
            strFlat = cityEntity.getLat();
            strFlng = cityEntity.getLng();
            start_address_tv.setText(cityEntity.getDisplayname());
            moveMapTo(Double.parseDouble(cityEntity.getLat()), Double.parseDouble(cityEntity.getLng()));
            //获取预估价
            callCarUtils.getEstimated(routeDetaile.getCity(), strFlat, strFlng, strFlat, strFlng, strDate + ":00");
        }
    };

    private void showDetailLL() {
        // Shows the route panel 600 ms later on the looper of the calling thread, after
        // loadingStatus has hidden it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                routeDetaileRL.setVisibility(View.VISIBLE);
            }
        }, 600);
    }
}
