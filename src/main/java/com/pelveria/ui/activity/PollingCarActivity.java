/*
 * Tracks one ride order from the moment it is called until it is finished or cancelled. Setup
 * reads the order extras from the intent, starts the polling service, and hosts
 * PollingCarFragment, which draws the map route. Order results and driver info arrive as event-bus
 * events on the main thread. handleCarStatus turns each successful result into the display text
 * strState and posts numbered messages to the handler, which updates the views. A timer counts the
 * seconds since the call time. When callCarMode is "1", the user starts and ends the trip from
 * this screen and the location service runs while the trip is in progress.
 */
package com.pelveria.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.utils.BusProvider;
import cmp.com.common.views.FontIconView;
import cmp.com.common.views.LoadingDailog;
import cmp.com.common.views.TitleView;

import com.amap.api.maps.model.LatLng;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.config.AppConfig;
import com.pelveria.entity.DriverInfoResult;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PCarOrderDetaileResult;
import com.pelveria.entity.PersonalOptionsEntity;
import com.pelveria.entity.SendOrderChangeResult;
import com.pelveria.enums.CarStatusEnum;
import com.pelveria.enums.InnerCarModelEnum;
import com.pelveria.helper.NaviLoginHelper;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.service.DriverHandleCarService;
import com.pelveria.service.HandleCarService;
import com.pelveria.service.LocationService;
import com.pelveria.service.PollingCarService;
import com.pelveria.ui.fragment.PollingCarFragment;
import com.pelveria.ui.views.AddOtherFeeWindow;
import com.pelveria.utils.PollingUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PollingCarActivity extends BaseActivity {

    @ViewInject(R.id.sending_car_title)
    TitleView pollingCarTitle;
    @ViewInject(R.id.handleCarBtn)
    Button handleCarBtn;
    @ViewInject(R.id.send_car_notific_num)
    TextView sendNumTV;
    @ViewInject(R.id.send_car_type)
    TextView carTypeTV;
    @ViewInject(R.id.carStatusTV)
    TextView carStatusTV;
    @ViewInject(R.id.carStatusRL)
    RelativeLayout carStatusRL;
    @ViewInject(R.id.polling_car_clear1TV)
    TextView polling_car_clear1TV;
    @ViewInject(R.id.send_car_head)
    ImageView sendHeadState;
    @ViewInject(R.id.send_car_call)
    FontIconView callDriverImg;
    @ViewInject(R.id.send_car_notific_time)
    TextView sendJiShi;
    @ViewInject(R.id.send_car_notific_RL)
    RelativeLayout send_car_notific_RL;

    //司机展示相关
    @ViewInject(R.id.send_car_driver_info_LL)
    RelativeLayout driverInfoRL;
    @ViewInject(R.id.driver_info_LL)
    LinearLayout driver_info_LL;
    @ViewInject(R.id.send_car_driver_name)
    TextView sendPsgInfo;
    @ViewInject(R.id.send_car_driver_cartype)
    TextView shifuCarType;

    /**
     * Static, so it is shared by every instance. It is created on the first successful result, and
     * it is cancelled when driver info arrives, on either cancellation path, and in onDestroy.
     */
    public static Timer timerJiShi;

    private Bundle bundle;
    private String orderId;
    private String mcar_type;
    /**
     * Seeded from callTime on the first timer tick and then raised by one each second. Each value
     * is posted to the handler.
     */
    private int callSeconds = 0;
    /**
     * Count shown in sendNumTV. It grows by 0 to 5 on each status result until a driver is known,
     * and showChangePop resets it to 0.
     */
    int Randomnum = 0;
    /**
     * Set once the change-car-type popup has been shown, so the popup appears at most once per
     * activity.
     */
    private boolean isChange = false;
    /**
     * Same one-shot guard, used for the change-supplier popup.
     */
    private boolean isChange_supplier = false;
    private boolean isGetDriverInfo = false;//判断是否获取到司机信息
    private boolean isFirstCallTime = false;
    /**
     * Display name for the latest status, taken from CarStatusEnum. The handler's message 1
     * branches on it and carDriver shows it.
     */
    private String strState = "待应答";
    private Dialog mDialog;
    double temp = 0.001;
    PersonalOptionsEntity personalOptionsEntity = new PersonalOptionsEntity();
    /**
     * The last status this screen sent, either "220" or "500". handleView checks it.
     */
    private String status = "";
    private String shiFuPhone;
    LoadingDailog loadingDailog;
    private String mTotalFee;
    private DriverInfoResult driverInfoEntity;
    private String callCarMode;
    private String innerCarModel;
    /**
     * Stays null until the first successful result. A non-null value also shows that the timer has
     * already been started.
     */
    private String callTime;
    private LoginResultEntity.ResultEntity userInfo;

    private PollingCarFragment pollingCarFragment;

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs every time the activity returns to the foreground, so this check keeps it
        // from registering twice. Unregistering happens only in onDestroy, so events still arrive
        // while the activity is paused.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Stops the polling service and the fragment's thread pool before cancelling the timer.
        // This relies on initFragment having set pollingCarFragment during setValues.
        PollingUtils.stopPollingService(this, PollingCarService.class);
        pollingCarFragment.threadPool.shutdown();
        if (timerJiShi != null) {
            timerJiShi.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling_car);
        ViewUtils.inject(this);
        // Must run before setViews, because setViews reads mcar_type and innerCarModel, and
        // setValues fills them in.
        setValues();
        setViews();

    }

    @Override
    public void setValues() {
        super.setValues();

        userInfo = SharePreferenceHelper.GetLoginUserInfo(this);

        Intent intent = getIntent();
        // The extras must be present. The same bundle is passed on unchanged to both the fragment
        // and the polling service.
        bundle = intent.getExtras();

        orderId = bundle.getString("order_id");
        mcar_type = bundle.getString("car_leave");
        callCarMode = bundle.getString("callCarMode");
        innerCarModel = bundle.getString("innerCarModel");

        initFragment(bundle);

        // Polling starts here with the AppConfig.POLLING_TIME interval. It stops when the order
        // completes, on either cancellation path, or in onDestroy.
        PollingUtils.startPollingService(this, AppConfig.POLLING_TIME, PollingCarService.class, bundle);
        // Runs before every other static HandleCarService call in this class, such as the cancel,
        // driver-info and change-car-type calls.
        HandleCarService.setContent(orderId, this);
    }

    @Override
    public void setViews() {
        super.setViews();
        carTypeTV.setText(mcar_type);

        //取消
        pollingCarTitle.backView.setVisibility(View.GONE);
        TextView cancelBtn = (TextView) getLayoutInflater().inflate(R.layout.right_title_btn, null);
        cancelBtn.setText("取消订单");
        pollingCarTitle.rightView.addView(cancelBtn);
        pollingCarTitle.rightView.setVisibility(View.VISIBLE);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleCarService.cancelCarService();
            }
        });
        pollingCarTitle.titleTV.setText(InnerCarModelEnum.getName(innerCarModel));
    }

    /**
     * Sets the field at once so that later code can reach the fragment. The commit itself is
     * asynchronous, so the fragment's views may not exist yet when this returns.
     */
    private void initFragment(Bundle bundle) {
        pollingCarFragment = new PollingCarFragment();
        pollingCarFragment.setArguments(bundle);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.pollingcarFL, pollingCarFragment);
        transaction.commit();
    }

    /**
     * For waiting or servicing statuses, this sends a position to the fragment's
     * createVirtureRoad. In mode "1" it uses the device position, but only while servicing and
     * only once LocationService has a latitude. In other modes it uses the clat and clng carried
     * in the result. Every result is then passed to handleCarStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pollingCar(SendOrderChangeResult result) {

        String sStatus = result.getStatus();
        if (sStatus.equals(CarStatusEnum.WATING.getCode()) || sStatus.equals(CarStatusEnum.SERVICING.getCode())) {
            if (callCarMode.equals("1")) {

                //自己打车显示定位
                if(!TextUtils.isEmpty(LocationService.mLat)&&sStatus.equals(CarStatusEnum.SERVICING.getCode())){
                    LatLng mLatLng = new LatLng(Double.parseDouble(LocationService.mLat), Double.parseDouble(LocationService.mLng));
                    pollingCarFragment.createVirtureRoad(mLatLng);
                }

            } else {
                LatLng mLatLng = new LatLng(Double.parseDouble(result.getClat()), Double.parseDouble(result.getClng()));
                pollingCarFragment.createVirtureRoad(mLatLng);
            }

        }
        handleCarStatus(result);

    }

    /**
     * Marks the driver as known, which stops the random count and ends the back-key blocking in
     * onKeyDown. It stops the timer and swaps the waiting panel for the driver panel. The phone
     * number is kept for callPhone, and the entity is kept for naviToComment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void carDriver(DriverInfoResult result) {
        this.driverInfoEntity = result;
        //司机展示相关
        isGetDriverInfo = true;
        if (timerJiShi != null) {
            timerJiShi.cancel();
        }
        send_car_notific_RL.setVisibility(View.GONE);
        driver_info_LL.setVisibility(View.VISIBLE);
        driverInfoRL.setVisibility(View.VISIBLE);
        carStatusRL.setVisibility(View.VISIBLE);
        pollingCarTitle.backView.setVisibility(View.VISIBLE);

        sendPsgInfo.setText(result.getResult().getDriver_name());
        shifuCarType.setText(result.getResult().getDriver_card() + "  " + result.getResult().getDriver_car_brand());
        shiFuPhone = result.getResult().getDriver_phone();
        carStatusTV.setText(strState);
    }

    /**
     * The action depends on the button label, which handler message 1 sets. With the start-trip
     * label, the user confirms in a popup and status "220" is sent. With any other label, a fee
     * window collects the road toll and parking fee, and status "500" is sent along with the
     * current location.
     */
    @OnClick(R.id.handleCarBtn)
    public void cancelCar(View view) {
        if (handleCarBtn.getText().toString().equals("开始行程")) {
            PopWindowHelper.createPop(this, false, "确认开始行程?", "", "关闭", "确认开始", "", new IDialogCallBack() {
                @Override
                public void Confirm() {
                    status = "220";
                    personalOptionsEntity.setCarStatus(status);
                    personalOptionsEntity.setOrderId(orderId);
                    personalOptionsEntity.setUserPhone(userInfo.getUserInfo().getPhone());
                    DriverHandleCarService.startActionPsg(PollingCarActivity.this, personalOptionsEntity);
                }
            });
        } else {
            AddOtherFeeWindow addOtherFeeWindow = new AddOtherFeeWindow(PollingCarActivity.this);
            addOtherFeeWindow.showWindow(findViewById(R.id.pollingCarParentRL));
            addOtherFeeWindow.setOtherFeeLisener(new AddOtherFeeWindow.OtherFeeLisener() {
                @Override
                public void otherFee(String roadFee, String parkingFee) {
                    status = "500";
                    personalOptionsEntity.setCarStatus(status);
                    personalOptionsEntity.setOrderId(orderId);
                    personalOptionsEntity.setUserPhone(userInfo.getUserInfo().getPhone());
                    personalOptionsEntity.setRoadTollFee(roadFee);
                    personalOptionsEntity.setParkingFee(parkingFee);
                    personalOptionsEntity.setClat(LocationService.mLat);
                    personalOptionsEntity.setClng(LocationService.mLng);
                    DriverHandleCarService.startActionPsg(PollingCarActivity.this, personalOptionsEntity);
                }
            });
        }
    }

    /**
     * Runs for every BaseResult event, but shows the loading dialog only after status "500" has
     * been sent. The handler dismisses that dialog when it reaches the completed state in mode
     * "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleView(BaseResult baseResult) {
        if (status.equals("500")) {
            loadingDailog = new LoadingDailog(this);
            loadingDailog.ShowDialog();
        }
    }

    /**
     * ACTION_CALL dials straight away without opening the dialer, so this popup is the user's only
     * chance to confirm.
     */
    @OnClick(R.id.send_car_call)
    void callPhone(View view) {
        PopWindowHelper.createPop(this, false, "是否拨打" + shiFuPhone, "", "取消", "确认", "", new IDialogCallBack() {
            @Override
            public void Confirm() {
                Uri uri = Uri.parse("tel:" + shiFuPhone);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on the Timer's own thread, so it posts the count to the handler instead of touching
     * views. For example, if callTime is "30", the first tick sends 31 and the next sends 32.
     */
    class MyJiShiTask extends TimerTask {
        @Override
        public void run() {
            if(!isFirstCallTime){
                callSeconds=Integer.parseInt(callTime);
                isFirstCallTime=true;
            }
            callSeconds += 1;
            Message mes = new Message();
            mes.obj = callSeconds;
            mes.what = 3;
            handler.sendMessage(mes);

        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so its messages run on
     * the main thread. Message 3 comes from the timer, and messages 1, 2, 5 and 6 come from
     * handleCarStatus.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Message 1 reflects strState in the UI. Only mode "1" gets the trip button and
                // instructions; the other branches also affect other modes.
                if (strState.equals("待服务")) {//驾驶员已接单,请取车
                    if (callCarMode.equals("1")) {
                        handleCarBtn.setVisibility(View.VISIBLE);
                        handleCarBtn.setText("开始行程");
                        pollingCarTitle.rightView.setVisibility(View.VISIBLE);
                        polling_car_clear1TV.setText("车主已接单，请取车后开始行程");
                    }
                } else if (strState.equals("服务中")) {//车主已取车,开始行程
                    if (callCarMode.equals("1")) {
                        handleCarBtn.setVisibility(View.VISIBLE);
                        handleCarBtn.setText("结束行程");
                        polling_car_clear1TV.setText("行程已开始,请不要关闭GPS或退出应用");
                        // The location service runs only for a trip the user drives themselves. It
                        // is stopped again in the completed branch.
                        startService(new Intent(PollingCarActivity.this, LocationService.class).putExtra("orderId", orderId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    pollingCarTitle.rightView.setVisibility(View.GONE);
                    driver_info_LL.setVisibility(View.GONE);
                    carStatusTV.setText(strState);

                } else if (strState.equals("已完成")) {
                    if (callCarMode.equals("1")) {
                        stopService(new Intent(PollingCarActivity.this, LocationService.class));
                        if (loadingDailog != null) {
                            loadingDailog.DismissDialog();
                        }
                    }
                    // The completed state ends polling, locks the screen's actions, and hands over
                    // to the comment screen. That handover needs driver info to have arrived
                    // first.
                    PollingUtils.stopPollingService(PollingCarActivity.this, PollingCarService.class);
                    callDriverImg.setVisibility(View.GONE);
                    handleCarBtn.setVisibility(View.GONE);
                    pollingCarTitle.rightView.setVisibility(View.GONE);
                    carStatusTV.setText(strState);
                    naviToComment();
                } else if (strState.equals("已取消")) {
                    // This branch handles the cancelled state. Confirming the popup only finishes
                    // the activity.
                    PollingUtils.stopPollingService(PollingCarActivity.this, PollingCarService.class);
                    timerJiShi.cancel();
                    mDialog = PopWindowHelper.createPop(PollingCarActivity.this, true, "订单超时,已取消,请重新下单", "", "", "", "去重新下单", new IDialogCallBack() {
                        @Override
                        public void Confirm() {
                            finish();
                        }
                    });
                }
            } else if (msg.what == 2) {
                // Message 2 adds a random 0 to 5 to the count while no driver is known. For
                // example, starting at 0, draws of 3 then 5 display 3 and then 8.
                if (!isGetDriverInfo) {
                    Random ran = new Random();
                    Randomnum += ran.nextInt(6);
                    sendNumTV.setText(String.valueOf(Randomnum));
                }
            } else if (msg.what == 4) {
                //不做处理
            } else if (msg.what == 5) {
                // Message 5 carries the estimated price as a String. The flag is set before the
                // popup is built, so queued duplicates do nothing.
                if (!isChange) {
                    isChange = true;
                    showChangePop((String) msg.obj);
                }
            } else if (msg.what == 6) {
                // Message 6 is also one-shot and shows the estimated price in a two-choice popup.
                if (!isChange_supplier) {
                    isChange_supplier = true;
                    String strPrice = (String) msg.obj;
                    PopWindowHelper.createPop(PollingCarActivity.this, false, "为方便下单,是否",
                            "愿意加" + strPrice + "转换服务商", "不加", "加", "", new IDialogCallBack() {
                                @Override
                                public void Confirm() {

                                }
                            });
                }
            } else {
                // Handles message 3 from the timer. Negative counts are clamped, so -5 is shown as
                // 0 before formatting.
                int num = (int) msg.obj;
                if (num < 0) {
                    num = 0;
                }
                String strJiShi = DateCommonMethod.getCallCarInterval(num);
                sendJiShi.setText(strJiShi);
            }
        }
    };

    /**
     * Ignores any result whose code is not "200". On the first accepted result it records the call
     * time and starts the timer, with a 1 second delay and a 1 second period.
     */
    private void handleCarStatus(SendOrderChangeResult result) {
        String sStatus = result.getStatus();

        if (result.getCode().equals("200")) {
            if (callTime == null) {
                callTime=result.getCall_car_time();
                timerJiShi = new Timer();
                timerJiShi.schedule(new MyJiShiTask(), 1000, 1000);
            }
            // Statuses "210", "220" and "500" all request driver info until it arrives. "210" and
            // "220" also close any open dialog.
            if (sStatus.equals("210")) {
                strState = CarStatusEnum.getStatusName(sStatus);
                if (!isGetDriverInfo) {
                    HandleCarService.startGetDirverInfoService();
                }
                // Driver info is requested again when the result flags a driver change, even if a
                // driver is already known.
                if(result.getChange_driver()){
                    HandleCarService.startGetDirverInfoService();
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

            } else if (sStatus.equals("220")) {
                if (!isGetDriverInfo) {
                    HandleCarService.startGetDirverInfoService();
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                strState = CarStatusEnum.getStatusName(sStatus);
            } else if (sStatus.equals("500")) {//STATUS_500
                if (!isGetDriverInfo) {
                    HandleCarService.startGetDirverInfoService();
                }

                strState = CarStatusEnum.getStatusName(sStatus);
                // The total amount is kept so that naviToComment can pass it on as the actual
                // amount.
                mTotalFee = result.getTotal_amount();
            } else if (sStatus.equals("400")) {
                strState = CarStatusEnum.getStatusName(sStatus);

            } else if (sStatus.equals("311")) {//叫车失败,已取消
                // Status "311" stops the timer and polling, then returns early, so none of the
                // popup or UI messages below are posted.
                timerJiShi.cancel();
                PollingUtils.stopPollingService(PollingCarActivity.this, PollingCarService.class);
                mDialog = PopWindowHelper.createPop(PollingCarActivity.this, true, "叫车失败,已取消,请重新下单", "", "", "", "去重新下单", new IDialogCallBack() {
                    @Override
                    public void Confirm() {
                        finish();
                    }
                });
                return;
            }
            // Both flags arrive as strings and are compared with "true". Each popup's own guard
            // also stops it from being queued again.
            if (result.getOver_time_alert().equals("true")) {
                if (!isChange) {
                    Message mes = new Message();
                    mes.obj = result.getEstimate_price();
                    mes.what = 5;
                    handler.sendMessage(mes);
                }
            }
            if (!isChange_supplier) {
                if (result.getChange_supplier().equals("true")) {
                    Message mes = new Message();
                    mes.obj = result.getEstimate_price();
                    mes.what = 6;
                    handler.sendMessage(mes);
                }
            }
            // Both messages are queued on the main thread and run after this event handler
            // returns, so strState is already updated by the time message 1 runs.
            Message mes1 = new Message();
            mes1.what = 1;
            handler.sendMessage(mes1);

            Message mes2 = new Message();
            mes2.what = 2;
            handler.sendMessage(mes2);
        }
    }

    /**
     * Builds the change-car-type dialog. Confirming requests the type change, relabels the type,
     * and restarts the random count from 0.
     */
    private void showChangePop(String price) {
        View v = LayoutInflater.from(this).inflate(R.layout.unsuccess_layout, null);
        Button btnCancle = (Button) v.findViewById(R.id.cancle_btn);
        Button btnConfig = (Button) v.findViewById(R.id.config_btn);
        TextView tvUp = (TextView) v.findViewById(R.id.jinggai_tishi1);
        TextView tvDown = (TextView) v.findViewById(R.id.jinggai_tishi2);
        Button cancleBtn = (Button) v.findViewById(R.id.pay_btn);
        TextView priceTv = (TextView) v.findViewById(R.id.jinggai_tishiPrice);
        LinearLayout ChoiceLL = (LinearLayout) v.findViewById(R.id.cancleCongig_LL);
        priceTv.setVisibility(View.VISIBLE);
        tvUp.setText("是否改叫舒适型专车?");
        tvDown.setText("约");
        priceTv.setText(price + "元");
        cancleBtn.setVisibility(View.GONE);
        ChoiceLL.setVisibility(View.VISIBLE);
        btnCancle.setText("继续等待");
        btnConfig.setText("确认");
        btnConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandleCarService.changeCarTypeService();
                carTypeTV.setText("舒适型");
                sendNumTV.setText("0");
                Randomnum = 0;
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });

        // A dialog is built and shown only when mDialog is null. If mDialog already exists, it is
        // just dismissed when showing, and this view is not displayed.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } else {
            mDialog = new AlertDialog.Builder(this).setCancelable(false)
                    .setView(v)
                    .create();
            mDialog.show();
        }
    }

    /**
     * Copies the order, driver and fee into the result passed to CommentActivity, then finishes,
     * so the back key does not return to this screen.
     */
    private void naviToComment() {
        PCarOrderDetaileResult pCarOrderDetaileResult = new PCarOrderDetaileResult();
        pCarOrderDetaileResult.setOrder_id(orderId);
        pCarOrderDetaileResult.setDriver_phone(driverInfoEntity.getResult().getDriver_phone());
        pCarOrderDetaileResult.setDriver_name(driverInfoEntity.getResult().getDriver_name());
        pCarOrderDetaileResult.setCar_type_name(mcar_type);
        pCarOrderDetaileResult.setCar_card(driverInfoEntity.getResult().getDriver_card());
        pCarOrderDetaileResult.setCar_band(driverInfoEntity.getResult().getDriver_car_brand());
        pCarOrderDetaileResult.setActure_amount(mTotalFee);

        Intent intent = new Intent(PollingCarActivity.this, CommentActivity.class);
        intent.putExtra("orderDetail", pCarOrderDetaileResult);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While no driver is known, the back key is consumed by returning true. Once a driver is
        // known, it opens the index screen and then lets the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//屏蔽返回键
            //非等待应答状态返回首页
            if (isGetDriverInfo) {
                NaviLoginHelper.naviToIndex(this);
            }
            else{
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
