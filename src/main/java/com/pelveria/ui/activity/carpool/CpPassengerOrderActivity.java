/*
 * Shows a passenger one carpool order taken from the "PassengerInfo" extra and lays the screen out
 * by the demand's status string. onCreate fills in passenger, route and driver details, then picks
 * a layout for each status. For "230" and any unlisted status it embeds CpPollingCarFragment,
 * starts the polling service and starts location updates. Polling events reach
 * pollingDriverAddress, which either draws the driver's route or stops polling on a final status
 * and switches the view. The options button's text decides whether a click cancels the order or
 * confirms payment through the payment API.
 */
package com.pelveria.ui.activity.carpool;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import com.pelveria.config.AppConfig;
import com.pelveria.enums.carpool.CpComplainOrCancelEnum;
import com.pelveria.helper.CpUtils;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.IntentUtils;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.carpool.CpLocationService;
import com.pelveria.ui.activity.carpool.entities.CarOwnerPleasePayEntity;
import com.pelveria.ui.activity.carpool.entities.PassengerDriverAddressResult;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderPollingResult;
import com.pelveria.ui.activity.carpool.utils.PassengerPollingUtils;
import com.pelveria.ui.fragment.CpPollingCarFragment;
import com.pelveria.ui.views.FlowLayout;
import com.pelveria.ui.views.MapContainer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * @Description: 乘客看到自己的订单
 */
public class CpPassengerOrderActivity extends BaseActivity {

    @ViewInject(R.id.map_container)
    MapContainer mapContainer;
    @ViewInject(R.id.passenger_order_name)
    TextView passengerName;
    @ViewInject(R.id.passenger_order_state_img)
    ImageView passengerOrderStateImage;
    @ViewInject(R.id.passenger_order_title)
    TitleView passengerOrderTitle;
    @ViewInject(R.id.passenger_order_date)
    TextView passengerOrderData;
    @ViewInject(R.id.cp_psg_order_detail_sex_tv)
    TextView cp_psg_order_detail_sex_tv;
    @ViewInject(R.id.passenger_order_book_amount)
    TextView passengerOrderBookAmount;
    @ViewInject(R.id.passenger_order_start_addr)
    TextView passengerOrderStartAddr;
    @ViewInject(R.id.passenger_order_end_addr)
    TextView passengerOrderEndAddr;
    @ViewInject(R.id.passenger_order_place_tv)
    TextView passengerOrderPlaceTv;
    @ViewInject(R.id.passenger_order_options_btn)
    Button passengerOrderOptionsBtn;
    @ViewInject(R.id.passenger_order_options_layout)
    RelativeLayout passengerOptionsLayout;
    @ViewInject(R.id.passenger_order_driver_info_layout_all)
    LinearLayout passengerOrderDriverInfoLayout;
    @ViewInject(R.id.passenger_order_driver_name)
    TextView passengerOrderDriverName;
    @ViewInject(R.id.passenger_order_driver_sex)
    FontIconView passengerOrderDriverSex;
    @ViewInject(R.id.cp_passenger_order_driver_gradeRB)
    RatingBar passengerOrderDriverGradeRB;//司机评分
    @ViewInject(R.id.passenger_order_driver_grade)
    TextView passengerOrderDriverGrade;
    @ViewInject(R.id.passenger_order_driver_car_type)
    TextView passengerOrderDriverCarType;
    @ViewInject(R.id.passenger_info_head_img)
    CircleImageView passenerOrderDriverHeadImg;
    @ViewInject(R.id.passenger_order_head_img)
    CircleImageView passengerOrderHeadImg;
    @ViewInject(R.id.passenger_order_driver_coord_address)
    FrameLayout passengerOrderDriverLocation;
    @ViewInject(R.id.passenger_appraise_info_layout)
    RelativeLayout passengerOrderMineAppraise;
    @ViewInject(R.id.passenger_order_appraise_state)
    TextView passengerOrderAppraiseState;
    @ViewInject(R.id.passenger_appraise_rating)
    RatingBar passengerOrderAppriseGrade;
    @ViewInject(R.id.passenger_appraise_tag)
    FlowLayout passengerOrderAppriseTag;
    @ViewInject(R.id.cp_passenger_order_scrollview)
    ScrollView scrollView;
    @ViewInject(R.id.passenger_no_appraise_layout)
    LinearLayout passengerOrderNoAppraiseLayout;
    @ViewInject(R.id.passenger_to_appraise)
    TextView passengerOrderToAppraise;

    /**
     * Set only in initFragment, so it stays null for statuses that never show the map; onDestroy
     * checks for that.
     */
    private CpLocationService cpLocationService;
    /**
     * Created in initFragment and then used by both the location observer and
     * pollingDriverAddress, which draw markers and the driver's road on it.
     */
    private CpPollingCarFragment pollingCarFragment;
    /**
     * The order snapshot from the launching intent. Every click handler reads ids and driver
     * details from it, not from later polling results.
     */
    PassengerOrderPollingResult.ResultBean resultBean;

    /**
     * Complaint button built in setValues. Several status branches hide or show it, so it has to
     * exist before they run.
     */
    private TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_passenger_order);
        ViewUtils.inject(this);
        // A left margin of 20 pixels is applied to each comment tag view added to the flow layout
        // in the "500" branch.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 0, 0, 0);
        // Precondition: the launching intent carries this serializable extra, with passenger and
        // demand filled in.
        resultBean = (PassengerOrderPollingResult.ResultBean) getIntent().getSerializableExtra("PassengerInfo");
        passengerName.setText(resultBean.getPassenger().getUserName());
        // Sex "1" selects the male icon and textColor4; any other value selects the female icon
        // and textColor5.
        cp_psg_order_detail_sex_tv.setText(resultBean.getPassenger().getSex().equals("1") ? getResources().getString(R.string.cp_mine_info_sex_male_icon) : getResources().getString(R.string.cp_mine_info_sex_female_icon));
        cp_psg_order_detail_sex_tv.setTextColor(resultBean.getPassenger().getSex().equals("1") ? getResources().getColor(R.color.textColor4) : getResources().getColor(R.color.textColor5));
        passengerOrderData.setText(DateCommonMethod.getFormatDate(resultBean.getDemand().getDepartureTime()));
        passengerOrderBookAmount.setText(resultBean.getDemand().getReward());
        passengerOrderStartAddr.setText(Html.fromHtml(resultBean.getDemand().getStartAddress()));
        passengerOrderEndAddr.setText(Html.fromHtml(resultBean.getDemand().getEndAddress()));
        // This must run before the status branches below, because the "200" branch and the
        // fallback branch hide tvRight, which setValues creates.
        setValues();
        /*这里加载图片来自网络 有默认图片*/
        Picasso.with(this)
                .load("http://app.carpool-app.example/upload_files/" + CpUtils.getImageName(resultBean.getPassenger().getImage()))
                .error(R.drawable.head_mine_bg)
                .into(passengerOrderHeadImg);
        // Driver details are filled only when the order has a car owner. Both avatars load from
        // the upload base URL plus the name CpUtils.getImageName extracts, and fall back to
        // head_mine_bg when loading fails.
        if (resultBean.getCarOnwer() != null) {
            Picasso.with(this)
                    .load("http://app.carpool-app.example/upload_files/" + CpUtils.getImageName(resultBean.getCarOnwer().getImage()))
                    .error(R.drawable.head_mine_bg)
                    .into(passenerOrderDriverHeadImg);
            passengerOrderDriverName.setText(resultBean.getCarOnwer().getUserName());
            passengerOrderDriverSex.setText(resultBean.getCarOnwer().getSex().equals("1") ? getResources().getString(R.string.cp_mine_info_sex_male_icon) : getResources().getString(R.string.cp_mine_info_sex_female_icon));
            // The star value is a string; when it is null or empty, "0" is used. For example,
            // "4.5" gives a rating of 4.5 and the label 4.5分, while "" gives 0 and 0分.
            String start = resultBean.getCarOnwer().getStar();
            //乘客端获取车主列表中的车主评分
            passengerOrderDriverGradeRB.setRating(Float.parseFloat(StringUtil.isNullOrEmpty(start)?"0":start));
            passengerOrderDriverGrade.setText(StringUtil.isNullOrEmpty(start)?"0分":start+"分");
            passengerOrderDriverSex.setTextColor(resultBean.getCarOnwer().getSex().equals("1") ? getResources().getColor(R.color.textColor4) : getResources().getColor(R.color.textColor5));
            // For example, brand A, model B and colour white give "A B(white)".
            passengerOrderDriverCarType.setText(resultBean.getCarOnwer().getCarBrand() + " " + resultBean.getCarOnwer().getCarModel() + "(" + resultBean.getCarOnwer().getCarColor() + ")");
            passengerOrderDriverInfoLayout.setVisibility(View.VISIBLE);
        }
        // The status string selects the starting layout. "400" and "500" hide the button and place
        // text. "230" and the fallback show the map and start polling. "240", "300" and "310"
        // label the button for payment, and "200" labels it for cancellation.
        if (resultBean.getDemand().getStatus().equals("400")){
            passengerOrderPlaceTv.setVisibility(View.GONE);
            passengerOrderOptionsBtn.setVisibility(View.GONE);
            passengerOrderStateImage.setImageResource(R.drawable.yiquxiao);
        }else if (resultBean.getDemand().getStatus().equals("500")){
            passengerOrderOptionsBtn.setVisibility(View.GONE);
            passengerOrderPlaceTv.setVisibility(View.GONE);
            passengerOrderStateImage.setImageResource(R.drawable.yiwanc);
            passengerOrderMineAppraise.setVisibility(View.VISIBLE);
            // Tags and a rating show only when a comment string exists. Otherwise the prompt to
            // rate the driver is shown instead.
            if (resultBean.getComment()!=null && !StringUtil.isNullOrEmpty(resultBean.getComment().getComments())){
                passengerOrderNoAppraiseLayout.setVisibility(View.GONE);
                passengerOrderAppraiseState.setVisibility(View.VISIBLE);
                passengerOrderAppriseGrade.setVisibility(View.VISIBLE);
                passengerOrderAppriseTag.setVisibility(View.VISIBLE);
                passengerOrderAppriseGrade.setRating(Float.parseFloat(StringUtil.isNullOrEmpty(resultBean.getComment().getStar())?"0":resultBean.getComment().getStar()));
                // The comments field is a comma-separated list; "a,b" becomes two tag views. Each
                // view is inflated without a parent, so its layout params come from params above.
                for (int i = 0; i < resultBean.getComment().getComments().split(",").length; i++) {
                    TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.tag_choosed_tv, null);
                    textView.setTextSize(10);
                    textView.setLayoutParams(params);
                    textView.setText(resultBean.getComment().getComments().split(",")[i]);
                    passengerOrderAppriseTag.addView(textView);
                }
            }else{
                passengerOrderNoAppraiseLayout.setVisibility(View.VISIBLE);
                passengerOrderToAppraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens rating with the driver object and order id taken from resultBean.
                        Intent intent = new Intent(CpPassengerOrderActivity.this,CpBeGoodAtActivity.class);
                        intent.putExtra("driverInfo",resultBean.getCarOnwer());
                        intent.putExtra("passengerOrderId",resultBean.getDemand().getOrderId());
                        startActivity(intent);
                    }
                });
            }

        }else if (resultBean.getDemand().getStatus().equals("230")){
            passengerOrderOptionsBtn.setVisibility(View.GONE);
            passengerOrderStateImage.setImageResource(R.drawable.fuwuzhong);
            mapContainer.setVisibility(View.VISIBLE);
            // Hands the page's scroll view to MapContainer before the polling fragment is placed
            // inside the map area.
            mapContainer.setScrollView(scrollView);
            initFragment();
        }else if (resultBean.getDemand().getStatus().equals("240") || resultBean.getDemand().getStatus().equals("300") || resultBean.getDemand().getStatus().equals("310")){
            passengerOrderPlaceTv.setVisibility(View.GONE);
            // Any text other than "取消订单" makes orderOptionsBtnClick ask to confirm payment.
            passengerOrderOptionsBtn.setText("确 认 支 付");

            passengerOrderStateImage.setImageResource(R.drawable.daizhifu);
        }else if (resultBean.getDemand().getStatus().equals("200")){
            tvRight.setVisibility(View.GONE);
            // orderOptionsBtnClick matches this exact text to open the cancel screen instead of
            // the payment dialog.
            passengerOrderOptionsBtn.setText("取消订单");
            passengerOrderStateImage.setImageResource(R.drawable.daiyingda);
        }else{
            passengerOrderStateImage.setImageResource(R.drawable.daifuwu);
            mapContainer.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            mapContainer.setScrollView(scrollView);
            initFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, so the check keeps the activity from being
        // registered a second time.
        if (!BusProvider.getInstance().isRegistered(this)) {
            BusProvider.getInstance().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The polling service is stopped even if it was never started. Location updates are
        // released only if initFragment created the service.
        PassengerPollingUtils.stopPollingService();
        BusProvider.getInstance().unregister(this);
        if (cpLocationService != null) {
            cpLocationService.stopLocation();
        }
    }

    @Override
    public void setValues() {
        super.setValues();
        // Overrides the base hook to build the complaint button. It sends the order id, the
        // request id and the P_COMPLAIN type to CpComplainOrCancelOrderActivity.
        tvRight = new TextView(this);
        tvRight.setText("投诉");
        passengerOrderTitle.rightView.addView(tvRight);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CpPassengerOrderActivity.this, CpComplainOrCancelOrderActivity.class);
                intent.putExtra("order_id", resultBean.getDemand().getOrderId());
                intent.putExtra("request_id",resultBean.getDemand().getRequestId());
                intent.putExtra("type", CpComplainOrCancelEnum.P_COMPLAIN.getKey());
                startActivity(intent);
            }
        });
    }

    /**
     *  初始化fragment 开始轮询
     *
     */
    private void initFragment() {
        pollingCarFragment = new CpPollingCarFragment();
        // The fragment gets no arguments; the request id goes to the polling service instead.
        Bundle args = null;
        pollingCarFragment.setArguments(args);
        FragmentManager frgManager = getFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = frgManager.beginTransaction();
        // Places the map fragment in the driver-location frame. commit schedules the transaction
        // rather than running it at once.
        transaction.replace(R.id.passenger_order_driver_coord_address, pollingCarFragment);
        transaction.commit();
        Bundle bundle = new Bundle();
        // The bundle carries the request id. pollingDriverAddress stops this service once a final
        // status arrives.
        bundle.putString("request_id",resultBean.getDemand().getRequestId());
        PassengerPollingUtils.startPollingService(this, AppConfig.POLLING_TIME, bundle);
        // Location fixes go to the observer below, which forwards each non-null one to the
        // fragment as a marker.
        cpLocationService = CpLocationService.getLocationInstance(observer);
        cpLocationService.startLocation();
    }

    //点击联系司机，打电话
    @OnClick(R.id.passenger_order_driver_phone)
    private void callDriverPhoneClick(View view) {
        // Asks before dialling the driver's number. ACTION_CALL places the call directly, which
        // needs the CALL_PHONE permission.
        PopWindowHelper.createPop(this, false, "是否拨打" + resultBean.getCarOnwer().getUserPhone(), "", "取消", "确认", "", new IDialogCallBack() {
            @Override
            public void Confirm() {
                Uri uri = Uri.parse("tel:" + resultBean.getCarOnwer().getUserPhone());
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                startActivity(it);
            }
        });

    }

    @OnClick(R.id.passenger_order_driver_info_layout_all)
    private void passengerOrderDriverInfoClick(View view) {

    }


    @OnClick(R.id.passenger_order_options_btn)
    private void orderOptionsBtnClick(View view) {
        // The button's current text is the only state that decides the action. "取消订单", which is
        // set for status "200", opens cancellation with P_CANCEL. Any other text asks for
        // confirmation and then pays.
        if (passengerOrderOptionsBtn.getText().equals("取消订单")){
            Intent intent = new Intent(this, CpComplainOrCancelOrderActivity.class);
            intent.putExtra("order_id", resultBean.getDemand().getOrderId());
            intent.putExtra("request_id",resultBean.getDemand().getRequestId());
            intent.putExtra("type",CpComplainOrCancelEnum.P_CANCEL.getKey());
            startActivity(intent);
        }else{
            DialogHelper.Alert(this, "确认支付吗?", new IDialogCallBack() {
                @Override
                public void Confirm() {
                    passengerConfigPay();
                }
            });
        }

    }

    /**
     * 乘客确认支付
     */
    public void passengerConfigPay() {
        // The payment request carries only the request id and the order id from the original
        // intent.
        CarOwnerPleasePayEntity carOwnerPleasePayEntity = new CarOwnerPleasePayEntity();
        carOwnerPleasePayEntity.setRequestId(resultBean.getDemand().getRequestId());
        carOwnerPleasePayEntity.setOrderId(resultBean.getDemand().getOrderId());
        API.PassengerConfigPayService passengerConfigPayService  = CmpApplication.getInstence().createApi(API.PassengerConfigPayService.class);
        Observable<BaseResult> ownerPleasePayObserver = passengerConfigPayService.passengerConfigPay(carOwnerPleasePayEntity);
        // The request runs on a new thread and its result comes back on the main thread, so the
        // toasts and navigation can touch the UI.
        ownerPleasePayObserver.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<BaseResult>(this) {
                    @Override
                    public void error() {
                        ToastHelper.showToast(CpPassengerOrderActivity.this, "支付失败,请重试");
                    }

                    @Override
                    public void next(BaseResult baseResult) {
                        // When SuccessHelper rejects the result, the server's message is shown and
                        // the screen stays. On success the app returns to the home activity.
                        if (SuccessHelper.success(baseResult)) {
                            ToastHelper.showToast(CpPassengerOrderActivity.this, "支付成功,欢迎您下次使用");
                            IntentUtils.showHomeAcitivity(CpPassengerOrderActivity.this);
                        } else {
                            ToastHelper.showToast(CpPassengerOrderActivity.this, baseResult.getMsg());
                        }
                    }
                });
    }

    /**
     * Completion and errors are ignored; only location values are used, and each non-null one
     * becomes a marker on the polling fragment.
     */
    Observer observer= new Observer<AMapLocation>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(AMapLocation value) {
            AMapLocation aMapLocation=value;
            if(aMapLocation!=null){
                pollingCarFragment.addMarker(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pollingDriverAddress(PassengerDriverAddressResult result) {
        // Statuses "240", "300", "310", "500" and "400" end polling. Any other status keeps
        // polling running and only updates the driver's route.
        if (result.getResult().getPassengerStatus().equals("240") || result.getResult().getPassengerStatus().equals("300") || result.getResult().getPassengerStatus().equals("310") || result.getResult().getPassengerStatus().equals("500") || result.getResult().getPassengerStatus().equals("400")) {
            PassengerPollingUtils.stopPollingService();
            // Payment statuses reveal the options layout again, which an earlier "230" update may
            // have hidden, and relabel the button for payment.
            if (result.getResult().getPassengerStatus().equals("240") || result.getResult().getPassengerStatus().equals("300") || result.getResult().getPassengerStatus().equals("310")) {
                mapContainer.setVisibility(View.GONE);
                passengerOrderPlaceTv.setVisibility(View.GONE);
                passengerOptionsLayout.setVisibility(View.VISIBLE);
                passengerOrderOptionsBtn.setVisibility(View.VISIBLE);
                passengerOrderOptionsBtn.setText("确 认 支 付");
                passengerOrderStateImage.setImageResource(R.drawable.daizhifu);
            }else if (result.getResult().getPassengerStatus().equals("400")){
                mapContainer.setVisibility(View.GONE);
                passengerOrderPlaceTv.setVisibility(View.GONE);
                passengerOrderOptionsBtn.setVisibility(View.GONE);
                passengerOrderStateImage.setImageResource(R.drawable.yiquxiao);
            }else{
                // The only final status left here is "500". The complaint button comes back, and
                // the rating prompt is wired the same way as in onCreate.
                tvRight.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                passengerOrderPlaceTv.setVisibility(View.GONE);
                passengerOrderOptionsBtn.setVisibility(View.GONE);
                passengerOrderPlaceTv.setVisibility(View.GONE);
                passengerOrderStateImage.setImageResource(R.drawable.yiwanc);
                passengerOrderMineAppraise.setVisibility(View.VISIBLE);
                passengerOrderNoAppraiseLayout.setVisibility(View.VISIBLE);
                passengerOrderToAppraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CpPassengerOrderActivity.this,CpBeGoodAtActivity.class);
                        intent.putExtra("driverInfo",resultBean.getCarOnwer());
                        intent.putExtra("passengerOrderId",resultBean.getDemand().getOrderId());
                        startActivity(intent);
                    }
                });
            }
        } else {
            // The route is drawn only when both coordinates are non-empty; for example, lat "30.5"
            // and lng "104.0" give LatLng(30.5, 104.0).
            if (!StringUtil.isNullOrEmpty(result.getResult().getCarOwnerLat()) && !StringUtil.isNullOrEmpty(result.getResult().getCarOwnerLng())) {
                LatLng mLatLng = new LatLng(Double.parseDouble(result.getResult().getCarOwnerLat()), Double.parseDouble(result.getResult().getCarOwnerLng()));
                pollingCarFragment.createVirtureRoad(mLatLng);
            }
            // While polling continues, each "230" update hides the options area and shows the
            // in-service image.
            if (result.getResult().getPassengerStatus().equals("230")){
                passengerOptionsLayout.setVisibility(View.GONE);
                passengerOrderOptionsBtn.setVisibility(View.GONE);
                passengerOrderStateImage.setImageResource(R.drawable.fuwuzhong);
            }
        }
    }

}
