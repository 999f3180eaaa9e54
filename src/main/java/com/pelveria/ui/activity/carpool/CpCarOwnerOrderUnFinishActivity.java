/*
 * Shows one carpool order from the driver's side and moves it through the trip steps. onCreate
 * reads the order summary from the intent and calls setValues, which adds a title-bar action and
 * requests the full order detail. It then uses the status string to pick the state image and the
 * action button label, and to decide whether the map fragment and location service run. Location
 * events from the bus update clat/clng and go to the map fragment, and those coordinates are sent
 * with every state change. Both buttons branch on their current label text, so updateOrderState
 * advances the flow by rewriting labels, and orderDetaileData must be loaded before navigation,
 * calling or rating can act.
 */
package com.pelveria.ui.activity.carpool;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.utils.BusProvider;
import cmp.com.common.views.CircleImageView;
import cmp.com.common.views.FontIconView;
import cmp.com.common.views.TitleView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.enums.carpool.CpComplainOrCancelEnum;
import com.pelveria.helper.CpUtils;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.carpool.CpDriverOrderLocationService;
import com.pelveria.service.carpool.DriverSaveLocationService;
import com.pelveria.ui.activity.carpool.entities.CarOwnerOrderDetaileEntity;
import com.pelveria.ui.activity.carpool.entities.CarOwnerOrderDetaileResult;
import com.pelveria.ui.activity.carpool.entities.CarOwnerUpdateStateEntity;
import com.pelveria.ui.activity.carpool.entities.OwnerOrderResult;
import com.pelveria.ui.activity.self_drive.activities.GPSNaviActivity;
import com.pelveria.ui.fragment.CpPollingCarFragment;
import com.pelveria.ui.views.FlowLayout;
import com.pelveria.ui.views.MapContainer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fields marked ViewInject are bound by ViewUtils.inject in onCreate, so they are null until
 * setContentView and inject have run.
 */
public class CpCarOwnerOrderUnFinishActivity extends BaseActivity {
    @ViewInject(R.id.car_owner_order_unfinish_title)
    TitleView ownerOrderUnFinishTitle;

    @ViewInject(R.id.cp_car_owner_order_place2)
    TextView cpCarOwnerPlace;

    @ViewInject(R.id.car_owner_order_un_finish_scrollview)
    ScrollView carOwnerScrollViewLayout;

    @ViewInject(R.id.car_owner_order_date)
    TextView carOwnerOrderDate;

    @ViewInject(R.id.car_owner_order_start_addr)
    TextView carOwnerStartAddress;

    @ViewInject(R.id.car_owner_order_end_addr)
    TextView carOwnerEndAddress;

    @ViewInject(R.id.car_owner_amount)
    TextView carOwnerAmountMoney;

    @ViewInject(R.id.car_owner_options_btn)
    Button carOwnerOptionsBtn;

    @ViewInject(R.id.car_owner_order_map)
    FrameLayout carOwnerOrderMapLayout;

    @ViewInject(R.id.owner_order_un_finish_state)
    ImageView ownerOrderUnFinishStateImg;


    @ViewInject(R.id.map_container)
    MapContainer carOwnerOrderMapContainer;

    //乘客信息

    @ViewInject(R.id.owner_order_passenger_info_layout)
    RelativeLayout carOwnerPassengerInfoLayout;

    @ViewInject(R.id.passenger_info_head_img)
    CircleImageView carOwnerPassengerHeadImg;

    @ViewInject(R.id.car_owner_passenger_name)
    TextView carOwnerPassengerName;

    @ViewInject(R.id.car_owner_passenger_sex)
    FontIconView carOwnerPassengerSex;

    @ViewInject(R.id.car_owner_passenger_grade)
    RatingBar carOwnerPassengerGrade;

    @ViewInject(R.id.car_owner_passenger_grade_tv)
    TextView carOwnerPassengerGradeTv;

    @ViewInject(R.id.passenger_info_tv)
    TextView carOwnerPassengerInfoTv;

    @ViewInject(R.id.car_owner_passenger_info_date)
    TextView carOwnerPassengerDate;

    @ViewInject(R.id.car_owner_passenger_info_start_addr)
    TextView carOwnerPassengerStartAddr;

    @ViewInject(R.id.car_owner_passenger_info_end_addr)
    TextView carOwnerPassengerEndAddr;

    @ViewInject(R.id.car_owner_passenger_amount)
    TextView carOwnerPassengerAmount;

    //乘客信息

    //定位相关
    private String clat, clng;
    /**
     * Set by initFragment to start CpDriverOrderLocationService; onDestroy stops that service
     * through its static stopLocation rather than through this intent.
     */
    private Intent locaitonIntent;

    //请求数据
    private OwnerOrderResult.ResultBean resultBean;

    /**
     * Text action placed in the title bar by setValues. Its label is what the user sees and also
     * decides what a tap does, and onCreate and updateOrderState rewrite it as the trip advances.
     */
    private TextView tvRight;

    //派单fragment
    private CpPollingCarFragment pollingCarFragment;

    //详细订单数据
    private CarOwnerOrderDetaileResult orderDetaileData;


    //车主评价
    @ViewInject(R.id.driver_appraise_info_layout)
    RelativeLayout driverAppraiseInfoLayout;

    //未评价
    @ViewInject(R.id.driver_no_appraise_layout)
    LinearLayout driverAppraiseNoInfoLayout;

    //立即评价
    @ViewInject(R.id.driver_to_appraise)
    TextView driverToAppraise;
    @ViewInject(R.id.driver_order_appraise_state)
    TextView driverOrderAppraiseState;
    @ViewInject(R.id.driver_appraise_rating)
    RatingBar driverOrderAppraiseGrade;

    @ViewInject(R.id.driver_appraise_tag)
    FlowLayout driverAppraiseTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_car_owner_order_un_finish);
        // Binds the ViewInject fields and OnClick methods, so it must follow setContentView, which
        // creates the views.
        ViewUtils.inject(this);

        // Every later step reads this summary, so the intent must carry a serializable
        // OwnerOrderResult.ResultBean under this key.
        resultBean = (OwnerOrderResult.ResultBean) getIntent().getSerializableExtra("CarOwnerInfo");

        // clat and clng begin as the order's start coordinates; pollingCar replaces them with each
        // location fix.
        clat = resultBean.getStartLat();

        clng = resultBean.getStartLng();

        // Must run before the status branches below, because it creates tvRight, which those
        // branches relabel or hide, and it also starts the detail request.
        setValues();

        carOwnerOrderDate.setText(DateCommonMethod.getFormatDate(resultBean.getDepartureTime()));
        // Html.fromHtml shows the place name in grey after the address; address X and name Y
        // render as X followed by three spaces and Y in #989999.
        carOwnerStartAddress.setText(Html.fromHtml(resultBean.getStartAddress() + "   <font color=\"#989999\">" + resultBean.getStartName() + "</font>"));
        carOwnerEndAddress.setText(Html.fromHtml(resultBean.getEndAddress() + "   <font color=\"#989999\">" + resultBean.getEndName() + "</font>"));
        carOwnerAmountMoney.setText(resultBean.getReward());
        // The status chooses the layout. 210, 220 and 230 keep the map and the action button and
        // start the location service; 400 and 500 hide them; 240, 300 and 310 hide them too. Any
        // other status leaves the layout as inflated.
        if (resultBean.getStatus().equals("210")) {

            ownerOrderUnFinishStateImg.setImageResource(R.drawable.daifuwu);
            // carOwnerOptionsBtnClick compares against this exact label to choose the status it
            // sends, so the texts here and there must stay identical.
            carOwnerOptionsBtn.setText("到达指定位置,等待乘客上车");
            carOwnerOrderMapContainer.setScrollView(carOwnerScrollViewLayout);
            // For 210, tvRight keeps the cancel label that setValues gave it.
            initFragment();

        } else if (resultBean.getStatus().equals("220")) {


            // From 220 on, tvRight is relabelled so that a tap opens navigation rather than the
            // cancel screen.
            tvRight.setText("使用导航");
            ownerOrderUnFinishStateImg.setImageResource(R.drawable.daifuwu);
            carOwnerOptionsBtn.setText("已接到乘客,开始行程");
            carOwnerOrderMapContainer.setScrollView(carOwnerScrollViewLayout);
            initFragment();
        } else if (resultBean.getStatus().equals("230")) {
            tvRight.setText("使用导航");
            ownerOrderUnFinishStateImg.setImageResource(R.drawable.fuwuzhong);
            carOwnerOptionsBtn.setText("已送达乘客,结束行程");
            carOwnerOrderMapContainer.setScrollView(carOwnerScrollViewLayout);
            initFragment();
        }else if(resultBean.getStatus().equals("400")||resultBean.getStatus().equals("500")){

                // For 400, tvRight stays visible with its cancel label from setValues, so a tap
                // still opens the cancel screen; for 500 it is hidden.
                if(resultBean.getStatus().equals("400")) {
                    tvRight.setVisibility(View.VISIBLE);
                    ownerOrderUnFinishStateImg.setImageResource(R.drawable.yiquxiao);
                }else{
                    ownerOrderUnFinishStateImg.setImageResource(R.drawable.yiwanc);
                    tvRight.setVisibility(View.GONE);
                }
                // With the action button hidden no state change can be sent, and initFragment is
                // not called, so no map fragment or location service exists for these statuses.
                cpCarOwnerPlace.setVisibility(View.GONE);
                carOwnerOrderMapContainer.setVisibility(View.GONE);
                carOwnerOptionsBtn.setVisibility(View.GONE);

        }else if(resultBean.getStatus().equals("240") || resultBean.getStatus().equals("300") || resultBean.getStatus().equals("310")){

                // For "240", "300" and "310" the map and the action button are hidden, as the trip
                // has ended, and tvRight ends up hidden.
                tvRight.setVisibility(View.VISIBLE);
                cpCarOwnerPlace.setVisibility(View.GONE);
                carOwnerOrderMapContainer.setVisibility(View.GONE);
                carOwnerOptionsBtn.setVisibility(View.GONE);
                ownerOrderUnFinishStateImg.setImageResource(R.drawable.daifukuan);
            tvRight.setVisibility(View.GONE);
        }
    }


    @Override
    public void setValues() {
        super.setValues();
        // Built in code and added to the title's rightView container; it starts with the cancel
        // label.
        tvRight = new TextView(this);
        tvRight.setText("取消订单");
        ownerOrderUnFinishTitle.rightView.addView(tvRight);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // tvRight's label selects the action. "使用导航" navigates to the destination; "投诉"
                // (after the trip) opens the complaint screen, any other label the cancel screen.
                if (tvRight.getText().equals("使用导航")) {
                    // orderDetaileData stays null until getOrderDetaileData succeeds, so a tap
                    // before then does nothing.
                    if (orderDetaileData == null) {
                        return;
                    }

                    try {
                        StringBuffer sb = new StringBuffer();

                        // Only the characters that would end or garble the query are escaped.
                        String endAddress = orderDetaileData.getResult().getDemandOrder().getEndAddress();

                        // Builds a geo URI centred on the trip end at zoom 14. For example, tlat
                        // 30.1, tlng 120.2 and end address A&B give geo:30.1,120.2?z=14&q=A%26B. A
                        // null address appends the text null.
                        sb.append("geo:").append(orderDetaileData.getResult().getDemandOrder().getTlat()).
                                append(",").append(orderDetaileData.getResult().getDemandOrder().getTlng()).
                                append("?").append("z=").append(14).append("&").append("q=").append(endAddress == null ? null : endAddress.replace("%", "%25")
                                        .replace("#", "%23").replace("&", "%26").replace("+", "%2B"));

                        Uri mUri = Uri.parse(sb.toString());

                        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);

                        // Any exception in this block, including no app handling the geo URI,
                        // falls through to the in-app navigator below.
                        startActivity(mIntent);
                    }catch (Exception e){

                        //无法调起地图应用时使用内置导航
                        Intent intent = new Intent(CpCarOwnerOrderUnFinishActivity.this,
                                GPSNaviActivity.class);

                        // GPSNaviActivity gets start and end as one comma-joined string in the
                        // order from-lat, from-lng, to-lat, to-lng, for example
                        // 30.0,120.0,30.1,120.2.
                        String locationInfo = orderDetaileData.getResult().getDemandOrder().getFlat() + "," +
                                orderDetaileData.getResult().getDemandOrder().getFlng() + "," +
                                orderDetaileData.getResult().getDemandOrder().getTlat() + "," +
                                orderDetaileData.getResult().getDemandOrder().getTlng();

                        intent.putExtra("location", locationInfo);

                        startActivity(intent);
                    }

                } else {
                    // Complaint and cancel open the same screen with the same ids; only the type
                    // key differs, and it is the complaint key only when the label is exactly 投诉.
                    Intent intent = new Intent(CpCarOwnerOrderUnFinishActivity.this,
                            CpComplainOrCancelOrderActivity.class);
                    intent.putExtra("order_id", resultBean.getDriverOrderId());
                    intent.putExtra("request_id", resultBean.getRequestId());
                    intent.putExtra("type", (tvRight.getText().equals("投诉") ? CpComplainOrCancelEnum.C_COMPLAIN : CpComplainOrCancelEnum.C_CANCEL).getKey());
                    startActivity(intent);
                }
            }
        });


        // The request runs while onCreate is still executing, and its result is delivered later on
        // the main thread, after the status switch has set up the layout.
        getOrderDetaileData();

    }

    /**
     * Hosts the map fragment in the map frame and starts the location service; only the 210, 220
     * and 230 branches of onCreate call it.
     */
    private void initFragment() {
        // Resets clat/clng to the order's start point, which the fragment receives as its
        // arguments.
        clat = resultBean.getStartLat();
        clng = resultBean.getStartLng();
        Bundle bundle = new Bundle();
        bundle.putString("clat", clat);
        bundle.putString("clng", clng);
        pollingCarFragment = new CpPollingCarFragment();
        pollingCarFragment.setArguments(bundle);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace swaps out any fragment already in the frame, so a second call does not stack
        // fragments.
        transaction.replace(R.id.car_owner_order_map, pollingCarFragment);
        // The commit is scheduled rather than run at once, so the fragment is attached on a later
        // main-thread pass.
        transaction.commit();

        //开启服务
        locaitonIntent = new Intent(this, CpDriverOrderLocationService.class);
        locaitonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(locaitonIntent);
    }

    /**
     * Runs on the main thread for each AMapLocation posted to the bus while this activity is
     * registered. Each fix replaces clat/clng, so the next state update reports the newest
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pollingCar(AMapLocation amapLocation) {
        if (!StringUtil.isNullOrEmpty(String.valueOf(amapLocation
                .getLatitude()))
                && !StringUtil.isNullOrEmpty(String.valueOf(amapLocation.getLongitude()))) {

            clat = String.valueOf(amapLocation
                    .getLatitude());

            clng = String.valueOf(amapLocation.getLongitude());

            // Latitude 30.25 becomes the string 30.25 and is parsed back to 30.25 for the LatLng.
            LatLng mLatLng = new LatLng(Double.parseDouble(clat), Double.parseDouble(clng));

            // pollingCarFragment is assigned only in initFragment.
            pollingCarFragment.createVirtureRoad(mLatLng);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册订阅者
        if (!BusProvider.getInstance().isRegistered(this)) {
            BusProvider.getInstance().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so no further location events reach this activity after it is destroyed.
        BusProvider.getInstance().unregister(this);

        //关闭派单fragment的线程池
        if (pollingCarFragment != null) {
            // The fragment only exists for orders set up through initFragment, hence the null
            // check.
            pollingCarFragment.threadPool.shutdown();
        }

        // Runs whether or not initFragment started the service.
        CpDriverOrderLocationService.stopLocation();
    }


    //获取订单详细信息
    public void getOrderDetaileData() {
        // Asks for the full order by driver order id on a new thread; both callbacks run on the
        // main thread.
        CarOwnerOrderDetaileEntity carOwnerOrderDetaileEntity = new CarOwnerOrderDetaileEntity();
        carOwnerOrderDetaileEntity.setOrderId(resultBean.getDriverOrderId());

        API.CarOwnerOrderDetaileService carOwnerOrderDetaileService
                = CmpApplication
                .getInstence()
                .createApi(API.CarOwnerOrderDetaileService.class);
        Observable<CarOwnerOrderDetaileResult> ownerOrderResultObserver = carOwnerOrderDetaileService.getCarOwnerOrderDetaile(carOwnerOrderDetaileEntity);
        ownerOrderResultObserver.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultSubscriber<CarOwnerOrderDetaileResult>() {
                    @Override
                    public void error() {
                        ToastHelper.showToast(CpCarOwnerOrderUnFinishActivity.this, "请求订单详情失败,请重试");
                    }

                    @Override
                    public void next(final CarOwnerOrderDetaileResult result) {
                        // SuccessHelper decides whether the body counts as success; only then is
                        // the result stored and the passenger section filled.
                        if (SuccessHelper.success(result)) {
                            orderDetaileData = result;
                            // The rating block is shown only for status 500; a 400 order skips
                            // straight to the passenger details.
                            if(resultBean.getStatus().equals("400")||resultBean.getStatus().equals("500")) {
                                if(resultBean.getStatus().equals("500")) {
                                    driverAppraiseInfoLayout.setVisibility(View.VISIBLE);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // A left margin of 20 pixels is applied between tags, and this
                                    // single params object is shared by every tag view.
                                    layoutParams.setMargins(20, 0, 0, 0);

                                    // A non-empty comments string means the passenger has already
                                    // been rated, so stars and tags replace the rate-now prompt.
                                    if (result.getResult().getOrderComments() != null && !StringUtil.isNullOrEmpty(result.getResult().getOrderComments().getComments())) {
                                        driverAppraiseNoInfoLayout.setVisibility(View.GONE);
                                        driverOrderAppraiseState.setVisibility(View.VISIBLE);
                                        driverOrderAppraiseGrade.setVisibility(View.VISIBLE);
                                        driverAppraiseTag.setVisibility(View.VISIBLE);
                                        // An empty star value counts as 0; for example 4.5 shows
                                        // four and a half stars.
                                        driverOrderAppraiseGrade.setRating(Float.parseFloat(StringUtil.isNullOrEmpty(result.getResult().getOrderComments().getStar()) ? "0" : result.getResult().getOrderComments().getStar()));
                                        // Adds one tag view per comma-separated entry, so
                                        // polite,on time adds two tags. The string is split again
                                        // on each pass and for each index.
                                        for (int i = 0; i < result.getResult().getOrderComments().getComments().split(",").length; i++) {
                                            TextView textView = (TextView) LayoutInflater.from(CpCarOwnerOrderUnFinishActivity.this).inflate(R.layout.tag_choosed_tv, null);
                                            textView.setTextSize(10);
                                            textView.setLayoutParams(layoutParams);
                                            textView.setText(result.getResult().getOrderComments().getComments().split(",")[i]);
                                            driverAppraiseTag.addView(textView);
                                        }
                                    } else {
                                        driverAppraiseNoInfoLayout.setVisibility(View.VISIBLE);
                                        // Rate-now opens CpBeGoodAtActivity with the passenger
                                        // order and the driver order id taken from this result.
                                        driverToAppraise.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(CpCarOwnerOrderUnFinishActivity.this, CpBeGoodAtActivity.class);
                                                intent.putExtra("passengerInfo", result.getResult().getPassengerOrder());
                                                intent.putExtra("driverOrderId", result.getResult().getCarOwnerOrder().getOrderId());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }

                            // CpUtils extracts the image name, which is appended to a fixed upload
                            // path; if loading fails, the default head drawable is shown.
                            Picasso.with(CpCarOwnerOrderUnFinishActivity.this).
                                    load("http://img.carpool.example/upload_files/"+CpUtils.getImageName(result.getResult().getPassengerOrder().getImage())).error(R.drawable.head_mine_bg).into(carOwnerPassengerHeadImg);
                            carOwnerPassengerName.setText(StringUtil.isNullOrEmpty(result.getResult().getPassengerOrder().getUserName()) ? "" : result.getResult().getPassengerOrder().getUserName());
                            carOwnerPassengerGrade.setRating(Float.parseFloat(StringUtil.isNullOrEmpty(result.getResult().getPassengerOrder().getStar()) ? "0" : result.getResult().getPassengerOrder().getStar()));
                            // A sex value of 1 selects the male icon and textColor4; any other
                            // value selects the female icon and textColor5.
                            carOwnerPassengerSex.setText(result.getResult().getPassengerOrder().getSex().equals("1") ? getResources().getString(R.string.cp_mine_info_sex_male_icon) : getResources().getString(R.string.cp_mine_info_sex_female_icon));
                            carOwnerPassengerSex.setTextColor(result.getResult().getPassengerOrder().getSex().equals("1") ? getResources().getColor(R.color.textColor4) : getResources().getColor(R.color.textColor5));
                            String grade = result.getResult().getPassengerOrder().getStar();

                            // Shows the star string with the 分 suffix, so 4.5 becomes 4.5分, and
                            // empty becomes 0分.
                            carOwnerPassengerGradeTv.setText(StringUtil.isNullOrEmpty(grade) ? "0分" : (grade + "分"));

                            //时间 地址

                            carOwnerPassengerDate.setText(DateCommonMethod.getFormatDate(result.getResult().getPassengerOrder().getDepartureTime()));
                            carOwnerPassengerStartAddr.setText(Html.fromHtml(result.getResult().getPassengerOrder().getStartAddress()));
                            carOwnerPassengerEndAddr.setText(Html.fromHtml(result.getResult().getPassengerOrder().getEndAddress()));
                            carOwnerPassengerAmount.setText(result.getResult().getPassengerOrder().getReward());

                        } else {
                            // A body that is not a success shows the server message; failed
                            // requests go to error() instead.
                            ToastHelper.showToast(CpCarOwnerOrderUnFinishActivity.this, "请求订单详情失败:" + result.getMsg());
                        }

                    }
                });

    }

    @OnClick({R.id.car_owner_call_passenger})
    private void ownerCallPassengerClick(View view) {
        // Does nothing until the detail has loaded, because the phone number comes from it.
        if (orderDetaileData != null) {
            PopWindowHelper.createPop(CpCarOwnerOrderUnFinishActivity.this, false, "是否拨打" + orderDetaileData.getResult().getPassengerOrder().getUserPhone(),
                    "", "取消", "确认", "", new IDialogCallBack() {
                        @Override
                        public void Confirm() {

                            // ACTION_CALL dials at once without the dialer screen, and it needs
                            // the CALL_PHONE permission.
                            Uri uri = Uri.parse("tel:" + orderDetaileData.getResult().getPassengerOrder().getUserPhone());
                            Intent intent = new Intent(Intent.ACTION_CALL, uri);

                            startActivity(intent);

                        }

                    });
        }
    }


    //乘客信息view点击事件
    @OnClick({R.id.owner_order_passenger_info_layout})
    private void ownerPassengerInfoViewClick(View view) {
    }


    /**
     * 订单操作按钮点击
     *
     */
    @OnClick({R.id.car_owner_options_btn})
    private void carOwnerOptionsBtnClick(View view) {

        // Fills the update with the summary's ids, the latest clat/clng and the current local time
        // formatted as yyyy-MM-dd HH:mm:ss.
        final CarOwnerUpdateStateEntity carOwnerUpdateStateEntity = new CarOwnerUpdateStateEntity();
        carOwnerUpdateStateEntity.setOrderId(resultBean.getDriverOrderId());
        carOwnerUpdateStateEntity.setRequestId(resultBean.getRequestId());
        carOwnerUpdateStateEntity.setLat(clat);
        carOwnerUpdateStateEntity.setLng(clng);
        carOwnerUpdateStateEntity.setChgTime(DateCommonMethod.getSimpleDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

        // The current label chooses the step. The status sent equals the status whose onCreate
        // branch set that label; for example, the arrival label set for 210 sends 210 with type 1.
        if (carOwnerOptionsBtn.getText().toString().equals("到达指定位置,等待乘客上车")) {

            carOwnerUpdateStateEntity.setStatus("210");

            // Nothing is sent until the driver confirms; the negative button only closes the
            // dialog.
            new AlertDialog.Builder(CpCarOwnerOrderUnFinishActivity.this).setMessage("确认已经到达指定位置,等待乘客上车").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    updateOrderState(carOwnerUpdateStateEntity, 1);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).create().show();


        } else if (carOwnerOptionsBtn.getText().toString().equals("已接到乘客,开始行程")) {
            carOwnerUpdateStateEntity.setStatus("220");

            new AlertDialog.Builder(CpCarOwnerOrderUnFinishActivity.this).setMessage("已经接到乘客,确认开始行程吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    updateOrderState(carOwnerUpdateStateEntity, 2);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).create().show();

        } else {

                // Any other label, including the end-trip one, sends 230 with type 3.
                carOwnerUpdateStateEntity.setStatus("230");

                new AlertDialog.Builder(this).setMessage("确认要结束行程吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        updateOrderState(carOwnerUpdateStateEntity, 3);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create().show();
            }
    }


    /**
     * 修改订单状态
     *
     * @param carOwnerUpdateStateEntity 状态修改参数
     * @param type 1到达上车点, 2开始行程, 其他为结束行程
     */
    public void updateOrderState(final CarOwnerUpdateStateEntity carOwnerUpdateStateEntity, final int type) {

        API.CarOwnerOptionsOrderService carOwnerOptionsOrderService
                = CmpApplication
                .getInstence()
                .createApi(API.CarOwnerOptionsOrderService.class);
        // The screen changes only in next() after a successful body, so a failed request leaves
        // the labels and image as they were, and the same step can be retried.
        Observable<BaseResult> ownerUpdateObserver = carOwnerOptionsOrderService.updateCarOwnerOrderState(carOwnerUpdateStateEntity);
        ownerUpdateObserver.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultSubscriber<BaseResult>(this) {
                    @Override
                    public void error() {
                        ToastHelper.showToast(CpCarOwnerOrderUnFinishActivity.this, "修改状态失败,请重试");
                    }

                    @Override
                    public void next(BaseResult result) {
                        if (SuccessHelper.success(result)) {

                            // Types 1 and 2 move the button to the next label, so the next tap
                            // sends the following status; both also set tvRight to navigation.
                            if (type == 1) {
                                tvRight.setText("使用导航");
                                ToastHelper.showToast(CpCarOwnerOrderUnFinishActivity.this, "请耐心等待乘客上车");
                                carOwnerOptionsBtn.setText("已接到乘客,开始行程");
                            } else if (type == 2) {
                                tvRight.setText("使用导航");
                                ToastHelper.showToast(CpCarOwnerOrderUnFinishActivity.this, "乘客已上车,开始服务");
                                carOwnerOptionsBtn.setText("已送达乘客,结束行程");
                                ownerOrderUnFinishStateImg.setImageResource(R.drawable.fuwuzhong);
                            } else {
                                // Stops both location services; any exception while stopping is
                                // ignored so the finish steps still run.
                                try {
                                    //停止定位服务
                                    DriverSaveLocationService.stopLocation();
                                    CpDriverOrderLocationService.stopLocation();
                                } catch (Exception e) {

                                }
                                // Pay type 2 opens CpCarOwnerOrderFinishActivity and closes this
                                // screen. Otherwise, including when the detail never loaded, this
                                // screen switches to the finished view.
                                if(orderDetaileData != null && orderDetaileData.getResult().getPassengerOrder().getPayType().equals("2")){
                                    Intent intent = new Intent(CpCarOwnerOrderUnFinishActivity.this,
                                            CpCarOwnerOrderFinishActivity.class);
                                    intent.putExtra("passenger_data", orderDetaileData.getResult().getPassengerOrder());
                                    intent.putExtra("request_id", resultBean.getRequestId());
                                    intent.putExtra("order_id", resultBean.getDriverOrderId());
                                    startActivity(intent);
                                    finish();
                                }else{
                                // With this label, a tvRight tap opens the complaint screen.
                                tvRight.setText("投诉");
                                cpCarOwnerPlace.setVisibility(View.GONE);
                                carOwnerOptionsBtn.setVisibility(View.GONE);
                                // Both the map frame and its container are hidden, which removes
                                // the map from view.
                                carOwnerOrderMapLayout.setVisibility(View.GONE);
                                carOwnerOrderMapContainer.setVisibility(View.GONE);
                                ownerOrderUnFinishStateImg.setImageResource(R.drawable.yiwanc);

                                    driverAppraiseInfoLayout.setVisibility(View.VISIBLE);
                                    driverAppraiseNoInfoLayout.setVisibility(View.VISIBLE);
                                    //跳转评价界面
                                    driverToAppraise.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // orderDetaileData is read when the prompt is tapped,
                                            // not when the listener is set.
                                            Intent intent = new Intent(CpCarOwnerOrderUnFinishActivity.this, CpBeGoodAtActivity.class);
                                            intent.putExtra("passengerInfo", orderDetaileData.getResult().getPassengerOrder());
                                            intent.putExtra("driverOrderId", orderDetaileData.getResult().getCarOwnerOrder().getOrderId());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }

                        } else {
                            ToastHelper.showToast(CpCarOwnerOrderUnFinishActivity.this, "修改状态失败:" + result.getMsg());
                        }
                    }
                });
    }

}
