/*
 * Shows the details of one ride order, which arrives in the intent as a serialized
 * PCarOrderDetaileResult, and picks which buttons, prices and driver rows are visible from the
 * order's status name, the "isPersonal" flag and the inner car model. onCreate must call setValues
 * before setViews, because setValues fills detailResult and creates titleRight, and setViews uses
 * both. User actions go down three paths: cancelling and re-calling send xUtils HTTP posts with an
 * accessToken header, paying sends a prepay request whose answer is handed to Alipay, and
 * starting, ending or cancelling a trip is handed to DriverHandleCarService. The service's outcome
 * comes back as a BaseResult bus event, and the shared status field tells handleView which action
 * it answers.
 */
package com.pelveria.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.utils.BusProvider;
import cmp.com.common.views.FontIconView;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.AlipayOrderEntity;
import com.pelveria.entity.AlipayResultEntity;
import com.pelveria.entity.CallCarOrderIdResult;
import com.pelveria.entity.CancleOrderAmountResult;
import com.pelveria.entity.GetCarOrderIdEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PCarOrderDetaileResult;
import com.pelveria.entity.PcarCancleEntity;
import com.pelveria.entity.PersonalOptionsEntity;
import com.pelveria.entity.ReCallCarResult;
import com.pelveria.enums.InnerCarModelEnum;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.GPSHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.IntentUtils;
import com.pelveria.helper.MessageHelper;
import com.pelveria.helper.NaviLoginHelper;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.pay.AlipayStyle;
import com.pelveria.service.DriverHandleCarService;
import com.pelveria.service.LocationService;
import com.pelveria.ui.views.AddOtherFeeWindow;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RouteDetaileActivity extends BaseActivity {

    @ViewInject(R.id.route_detaile_title)
    TitleView orderDetailTitle;

    /**
     * Its label also works as a state flag: onStartOrEndClick chooses between starting and ending
     * the trip by comparing the current text with "开始行程", and handleView switches the text after a
     * successful start.
     */
    @ViewInject(R.id.startOrEndBtn)
    Button startOrEndBtn;

    @ViewInject(R.id.route_order_type)
    TextView orderStyle;

    /**
     * For company orders it shows the order status name; for personal-car orders setValues puts
     * the car brand here instead; handleView overwrites it with the new status after a service
     * action.
     */
    @ViewInject(R.id.route_order_state)
    TextView orderState;

    @ViewInject(R.id.route_user_car_time)
    TextView orderDate;

    @ViewInject(R.id.carTypeNameTV)
    private TextView carTypeNameTV;

    @ViewInject(R.id.route_order_car_type)
    TextView orderCarType;

    @ViewInject(R.id.route_order_no)
    TextView orderOrderNo;

    /**
     * Starts with pay_amount, or "0.0" when that is empty; for personal-car orders setValues
     * replaces it with the actual amount or with the estimate, depending on the state.
     */
    @ViewInject(R.id.route_money)
    TextView orderPrice;

    //车辆行驶地图
    @ViewInject(R.id.route_map_img)
    ImageView route_map_img;

    /**
     * Tapping it toggles the route map and rotates this view half a turn each time.
     */
    @ViewInject(R.id.route_detail_hide_btn)
    TextView route_detail_hide_btn;

    @ViewInject(R.id.route_user_start_addr)
    TextView startAddr;

    @ViewInject(R.id.route_user_end_addr)
    TextView endAddr;

    @ViewInject(R.id.route_driver_name)
    TextView driverName;

    @ViewInject(R.id.route_driver_cartype)
    TextView driverCarType;

    @ViewInject(R.id.route_driver_phone)
    TextView driverPhone;

    //取消私家车订单button
    @ViewInject(R.id.personal_car_cancleOrder)
    Button personalCarCancleBtn;

    @ViewInject(R.id.route_line3)
    View routeLine3;

    @ViewInject(R.id.route_line4)
    View routeLine4;

    @ViewInject(R.id.driver_info_LL)
    RelativeLayout driverInfoLL;

    /**
     * The personal-car action row holding the cancel button; shown only while a personal order is
     * awaiting service or in service.
     */
    @ViewInject(R.id.personal_car_LL)
    LinearLayout personalCarLayout;

    /**
     * Label next to the price; set to "预估价格" when the price shown is only an estimate.
     */
    @ViewInject(R.id.personal_route_money)
    TextView mPersonalEstimatTV;

    //显示折扣和支付详情
    @ViewInject(R.id.route_money_RL)
    LinearLayout routeMoneyRL;

    @ViewInject(R.id.orderMoneyLL)
    LinearLayout orderMoneyLL;

    @ViewInject(R.id.realMoneyLL)
    LinearLayout realMoneyLL;

    @ViewInject(R.id.activityMoneyLL)
    LinearLayout activityMoneyLL;

    @ViewInject(R.id.discountMoneyLL)
    LinearLayout discountMoneyLL;

    //评论button
    @ViewInject(R.id.comment_Btn)
    private Button commentBtn;

    //重新叫车button
    @ViewInject(R.id.re_call_car_Btn)
    Button reCallCarBtn;

    @ViewInject(R.id.order_detaile_call)
    FontIconView CallDriverPhone;

    //支付按钮
    @ViewInject(R.id.route_person_pay)
    Button payBtn_zhi;

    /**
     * Tapping it opens PriceDetailActivity for this order through onCheckPriceClick.
     */
    @ViewInject(R.id.route_youhuiquan_RL)
    RelativeLayout youHuiRl;

    /**
     * Built in code, not injected: a "取消订单" label placed in the title bar's right slot, hidden at
     * first and shown only for non-personal orders that are awaiting response or awaiting service.
     */
    private TextView titleRight;
    private LoginResultEntity.ResultEntity userInfo;
    /**
     * Read once from the "orderDetail" extra and never replaced; setValues calls getters on it
     * with no null check, so that extra is a precondition for opening this screen.
     */
    PCarOrderDetaileResult detailResult;
    /**
     * Holds only the title-bar cancel popup, so that cancleOrder and onDestroy can dismiss it if
     * it is still showing.
     */
    private Dialog mDialog;
    /**
     * Set from the "isPersonal" extra (default false); it switches the screen between the
     * personal-car layout and the company or hailed-order layout.
     */
    private boolean isPersonalCar = false;//是否是私家车订单
    TextView costPreTV;

    /**
     * The order string from the prepay response, passed unchanged to AlipayStyle.pay.
     */
    private String orderInfo;
    /**
     * The last confirmed service action: "220" start trip, "500" end trip, "400" cancel, as their
     * comments label them. It is set inside each Confirm callback before the service is started,
     * and handleView reads it when the result event arrives.
     */
    private String status;

    /**
     * Whether the route map is shown; it starts false, so the first tap on the toggle shows the
     * map.
     */
    boolean ifShow = false;

    /**
     * One entity reused for every service action; each action sets status, order id and phone
     * again, while the fee and position fields are set only when ending the trip.
     */
    PersonalOptionsEntity personalOptionsEntity = new PersonalOptionsEntity();

    /**
     * Dismissing here keeps a still-open popup from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * Unregistering here together with registering in onResume means handleView gets events only
     * while this screen is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }


    /**
     * The order inject, setValues, setViews matters: setValues needs the injected views, and
     * setViews needs titleRight and detailResult from setValues.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xing_cheng_detaile);
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    /**
     * Adds the cancel handler and decides whether the comment button is shown; it depends on
     * setValues having run.
     */
    @Override
    public void setViews() {
        super.setViews();
        titleRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Confirming calls cancleOrder with false, so the first request only checks the
                // cancellation fee; the final cancel is sent once the user accepts the fee or the
                // driver prompt.
                mDialog = PopWindowHelper.createPop(RouteDetaileActivity.this, false,
                            "确定取消吗？", "", "继续等待", "确认取消", "", new IDialogCallBack() {
                                @Override
                                public void Confirm() {
                                    cancleOrder(false, detailResult.getOrder_id());
                                }
                    }
                );
            }
        });

        // The comment button appears only for a non-personal completed order whose driver_level is
        // still empty, meaning it has no rating yet.
        if(TextUtils.isEmpty(detailResult.getDriver_level()) &&
                detailResult.getOrder_status_name().equals("已完成") && !isPersonalCar){
            commentBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills every label from detailResult and sets visibility through a chain of checks on the
     * status name; later checks can override earlier ones, so their order counts.
     */
    @Override
    public void setValues() {

        orderDetailTitle.titleTV.setText("订单详情");
        titleRight = new TextView(this);
        titleRight.setText("取消订单");
        titleRight.setTextColor(getResources().getColor(R.color.textColor4));
        orderDetailTitle.rightView.addView(titleRight);
        titleRight.setVisibility(View.GONE);

        //获取登录用户信息
        userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        // The serialized order and the personal flag both come from the caller's intent; the flag
        // is false when the extra is missing.
        detailResult = (PCarOrderDetaileResult)this.getIntent().getSerializableExtra("orderDetail");
        isPersonalCar = this.getIntent().getBooleanExtra("isPersonal", false);


        if(isPersonalCar){
            titleRight.setVisibility(View.GONE);
        }
        //订单在_待_状态下，可以取消
        //订单完成后可以评论

        if(isPersonalCar){
            // For personal-car orders the status line shows the car brand in the highlight color
            // instead of a status name.
            orderState.setText(detailResult.getCar_band());
            orderState.setTextColor(getResources().getColor(R.color.textColor5));
        }else{
            orderState.setText(detailResult.getOrder_status_name());

            //订单状态字段显示订状态
            if(detailResult.getOrder_status_name().equals("待应答")
                    || detailResult.getOrder_status_name().equals("待服务")
                    || detailResult.getOrder_status_name().equals("服务中")){
                //订单字体_颜色
                orderState.setTextColor(this.getResources().getColor(R.color.textColor5));
            }else{
                //订单字体_颜色
                orderState.setTextColor(this.getResources().getColor(R.color.textColor1));
            }
        }

        //用车需求_计价规则背景_车型名称
        orderCarType.setText(detailResult.getCar_type_name());
        String carTypeRes = this.getResources().getString(R.string.cartypename);
        // The inner car model code is turned into a display name by InnerCarModelEnum and put into
        // the cartypename format string.
        String mCallCarType = InnerCarModelEnum.getName(detailResult.getInner_car_model());
        //叫车车型
        String callCarType = String.format(carTypeRes, mCallCarType);
        carTypeNameTV.setText(callCarType);

        //订单日期
        String tempTime1 = detailResult.getDeparture_time();
        // departure_time must hold a date and a time separated by a space, with the time at least
        // five characters long. Slashes in the date become hyphens and the time is cut to HH:mm,
        // so "yyyy/MM/dd HH:mm:ss" is shown as "yyyy-MM-dd HH:mm".
        String strCarDate = tempTime1.split(" ")[0].replace("/", "-");
        String strCarTime = " " + tempTime1.split(" ")[1].substring(0, 5);
        orderDate.setText("用车时间 " + strCarDate + strCarTime);
        //行程订单号
        orderOrderNo.setText("订单号 " + detailResult.getOrder_id());
        //行程订单价格
        orderPrice.setText(TextUtils.isEmpty(detailResult.getPay_amount()) ? "0.0" : detailResult.getPay_amount());

        //地图显示
        Picasso.with(this).load(getRouteMapUrl())
                .error(R.drawable.map_error).into(route_map_img);

        //司机信息
        driverName.setText(detailResult.getDriver_name());
        driverPhone.setText(detailResult.getDriver_phone());
        // Personal-car orders show only the plate, while other orders also add the brand after two
        // spaces.
        if(isPersonalCar){
            //如果是私家车，不显示车型信息
            driverCarType.setText(detailResult.getCar_card());
        }else{
            driverCarType.setText(detailResult.getCar_card() + "  " + detailResult.getCar_band());
        }
        startAddr.setText(detailResult.getStart_address());
        endAddr.setText(detailResult.getEnd_address());

        //用车类型
        String userCarType = detailResult.getIs_departure();
        // is_departure "0" is shown as an immediate call ("立即叫车"), and any other value as a booked
        // call; the re-call button further down also requires "0".
        if(userCarType.equals("0")){
            orderStyle.setText("立即叫车");
        }else{
            orderStyle.setText("预约叫车");
        }

        //订单状态字段显示订状态
        String state = detailResult.getOrder_status_name();

        //已取消隐藏司机信息和车行车信息
        if(state.equals("已取消")){
            //隐藏车行车司机信息
            routeLine4.setVisibility(View.GONE);
            //隐藏司机信息
            if (detailResult.getDriver_name().equals("") || detailResult.getDriver_name().equals("null")) {
                driverInfoLL.setVisibility(View.GONE);
            }
        }

        //订单如果是待服务，可以取消本单
        if(!isPersonalCar && (state.equals("待服务") || state.equals("待应答"))){
            //右边显示取消按钮
            titleRight.setVisibility(View.VISIBLE);
            if(state.equals("待应答")){
                //隐藏订单的司机信息
                driverInfoLL.setVisibility(View.GONE);
                routeLine4.setVisibility(View.GONE);
            }
        }

        //私家车订单
        if(isPersonalCar){
            //显示预估费用
            routeMoneyRL.setVisibility(View.VISIBLE);
            startOrEndBtn.setVisibility(View.GONE);
            //订单未完成时，显示预估价格
            //订单完成或取消时，显示实付金额
            if(state.equals("已完成") || state.equals("已取消")){
                personalCarLayout.setVisibility(View.GONE);
                orderPrice.setText(TextUtils.isEmpty(detailResult.getActure_amount()) ? "0.0" : detailResult.getActure_amount());
            }else{
                orderPrice.setText(detailResult.getEstimate());
                mPersonalEstimatTV.setText("预估价格");
                if(state.equals("待服务")) {
                    personalCarLayout.setVisibility(View.VISIBLE);
                }else if(state.equals("服务中")){
                    personalCarLayout.setVisibility(View.VISIBLE);
                    personalCarCancleBtn.setVisibility(View.GONE);
                }
            }
        }else{
            // Orders whose inner car model is not FOREIGN get the start/end trip button, labelled
            // by state: "开始行程" while awaiting service and "结束行程" while in service.
            if(!detailResult.getInner_car_model().equals(InnerCarModelEnum.FOREIGN.getIndex())){
                //公司车订单
                if(detailResult.getOrder_status_name().equals("待服务")){
                    startOrEndBtn.setVisibility(View.VISIBLE);
                    startOrEndBtn.setText("开始行程");
                }
                if(detailResult.getOrder_status_name().equals("服务中")){
                    startOrEndBtn.setVisibility(View.VISIBLE);
                    startOrEndBtn.setText("结束行程");
                }
            }
        }


        //已完成和已取消显示预估费用
        if(state.equals("已完成") || state.equals("已取消") ){
            //显示线和预估费用费用
            routeLine3.setVisibility(View.VISIBLE);
            routeMoneyRL.setVisibility(View.VISIBLE);
        }

        //订单完成或取消之后，显示再次叫车按钮
        if(!isPersonalCar && userCarType.equals("0") && (state.equals("已完成") || state.equals("已取消"))){
            reCallCarBtn.setVisibility(View.VISIBLE);
        }

        // The call-driver icon appears only while a driver is assigned and the trip is upcoming or
        // under way.
        if(state.equals("待服务") || state.equals("服务中")){
            CallDriverPhone.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the static map address from the departure date and the order id. The folder is the
     * date part of departure_time with its hyphens removed, and the file is the order id plus
     * ".png", so order A1 maps to ".../<date digits>/A1.png".
     */
    private String getRouteMapUrl(){
        String url = "";
        String picDir = detailResult.getDeparture_time().split(" ")[0].replace("-", "") + "/" ;
        String picName = detailResult.getOrder_id() + ".png";
        url = url + "http://app.routes.example/upload_files/staticmap/" + picDir + picName;
        Log.d("imgUrl: ===", url);
        return url;
    }


    //显示或者隐藏行程地图
    @OnClick(R.id.route_detail_hide_btn)
    void onHideOrShowMapClick(View v){
        // Flipped before use, so the rotation and the visibility below both follow the new value.
        ifShow = !ifShow;
        // Showing rotates 0 to 180 and hiding rotates 180 to 360, so the arrow ends each cycle
        // where it started and the next cycle starts from a matching angle.
        ObjectAnimator animator = ObjectAnimator.ofFloat(route_detail_hide_btn, "rotation", 0, 180);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(route_detail_hide_btn, "rotation", 180, 360);
        AnimatorSet set = new AnimatorSet();
        set.play(ifShow ? animator : animator1);
        set.setDuration(300);
        set.start();
        route_map_img.setVisibility(ifShow? View.VISIBLE: View.GONE);
    }

    /**
     * Passes the order id, city and car type code, which PriceDetailActivity uses to show the fare
     * breakdown.
     */
    @OnClick(R.id.route_youhuiquan_RL)
    void onCheckPriceClick(View view){
        Intent intent = new Intent(this, PriceDetailActivity.class);
        intent.putExtra("orderId", detailResult.getOrder_id());
        intent.putExtra("city", detailResult.getCity());
        intent.putExtra("carType", detailResult.getCar_type_code());
        startActivity(intent);
    }

    //取消私家车订单
    @OnClick(R.id.personal_car_cancleOrder)
    void canclePersonalOrder(View v){
        PopWindowHelper.createPop(this, false , "确认取消吗?", "", "关闭", "确认取消", "", new IDialogCallBack() {
            @Override
            public void Confirm() {
                //取消状态
                status = "400";
                personalOptionsEntity.setCarStatus(status);
                personalOptionsEntity.setOrderId(detailResult.getOrder_id());
                personalOptionsEntity.setUserPhone(userInfo.getUserInfo().getPhone());
                DriverHandleCarService.startActionDriver(RouteDetaileActivity.this, personalOptionsEntity);
            }
        });
    }


    //开始或结束行程
    @OnClick(R.id.startOrEndBtn)
    void onStartOrEndClick(View view){
        // The button label, not a field, decides between starting and ending, so handleView must
        // have updated the label after a start for the next tap to end the trip.
        if(startOrEndBtn.getText().toString().equals("开始行程")){
            //判断是否打开GPS
            if(GPSHelper.ifOpenGPS(this)){
                PopWindowHelper.createPop(this, false, "确认开始行程?", "", "关闭", "确认开始", "", new IDialogCallBack() {
                    @Override
                    public void Confirm() {
                        //开始行程状态
                        status = "220";
                        personalOptionsEntity.setCarStatus(status);
                        personalOptionsEntity.setOrderId(detailResult.getOrder_id());
                        personalOptionsEntity.setUserPhone(userInfo.getUserInfo().getPhone());
                        DriverHandleCarService.startActionPsg(RouteDetaileActivity.this, personalOptionsEntity);
                    }
                });
            }else{
                DialogHelper.Alert(this, "您未打开GPS,存在较大的定位不准风险，请马上打开", new IDialogCallBack() {
                    @Override
                    public void Confirm() {
                        GPSHelper.naviToGPSActivity(RouteDetaileActivity.this);
                    }
                });
            }
        }else{
            //调用订单结束操作，弹出要输入的费用信息，结束订单
            AddOtherFeeWindow addOtherFeeWindow = new AddOtherFeeWindow(this);
            addOtherFeeWindow.showWindow(this.findViewById(R.id.routeDetailParentRL));
            addOtherFeeWindow.setOtherFeeLisener(new AddOtherFeeWindow.OtherFeeLisener() {
                @Override
                public void otherFee(String roadFee, String parkingFee) {
                    //结束行程状态
                    status = "500";
                    personalOptionsEntity.setCarStatus(status);
                    personalOptionsEntity.setOrderId(detailResult.getOrder_id());
                    personalOptionsEntity.setUserPhone(userInfo.getUserInfo().getPhone());
                    personalOptionsEntity.setRoadTollFee(roadFee);
                    personalOptionsEntity.setParkingFee(parkingFee);
                    // The end position is read from LocationService's static latitude and
                    // longitude, which that service fills while a trip is running.
                    personalOptionsEntity.setClat(LocationService.mLat);
                    personalOptionsEntity.setClng(LocationService.mLng);
                    DriverHandleCarService.startActionPsg(RouteDetaileActivity.this, personalOptionsEntity);
                }
            });
        }
    }

    /**
     * Runs on the main thread for each BaseResult posted while the screen is registered. The
     * result's content is not read; the branch comes only from status: "220" switches the screen
     * to in service and starts location tracking for this order, "500" stops tracking and goes to
     * the index screen, and anything else is shown as cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleView(BaseResult baseResult){
        if(status.equals("220")){
            startOrEndBtn.setText("结束行程");
            orderState.setText("服务中");
            //启动GPS服务
            Intent locaitonIntent = new Intent(this, LocationService.class);
            locaitonIntent.putExtra("orderId", detailResult.getOrder_id());
            locaitonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(locaitonIntent);
        }else if(status.equals("500")){
            orderState.setText("已完成");
            //如果是结束行程,停止GPS服务
            Intent intent = new Intent(this, LocationService.class);
            stopService(intent);
            NaviLoginHelper.naviToIndex(this);
        }else{
            orderState.setText("已取消");
            NaviLoginHelper.naviToIndex(this);
        }
    }

    /**
     * Sends a status change for this order through the Retrofit-style API with RxJava, working on
     * a new thread and delivering the result on the main thread. The parameter hides the status
     * field, and the user is read again from preferences rather than from userInfo.
     */
    private void ownerOptionsListener(final String status){
        PersonalOptionsEntity optionsEntity = new PersonalOptionsEntity();
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        optionsEntity.setUserPhone(userInfo.getUserInfo().getPhone());
        optionsEntity.setCarStatus(status);
        optionsEntity.setOrderId(detailResult.getOrder_id());
        Gson gson = new Gson();

        LogUtils.d("请求数据:" + gson.toJson(optionsEntity));

        API.updateCarStatusService commentService = createApi(API.updateCarStatusService.class);
        Observable<BaseResult> observer = commentService.optionsCarStatus(optionsEntity);
        observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<BaseResult>(this){
                    @Override
                    public void error() {
                        ToastHelper.showToast(RouteDetaileActivity.this, "操作失败");
                    }

                    @Override
                    public void next(BaseResult baseResult) {

                        // After a successful start only the cancel button disappears; an end or
                        // any other status hides the action row and closes the screen. A response
                        // that is not a success only shows a toast.
                        if(SuccessHelper.success(baseResult)){
                            if(status.equals("220")){
                                personalCarCancleBtn.setVisibility(View.GONE);
                            }else if(status.equals("500")){
                                personalCarLayout.setVisibility(View.GONE);
                                finish();
                            }else{
                                personalCarLayout.setVisibility(View.GONE);
                                finish();
                            }
                        }else{
                            ToastHelper.showToast(RouteDetaileActivity.this, "操作失败");
                        }
                    }
                });
    }

    //支付
    @OnClick(R.id.route_person_pay)
    private void cancleOrPayListener(View view){
        getOrderInfo();
    }

    //拨打电话
    @OnClick(R.id.order_detaile_call)
    private void CallDriver(View v){
        PopWindowHelper.createPop(this, false , "是否拨打" + detailResult.getDriver_phone(), "", "取消", "确认", "", new IDialogCallBack() {
            @Override
            public void Confirm() {
                Uri uri = Uri.parse("tel:" + detailResult.getDriver_phone());
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
            }
        });
    }

    //评论
    @OnClick(R.id.comment_Btn)
    private void onCommentClick(View view){
        Intent intent = new Intent();
        intent.setClass(this, CommentActivity.class);
        intent.putExtra("orderDetail", detailResult);
        startActivity(intent);
    }

    //走支付宝之前
    private void getOrderInfo(){
        // Payment is skipped silently when the user's token (the stored login's) is empty or "1".
        String userToken = userInfo.getAccessToken() == null ? "" : userInfo.getAccessToken();
        if (userToken.equals("") || userToken.equals("1")) {
            return;
        }
        AlipayOrderEntity alipayOrderEntity = new AlipayOrderEntity();
        alipayOrderEntity.setUsertoken(userToken);
        alipayOrderEntity.setPayMoney(detailResult.getActure_amount());  //实付款
        alipayOrderEntity.setOrderNo(detailResult.getOrder_id()); //订单号
        // The enterprise id from the login info is sent as the user name, and every payment from
        // this screen is typed "CR" with the goods name "用车".
        alipayOrderEntity.setUserName(userInfo.getUserInfo().getEntId());
        alipayOrderEntity.setOrderDateTime(detailResult.getOrder_time());  //获取下单时间
        alipayOrderEntity.setProOrderType("CR");
        alipayOrderEntity.setGoodsName("用车");
        alipayOrderEntity.setOrderInfo("用车");

        Gson mGson = new Gson();
        try {
            RequestParams params = new RequestParams();
            // CreateStringEntity can throw UnsupportedEncodingException; the catch below turns
            // that into the same network alert as an HTTP failure.
            StringEntity strEntity =  StringEntityHelper.CreateStringEntity(mGson.toJson(alipayOrderEntity));
            params.setBodyEntity(strEntity);
            HttpUtils http = new HttpUtilsHelper(this, "正在验证用户...");
            // A 60-second timeout is set for the prepay request.
            http.configTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.ALIPAY_NOTIFY_URL, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    LogUtils.d("开始信息:开始上传...");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    LogUtils.d("返回参数:" + responseInfo.result);
                    Gson gson = new Gson();
                    AlipayResultEntity payResult = gson.fromJson(responseInfo.result, AlipayResultEntity.class);
                    if (payResult != null) {
                        // Code "1" carries the signed order string in msgStr; an empty string
                        // counts as a payment failure, and the Alipay SDK is not called.
                        if (payResult.getCode().equals("1")) {   //成功调支付宝  请求参数
                            orderInfo = payResult.getMsgStr();
                            if(!orderInfo.equals("")){
                                AlipayStyle alipayStyle = new AlipayStyle(RouteDetaileActivity.this);
                                alipayStyle.pay(RouteDetaileActivity.this, orderInfo);
                            }else{
                                ToastHelper.showToast(RouteDetaileActivity.this, "支付失败!");
                            }
                        } else if(payResult.getCode().equals("2")){
                            DialogHelper.Alert(RouteDetaileActivity.this, "您已经在其他设备登录,请重新登录!", new IDialogCallBack() {
                                @Override
                                public void Confirm() {
                                    //去登陆页面
                                    IntentUtils.showLoginAcitivity(RouteDetaileActivity.this);
                                }
                            });
                        } else {
                            ToastHelper.showToast(RouteDetaileActivity.this, "支付失败!");
                        }
                    }else {
                        ToastHelper.showToast(RouteDetaileActivity.this, "支付失败!");
                    }
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d("异常信息:" + msg);
                    DialogHelper.Alert(RouteDetaileActivity.this, "网络不给力哦！");
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            DialogHelper.Alert(this, "网络不给力哦！");
        }

    }

    //取消订单
    private void cancleOrder(final boolean boo, final String OrderId) {

        PcarCancleEntity entity = new PcarCancleEntity();
        entity.setUser_phone(userInfo.getUserInfo().getPhone());
        entity.setOrder_id(OrderId);
        Gson gson = new Gson();
        try {
            LogUtils.d("订单详情取消订单 : " + entity);
            Map<String, String> mMapHeader = new HashMap<String, String>();
            // The access token travels as a request header, and the body holds only the phone
            // number and the order id.
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(this, "取消叫车...");
            String URL;
            if (!boo) {
                URL = CommonVariables.CreateApi(CommonVariables.CANCLE_ORDER_MONEY);
            } else {
                URL = CommonVariables.CreateApi(CommonVariables.CANCLE_ORDER);
            }
            http.send(HttpRequest.HttpMethod.POST, URL, baseReqParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    LogUtils.d("开始信息:开始上传...");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    LogUtils.d("成功信息:" + responseInfo.result);
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // Final cancel: code "200" closes the popup and the screen. A "400" whose
                    // message contains "20023" is also reported as a successful cancel, and any
                    // other code shows the server message.
                    if (boo) {
                        BaseResult result = gson.fromJson(responseInfo.result, BaseResult.class);
                        if (result != null && result.getCode().equals("200")) {
                            if(mDialog != null && mDialog.isShowing()){
                                mDialog.dismiss();
                            }
                            ToastHelper.showToast(RouteDetaileActivity.this, "取消订单成功");
                            RouteDetaileActivity.this.finish();
                        } else if(result != null){
                            if (result.getCode().equals("400") && result.getMsg().contains("20023")) {
                                ToastHelper.showToast(RouteDetaileActivity.this, "取消订单成功");
                                RouteDetaileActivity.this.finish();
                            } else {
                                ToastHelper.showToast(RouteDetaileActivity.this, result.getMsg());
                            }
                        }else{
                            ToastHelper.showToast(RouteDetaileActivity.this, "请求返回数据失败");
                        }
                    } else {
                        CancleOrderAmountResult result = gson.fromJson(responseInfo.result, CancleOrderAmountResult.class);
                        if (result != null && result.getCode().equals("200")) {

                            // A fee above zero is shown before the real cancel; for example "5" is
                            // parsed and printed as "5.0元". An empty, missing or zero fee cancels
                            // with no further prompt.
                            if(result.getCancel_order_amount() != null && !result.getCancel_order_amount().equals("") && Float.parseFloat(result.getCancel_order_amount()) > 0){
                                String price ="" + Float.parseFloat(result.getCancel_order_amount());
                                //有订单费用
                                PopWindowHelper.createPop(RouteDetaileActivity.this, false,
                                        "司机已在接您的路上,", "取消将收取" + price + "元空驶费,确认取消吗?", "继续等待", "确认取消", "", new IDialogCallBack() {

                                    @Override
                                    public void Confirm() {
                                        cancleOrder(true, OrderId);

                                    }
                                });
                            }else{
                                ToastHelper.showToast(RouteDetaileActivity.this, "取消订单成功");
                                if(mDialog != null && mDialog.isShowing()){
                                    mDialog.dismiss();
                                }
                                RouteDetaileActivity.this.finish();
                            }
                        } else {
                            // Code "300" means a driver has already accepted the order; the user
                            // must confirm again before the real cancel is sent.
                            if(result != null && result.getCode().equals("300")){
                                PopWindowHelper.createPop(RouteDetaileActivity.this, false,
                                        "已有司机接单,", "确认取消吗？", "取消", "确认", "", new IDialogCallBack() {

                                    @Override
                                    public void Confirm() {
                                        cancleOrder(true, OrderId);

                                    }
                                });
                            }else if(result != null){
                                MessageHelper.showError(RouteDetaileActivity.this, result);
                            }else{
                                ToastHelper.showToast(RouteDetaileActivity.this, "请求返回数据失败");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.d("异常信息:" + s);
                    DialogHelper.Alert(RouteDetaileActivity.this, "网络不给力哦！");
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    //重新叫车
    @OnClick(R.id.re_call_car_Btn)
    private void reCallCarListener(View view){
        getNewOrderId();
    }

    //获取新的订单
    public void getNewOrderId() {

        // Only the old order id is sent; the server is left to copy the trip details into the new
        // order.
        GetCarOrderIdEntity entity = new GetCarOrderIdEntity();
        entity.setOld_order_id(detailResult.getOrder_id());
        Gson gson = new Gson();
        try {
            LogUtils.d("获取ID请求数据：" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            // The extra true argument to HttpUtilsHelper is used only for this request; the
            // timeout is 60 seconds.
            HttpUtils httpUtils = new HttpUtilsHelper(this, "正在加载....",true);

            httpUtils.configTimeout(60000);
            httpUtils.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.RECALLCARORDERID),
                    baseReqParams, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            LogUtils.d("开始信息:开始上传...");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            LogUtils.d("消息成功信息:" + responseInfo.result);

                            Gson gson = new GsonBuilder().serializeNulls().create();
                            CallCarOrderIdResult result = gson.fromJson(responseInfo.result, CallCarOrderIdResult.class);
                            // An empty or unparsable body is reported through the alert.
                            if(result != null && result.getCode().equals("200")){
                                // The new order id is handed straight on to the submit step, so a
                                // new ride is placed without another prompt.
                                reCallCarConfim(result.getOrder_id());
                            }else{
                                DialogHelper.Alert(RouteDetaileActivity.this, result != null ? result.getMsg() : "请求返回数据失败");
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogUtils.d("异常信息:" + msg);
                            DialogHelper.Alert(RouteDetaileActivity.this, "网络不给力哦！");
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Submits the new order by id with a JSON body built by hand; for an id A9 the body is
     * {"order_id":"A9"}. It sets a 60-second socket timeout, and on code "200" it opens
     * PollingCarActivity with the old order's addresses, type, estimate and position.
     */
    private void reCallCarConfim(final String order_id){
        String strJson = "{\"order_id\":\"" + order_id+"\"}";
        try{

            LogUtils.d("请求数据：" + strJson);
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper. CreateStringEntity(strJson);
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(this, "确认叫车...");
            http.configSoTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.ZCOrderSubmit),
                    baseReqParams, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            LogUtils.d("开始信息:开始上传...");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            LogUtils.d("成功信息:" + responseInfo.result);

                            Gson gson = new GsonBuilder().serializeNulls().create();
                            ReCallCarResult result = gson.fromJson(responseInfo.result, ReCallCarResult.class);
                            //如果成功进入叫车等待页面
                            if (result != null && result.getCode().equals("200")) {
                                Intent it = new Intent(RouteDetaileActivity.this, PollingCarActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("strAddr", detailResult.getStart_address());  //开始地点
                                bundle.putString("endAddr", detailResult.getEnd_address()); //结束地点
                                bundle.putString("order_id", order_id); //订单号
                                // The use time is the current moment, not the old order's
                                // departure time, since only immediate calls can be re-called
                                // here.
                                bundle.putString("useTime", CommonMethods.getFormatDate(new Date())); //用车时间
                                bundle.putString("user_car_type", detailResult.getIs_departure());  //用车类型

                                bundle.putString("estimate", detailResult.getEstimate());

                                bundle.putString("car_leave", detailResult.getCar_type_name());//车类型

                                // The inner car model is put in twice, under "call_car_type" and
                                // "innerCarModel".
                                bundle.putString("call_car_type", detailResult.getInner_car_model());//叫车类型 表示哪个车企

                                bundle.putString("clat", detailResult.getFlat()); //用车纬度

                                bundle.putString("clng", detailResult.getFlng());//用车经度

                                bundle.putString("callCarMode", detailResult.getCall_car_model());

                                bundle.putString("innerCarModel", detailResult.getInner_car_model());

                                it.putExtras(bundle);
                                startActivity(it);

                            } else {
                                MessageHelper.showError(RouteDetaileActivity.this, result);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            LogUtils.d("异常信息:" + s);
                            DialogHelper.Alert(RouteDetaileActivity.this, "网络不给力哦！");
                        }
                    });

        }catch (UnsupportedEncodingException e){
            // An encoding error only reaches the log here; the user is shown nothing.
            LogUtils.d("异常信息:" + (e!=null?e.getMessage():""));
        }
    }
}
