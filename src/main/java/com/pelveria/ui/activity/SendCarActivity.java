/*
 * Tracks one ride order after it is placed: it shows the trip details passed in the launching
 * Intent, polls the order-status service every two seconds, and reveals the driver, the final fare
 * or a cancellation prompt as the server status changes. A Timer posts what 1 to the main-thread
 * handler, which calls loadNotificNum with the code of the current state. That request's callback
 * updates strState, info, realityMoney and callTime, then posts messages 2, 5 and 6 back to the
 * handler. A second Timer starts once the server reports call_car_time and ticks the elapsed-time
 * label. Cancelling runs through cancleOrder twice: first to quote any cancellation fee, then to
 * cancel for real.
 */
package com.pelveria.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Message;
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
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.FontIconView;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.CancleOrderAmountResult;
import com.pelveria.entity.ChangeCarTypeEntity;
import com.pelveria.entity.ChangeCarTypeResult;
import com.pelveria.entity.DriverInfoResult;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.OrderSendStateEntity;
import com.pelveria.entity.PCarOrderDetaileResult;
import com.pelveria.entity.PcarCancleEntity;
import com.pelveria.entity.SendOrderChangeResult;
import com.pelveria.enums.InnerCarModelEnum;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;

/**
 * 派车Activity
 */
public class SendCarActivity extends BaseActivity
{

    @ViewInject(R.id.route_detaile_title)
    TitleView sendCarTitle;
    @ViewInject(R.id.send_car_head)
    public static ImageView sendHeadState; // 头像

    @ViewInject(R.id.send_car_notific_RL)
    public static RelativeLayout TimeNumRL; // 派车正在通知以及时间显示
    @ViewInject(R.id.send_car_driver_info_LL)
    RelativeLayout driverInfoRL; // 显示司机信息
    @ViewInject(R.id.send_car_notific_num)
    TextView sendNumTV; // 通知次数(显示)
    @ViewInject(R.id.send_car_notific_time)
    TextView sendJiShi; // 使用计时器计时刷新

    @ViewInject(R.id.send_car_type)
    TextView userCarType;
    @ViewInject(R.id.send_car_leave)
    TextView carType; // 车型
    @ViewInject(R.id.route_line3)
    View mViewLine; // 横线
    @ViewInject(R.id.send_car_money_RL)
    RelativeLayout sendCarMOney;
    @ViewInject(R.id.send_reality_money)
    TextView sendRealityMoney; // 实际费用

    @ViewInject(R.id.send_car_order_state)
    public static TextView ShiFuInfoLL; // 订单状态
    @ViewInject(R.id.send_car_driver_name)
    TextView sendPsgInfo; // 司机信息
    @ViewInject(R.id.send_car_driver_phone)
    public static TextView shiFuNamePhone; // 司机电话号码
    @ViewInject(R.id.comment_Btn)
    private Button commentBtn; // 评论订单

    @ViewInject(R.id.send_car_driver_cartype)
    public static TextView shifuCarType; // 司机车型
    /**
     * Driver phone taken from info index 1 when message 2 shows the driver; stays null before
     * that, so the call prompt and the comment screen only get a number after the driver list has
     * arrived.
     */
    private String shiFuPhone; // 司机电话

    @ViewInject(R.id.send_user_car_time)
    public static TextView userCar_timeTV; // 用车时间
    private Dialog mDialog;
    private Dialog cancelDialog;
    private String startAddr; // 出发地址
    private String endAddr; // 目的地址
    private String useTime; // 用车时间

    private String psgName; // 用车人名称
    private String psgPhone; // 用车人号码

    @ViewInject(R.id.send_end_addr)
    TextView sendEndAddr; // 显示目的地址
    @ViewInject(R.id.send_start_addr)
    TextView sendStartAddr; // 显示出发地址

    @ViewInject(R.id.callCarTypeTV)
    private TextView callCarTypeTV;
    @ViewInject(R.id.send_car_call)
    private FontIconView callDriverImg;

    /**
     * Order identifier read from the "order_id" extra; it is sent in the status, driver-info,
     * cancel and car-type requests.
     */
    private String orderId;
    private String estimate;
    /**
     * Copied into driverNumber when the driver details are first displayed.
     */
    private String number;
    /**
     * Polling timer with a two-second period; it is cancelled when the order is completed,
     * cancelled or failed (status 311), and in onDestroy.
     */
    public static Timer timer;
    /**
     * Elapsed-time ticker; setValues creates it unscheduled so cancel() calls made before the
     * first server response never hit null, and the first response replaces it with a scheduled
     * one.
     */
    public static Timer timerJiShi;
    /**
     * Null until a successful poll supplies call_car_time; the first non-null value seeds
     * elapsedSeconds. If the server sends none, the seeding block runs again on the next poll.
     */
    private String callTime;

    private String callCarTypeCode;// 呼叫车型编码
    private String userCarTypeCode;// 用车类型编码
    private TextView tvRight;

    private LoginResultEntity.ResultEntity userInfo;

    /**
     * Final fare from the status-500 response; shown as "0" when null or empty.
     */
    private String realityMoney; // 实际费用
    private String carLeave; // 车型
    /**
     * Seconds since the call was placed, seeded once from callTime and then incremented by each
     * MyJiShiTask tick.
     */
    private int elapsedSeconds = 0;
    /**
     * Count shown in sendNumTV while no driver is known; it only grows until showChangePop resets
     * it to 0.
     */
    int randomNum = 0; // 随机数
    /**
     * Set on the main thread by message 5 so the car-type upgrade prompt opens at most once per
     * activity instance.
     */
    private boolean isChange = false;
    /**
     * Same one-shot guard for the change-supplier prompt posted as message 6.
     */
    private boolean isChange_supplier = false;

    /**
     * Created during construction on the main thread, so it runs on the main Looper: Timer threads
     * and network callbacks post here, and all view changes happen on the UI thread. Message codes
     * are 1 poll tick, 2 driver list or count update, 4 refresh use time, 5 upgrade prompt, 6
     * supplier prompt; any other code, which is 3 from MyJiShiTask, carries the elapsed seconds.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The poll sends the code of strState as it stands now, and the branches below react
            // to the state left by the previous response, because the request finishes later on
            // its own callback. For "待应答" and "待服务" nothing below changes.
            if (msg.what == 1)
            {
                // 调用http请求 执行次数
                loadNotificNum(orderId, getOrderState(strState));

                if (strState.equals("服务中"))
                {
                    callDriverImg.setVisibility(View.GONE); // 服务中不显示电话图标
                    ShiFuInfoLL.setText(strState);
                    tvRight.setVisibility(View.GONE);// 服务中不显示取消叫车按钮
                }
                else if (strState.equals("已完成"))
                {
                    callDriverImg.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                    // Polling stops here, so the completed screen stays as is; the elapsed ticker
                    // was already stopped once the driver was shown.
                    timer.cancel(); // 服务结束 定时器也停止
                    mViewLine.setVisibility(View.VISIBLE);
                    sendCarMOney.setVisibility(View.VISIBLE);
                    sendRealityMoney.setText(TextUtils.isEmpty(realityMoney) ? "0" : realityMoney); // 显示实际费用
                    ShiFuInfoLL.setText(strState);
                    commentBtn.setVisibility(View.VISIBLE); // 评论按钮
                }
                else if (strState.equals("已取消"))
                {
                    // Both timers stop before the dialog opens, so no further tick can build
                    // another dialog.
                    timerJiShi.cancel();
                    timer.cancel();
                    // Stored in mDialog so onDestroy dismisses it if the page closes while it is
                    // showing.
                    mDialog = PopWindowHelper.createPop(SendCarActivity.this, true, "订单超时,已取消,请重新下单", "",
                            "", "", "去重新下单", new IDialogCallBack()
                            {
                                @Override
                                public void Confirm()
                                {
                                    SendCarActivity.this.finish();
                                }
                            });
                }
            }
            else if (msg.what == 2)
            {
                // obj is the info list filled by getDriverInfo, or null while no driver details
                // have been fetched; the order is name, phone, plate, car brand.
                List<String> mList = (List<String>) msg.obj;
                if (mList != null && mList.size() > 0)
                {
                    // Runs on every poll once info exists; it stops the elapsed counter and swaps
                    // the waiting panel for the driver panel, and shows the back arrow that
                    // setValues hid.
                    timerJiShi.cancel();

                    TimeNumRL.setVisibility(View.GONE);
                    ShiFuInfoLL.setVisibility(View.VISIBLE);
                    driverInfoRL.setVisibility(View.VISIBLE);
                    sendCarTitle.backView.setVisibility(View.VISIBLE);

                    driverNumber = number;
                    shiFuNamePhone.setText(mList.get(1)); // 显示司机电话号码
                    sendPsgInfo.setText(mList.get(0)); // 显示司机信息
                    // Index 2 is the driver's plate and index 3 the car brand.
                    shifuCarType.setText(mList.get(2) + "  " + mList.get(3)); // 车牌号码  车型
                    shiFuPhone = mList.get(1);
                }
                else
                {
                    // 显示给用户虚假的信息
                    Random ran = new Random();
                    // Adds 0 to 5 on each poll, e.g. 7 plus nextInt(6) = 3 gives 8; the value
                    // never decreases until reset.
                    randomNum = randomNum + ran.nextInt(6);
                    sendNumTV.setText("" + randomNum);
                }
            }
            else if (msg.what == 4)
            {
                // 更新用车时间
                userCar_timeTV.setText("用车时间 : " + useTime);
            }
            else if (msg.what == 5)
            {
                // 超时后调用后台接口---该方法只能调用一次
                if (!isChange)
                {
                    isChange = true; // 只能调用一次
                    // obj is the estimated price string from the poll response, shown inside the
                    // upgrade dialog.
                    String price = (String) msg.obj;
                    showChangePop(price);
                }
            }
            else if (msg.what == 6)
            {
                // The flag is rechecked here, as well as in the callback, because several polls
                // can queue message 6 before the first one is handled.
                if (!isChange_supplier)
                {
                    isChange_supplier = true;
                    final String strPrice = (String) msg.obj;
                    PopWindowHelper.createPop(SendCarActivity.this, false, "为方便下单,是否", "愿意加" + strPrice + "转换服务商", "不加",
                            "加", "", new IDialogCallBack()
                            {

                                @Override
                                public void Confirm()
                                {

                                }
                            });
                }
            }
            else
            {
                // obj is the boxed elapsedSeconds; a negative value, e.g. from a negative
                // callTime, is clamped to 0 before formatting.
                int num = (Integer) msg.obj;
                if (num < 0)
                    num = 0;
                String strJiShi = DateCommonMethod.getCallCarInterval(num);
                sendJiShi.setText(strJiShi);
            }
        }
    };

    private String driverNumber;
    /**
     * Label of the current order state; it starts as "待应答", which getOrderState maps to "200", and
     * only the poll callback changes it.
     */
    private String strState = "待应答";
    /**
     * Driver details list; null until getDriverInfo succeeds. A non-null list also decides whether
     * the back key may leave the page.
     */
    private List<String> info;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_car);
        // Views must be injected before setValues, which writes to them at once.
        ViewUtils.inject(this);
        setValues();
    }

    @Override
    public void setValues()
    {
        // Reads the order from the extras, fills the trip views and starts polling; the back arrow
        // stays hidden until a driver is assigned.
        sendCarTitle.titleTV.setText("派车");
        sendCarTitle.backView.setVisibility(View.GONE); // 隐藏返回键

        // The cancel text is added to the title's right container, and the click listener is set
        // on that container, not on the text view.
        tvRight = new TextView(this);
        tvRight.setText("取消叫车");
        tvRight.setTextColor(getResources().getColor(R.color.textColor4));
        sendCarTitle.rightView.addView(tvRight);
        sendCarTitle.rightView.setOnClickListener(cancleListener); // 取消叫车
        sendCarTitle.backView.setOnClickListener(backListener); // 返回关闭

        // Starts as an empty styled Dialog so showPop and showChangePop can call isShowing on it
        // without a null check; later it is replaced by PopWindowHelper dialogs.
        mDialog = new Dialog(this, R.style.Unsuccess_dialog);
        userInfo = SharePreferenceHelper.GetLoginUserInfo(this); // 获取用户信息

        // getExtras() is used without a null check, so the launching Intent must carry these
        // extras.
        Bundle bundle = getIntent().getExtras();
        psgPhone = bundle.getString("passenger_phone");
        psgName = bundle.getString("passengerName");
        startAddr = bundle.getString("strAddr");
        endAddr = bundle.getString("endAddr");
        orderId = bundle.getString("order_id");
        useTime = bundle.getString("useTime");
        userCarTypeCode = bundle.getString("user_car_type");
        carLeave = bundle.getString("car_leave");
        estimate = bundle.getString("estimate");
        callCarTypeCode = bundle.getString("call_car_type");
        String carTypeRes = this.getResources().getString(R.string.cartypename);
        // The call-car-type code is turned into a display name and formatted into the cartypename
        // string resource.
        String mCallCarType = InnerCarModelEnum.getName(callCarTypeCode);
        String callCarType = String.format(carTypeRes, mCallCarType);

        callCarTypeTV.setText(callCarType);
        userCar_timeTV.setText("用车时间 : " + useTime);
        sendStartAddr.setText(startAddr);
        sendEndAddr.setText(endAddr);
        if (carLeave != null)
        {
            carType.setText(carLeave);
        }
        if (userCarTypeCode != null)
        {
            // "0" means an immediate call; any other non-null code is shown as a scheduled call,
            // and null leaves the label untouched.
            if (userCarTypeCode.equals("0"))
            {
                userCarType.setText("立即叫车");
            }
            else
            {
                userCarType.setText("预约叫车");
            }
        }

        timer = new Timer();
        // Zero delay makes the first status poll run right away.
        timer.schedule(new MyTimerTask(), 0, 2000); // 设置两秒查询一次

        // Left unscheduled; the first successful poll replaces it with a one-second ticker.
        timerJiShi = new Timer();

    }

    // 轮询订单状态
    private void loadNotificNum(String order_id, String order_state)
    {
        // Builds the poll body from order id, state code and the logged-in user's phone, and sends
        // the access token as a header.
        final OrderSendStateEntity entity_Driver = new OrderSendStateEntity();
        entity_Driver.setOrder_id(order_id);
        entity_Driver.setOrder_status(order_state);
        entity_Driver.setUser_phone(userInfo.getUserInfo().getPhone());

        Gson gson = new Gson();
        try
        {
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity_Driver));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(this, "正在登录...", false);
            http.configTimeout(60000);

            // The lock is held only while send() is called; the response callback runs later,
            // outside it.
            synchronized (this)
            {
                http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.ORDER_STATE), baseReqParams,
                        new RequestCallBack<String>()
                        {
                            @Override
                            public void onStart()
                            {
                                LogUtils.d("开始信息:开始上传...");
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading)
                            {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo)
                            {
                                LogUtils.d("成功信息:" + responseInfo.result);
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                // 解析json数据
                                SendOrderChangeResult result = gson.fromJson(responseInfo.result, SendOrderChangeResult.class);
                                // 状态是210----获取司机信息;状态是500----显示费用
                                if (result == null)
                                {
                                    return;
                                }
                                // Non-200 codes and unparsable bodies are ignored silently; the
                                // next tick simply polls again.
                                if (result.getCode().equals("200"))
                                {
                                    // On the first response carrying a call time, the placeholder
                                    // Timer is cancelled and a new one is made, since a cancelled
                                    // java.util.Timer cannot be scheduled again; ticks start after
                                    // one second and repeat each second.
                                    if (callTime == null)
                                    {
                                        callTime = result.getCall_car_time();
                                        timerJiShi.cancel();
                                        timerJiShi = new Timer();
                                        timerJiShi.schedule(new MyJiShiTask(), 1000, 1000);
                                    }

                                    // Status codes: 210 driver found, 220 in service, 500
                                    // finished, 400 cancelled, 311 call failed. Each sets
                                    // strState, which the next poll echoes back, e.g. 210 becomes
                                    // "待服务", which getOrderState turns back into "210".
                                    if (result.getStatus().equals("210"))
                                    { // 找到司机
                                        strState = "待服务";
                                        // 获取到司机信息
                                        if (!isGetDriverInfo)
                                        {
                                            getDriverInfo(order_id);
                                        }

                                        // A driver has been found, so any open prompt in mDialog,
                                        // such as the upgrade offer, is closed.
                                        if (SendCarActivity.this.mDialog != null && SendCarActivity.this.mDialog.isShowing())
                                        {
                                            SendCarActivity.this.mDialog.dismiss();
                                        }
                                    }
                                    else if (result.getStatus().equals("220"))
                                    { // 服务中
                                        if (info == null)
                                        {
                                            if (!isGetDriverInfo)
                                                getDriverInfo(order_id);
                                        }

                                        if (SendCarActivity.this.mDialog != null && SendCarActivity.this.mDialog.isShowing())
                                        {
                                            SendCarActivity.this.mDialog.dismiss();
                                        }
                                        strState = "服务中";
                                    }
                                    else if (result.getStatus().equals("500"))
                                    {
                                        // Stored for message 1, which shows it once strState reads
                                        // "已完成".
                                        realityMoney = result.getTotal_amount(); // 实际费用
                                        if (info == null)
                                        {
                                            if (!isGetDriverInfo)
                                                getDriverInfo(order_id); // 获取司机信息
                                        }
                                        strState = "已完成";
                                    }
                                    else if (result.getStatus().equals("400"))
                                    {
                                        strState = "已取消";
                                    }
                                    else if (result.getStatus().equals("311"))
                                    {
                                        // Stops both timers and returns early, so messages 5, 6
                                        // and 2 are not posted for this response.
                                        timer.cancel();
                                        timerJiShi.cancel();
                                        // 订单已经取消了,弹出提示框
                                        mDialog = PopWindowHelper.createPop(SendCarActivity.this, true, "叫车失败,已取消,请重新下单",
                                                "", "", "", "去重新下单", new IDialogCallBack()
                                                {

                                                    @Override
                                                    public void Confirm()
                                                    {
                                                        SendCarActivity.this.finish();
                                                    }
                                                });
                                        return;
                                    }
                                    // The flags arrive as strings and are compared with "true"; a
                                    // missing field would make equals throw inside this callback.
                                    if (result.getOver_time_alert().equals("true"))
                                    {
                                        if (!isChange) // 是否表示已经弹过框
                                        {
                                            // Estimated price travels in obj to showChangePop; the
                                            // handler rechecks isChange since several messages can
                                            // be queued first.
                                            Message mes = new Message();
                                            mes.obj = result.getEstimate_price(); // 预估价格
                                            mes.what = 5;
                                            handler.sendMessage(mes);
                                        }
                                    }
                                    if (!isChange_supplier)
                                    {
                                        if (result.getChange_supplier().equals("true"))
                                        {
                                            Message mes = new Message();
                                            mes.obj = result.getEstimate_price(); // 预估价格
                                            mes.what = 6;
                                            handler.sendMessage(mes);
                                        }
                                    }
                                    // Posted after every successful response, including states
                                    // with no driver yet; with info still null the handler raises
                                    // the notified count instead.
                                    Message mes = new Message();
                                    mes.obj = info;
                                    mes.what = 2;
                                    handler.sendMessage(mes);
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s)
                            {
                                LogUtils.d("异常信息:" + s);
                            }
                        });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Set only when the driver-info request succeeds with code 200; failures leave it false so the
     * next poll retries.
     */
    private boolean isGetDriverInfo = false;
    /**
     * Lets MyJiShiTask seed elapsedSeconds from callTime on its first tick only.
     */
    private boolean isFirstCallTime = false;

    /**
     * Runs on the Timer thread and only posts what 1, so the request and all view work happen on
     * the main thread.
     */
    class MyTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            Message mes = new Message();
            mes.what = 1;
            handler.sendMessage(mes);
        }
    }

    // 获取司机信息
    private void getDriverInfo(String order_id)
    {
        // Builds the JSON body by string concatenation around the order id and posts it with the
        // access token header.
        String strJson = "{\"order_id\":\"" + order_id + "\"}";
        Gson gson = new Gson();
        try
        {
            LogUtils.d("请求数据：" + strJson);
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(strJson);
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(SendCarActivity.this, "正在登录...", false);
            http.configTimeout(60000);
            synchronized (this)
            {
                http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.YD_DRIVERINFO), baseReqParams,
                        new RequestCallBack<String>()
                        {
                            @Override
                            public void onStart()
                            {
                                LogUtils.d("开始信息:开始上传...");
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading)
                            {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo)
                            {
                                LogUtils.d("成功信息:" + responseInfo.result);
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                DriverInfoResult result = gson.fromJson(responseInfo.result, DriverInfoResult.class);
                                if (result != null && result.getCode().equals("200"))
                                {
                                    isGetDriverInfo = true;
                                    // A fresh four-item list whose order matches the indices
                                    // message 2 reads; it is shown on the poll after it arrives.
                                    info = new ArrayList<String>();
                                    info.clear();
                                    info.add(result.getResult().getDriver_name());
                                    info.add(result.getResult().getDriver_phone());
                                    info.add(result.getResult().getDriver_card());
                                    info.add(result.getResult().getDriver_car_brand());
                                }
                                else if (result != null)
                                {
                                    // A non-200 reply shows the server message; info and the flag
                                    // stay unchanged, so the next poll asks again.
                                    DialogHelper.Alert(SendCarActivity.this, result.getMsg());
                                }
                                else
                                {
                                    ToastHelper.showToast(SendCarActivity.this, "请求返回数据失败");
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s)
                            {
                                LogUtils.d("异常信息:" + s);
                                DialogHelper.Alert(SendCarActivity.this, "网络不给力哦！");
                            }
                        });
            }
        }
        catch (Exception e1)
        {
            DialogHelper.Alert(SendCarActivity.this, "网络不给力哦！");
        }
    }

    /**
     * 取消叫车
     */
    private View.OnClickListener cancleListener = new View.OnClickListener()
    {

        // Asks for confirmation first; confirming calls cancleOrder(false), which quotes any fee
        // before cancelling.
        @Override
        public void onClick(View view)
        {
            cancelDialog = PopWindowHelper.createPop(SendCarActivity.this, false, "确定取消吗？", "", "继续等待", "确认取消", "",
                    new IDialogCallBack()
                    {
                        @Override
                        public void Confirm()
                        {
                            cancleOrder(false);
                        }
                    });
        }
    };
    View.OnClickListener backListener = new View.OnClickListener()
    {
        // Only reachable once message 2 has made the back arrow visible; it returns to
        // MainActivity in a cleared new task and closes this page.
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(SendCarActivity.this, MainActivity.class);
            // 清空所有activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            SendCarActivity.this.finish();
        }
    };

    /***
     * 取消叫车
     *
     * @param boo true 直接取消订单;false 先查询取消费用
     */
    private void cancleOrder(final boolean boo)
    {

        // Reloads the login data from preferences instead of using the userInfo field.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        PcarCancleEntity entity = new PcarCancleEntity();
        entity.setUser_phone(userInfo.getUserInfo().getPhone());
        entity.setOrder_id(orderId);
        Gson gson = new Gson();
        try
        {
            LogUtils.d("请求参数:" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(this, "取消叫车...");
            String URL;
            // false selects the fee-quote endpoint and true the real cancel endpoint; the response
            // is parsed with a different result type for each.
            if (!boo)
            {
                URL = "https://app.ridehail.example/Car-Web" + CommonVariables.CANCLE_ORDER_MONEY;
            }
            else
            {
                URL = "https://app.ridehail.example/Car-Web" + CommonVariables.CANCLE_ORDER;
            }
            http.send(HttpRequest.HttpMethod.POST, URL, baseReqParams, new RequestCallBack<String>()
            {
                @Override
                public void onStart()
                {
                    LogUtils.d("开始信息:开始上传...");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading)
                {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    LogUtils.d("成功信息:" + responseInfo.result);
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // The true branch closes the page on success; any other code shows the server
                    // message and keeps the page open.
                    if (boo)
                    { // 二次提示框确认取消--调用这接口
                        BaseResult result = gson.fromJson(responseInfo.result, BaseResult.class);

                        if (result != null && result.getCode().equals("200"))
                        {
                            if (mDialog != null && mDialog.isShowing())
                            {
                                mDialog.dismiss();
                            }
                            ToastHelper.showToast(SendCarActivity.this, "取消订单成功");
                            finish();
                        }
                        else if (result != null)
                        {
                            if (result.getCode().equals("400") && result.getMsg().contains("20023"))// 错误码20023时视为取消成功,关闭当前页面
                            {
                                ToastHelper.showToast(SendCarActivity.this, "取消订单成功");
                                finish();
                            }
                            else
                            {
                                ToastHelper.showToast(SendCarActivity.this, result.getMsg());
                            }
                        }
                        else
                        {
                            ToastHelper.showToast(SendCarActivity.this, "请求返回数据失败");
                        }
                    }
                    else
                    {
                        // 提示用户取消费用
                        CancleOrderAmountResult result = gson.fromJson(responseInfo.result, CancleOrderAmountResult.class);
                        // Fee quote: code 200 with a positive amount asks the user to confirm the
                        // charge and then calls cancleOrder(true); code 200 with a null, empty or
                        // zero amount shows success and closes the page without a second request;
                        // code 300 means a driver took the order; other codes show the message.
                        if (result != null && result.getCode().equals("200"))
                        {
                            if (result.getCancel_order_amount() != null)
                            {
                                if (!result.getCancel_order_amount().equals(""))
                                {
                                    if (Float.parseFloat(result.getCancel_order_amount()) > 0)
                                    {
                                        // The amount is reformatted through float parsing, e.g.
                                        // "8" is shown as "8.0" and "5.50" as "5.5".
                                        String price = "" + Float.parseFloat(result.getCancel_order_amount());
                                        PopWindowHelper.createPop(SendCarActivity.this, false, "司机已在接您的路上,", "取消将收取" + price
                                                        + "元空驶费,确认取消吗?", "继续等待", "确认取消", "",
                                                new IDialogCallBack()
                                                {

                                                    @Override
                                                    public void Confirm()
                                                    {
                                                        cancleOrder(true);
                                                    }
                                                });

                                    }
                                    else
                                    {
                                        ToastHelper.showToast(SendCarActivity.this, "取消订单成功");
                                        if (mDialog != null && mDialog.isShowing())
                                        {
                                            mDialog.dismiss();
                                        }

                                        finish();
                                    }
                                }
                                else
                                {
                                    ToastHelper.showToast(SendCarActivity.this, "取消订单成功");
                                    if (mDialog != null && mDialog.isShowing())
                                    {
                                        mDialog.dismiss();
                                    }

                                    finish();
                                }
                            }
                            else
                            {
                                ToastHelper.showToast(SendCarActivity.this, "取消订单成功");
                                if (mDialog != null && mDialog.isShowing())
                                {
                                    mDialog.dismiss();
                                }

                                finish();
                            }


                        }
                        else if (result != null && result.getCode().equals("300"))
                        {
                            // Code 300: a driver has accepted, and confirming goes straight to the
                            // real cancel call.
                            PopWindowHelper.createPop(SendCarActivity.this, false, "已有司机接单,", "确认取消吗？", "取消", "确认",
                                    "", new IDialogCallBack()
                                    {

                                        @Override
                                        public void Confirm()
                                        {
                                            cancleOrder(true);
                                        }
                                    });
                        }
                        else
                        {
                            if (result != null)
                            {
                                ToastHelper.showToast(SendCarActivity.this, result.getMsg());
                            }
                            else
                            {
                                ToastHelper.showToast(SendCarActivity.this, "请求返回数据失败");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s)
                {
                    LogUtils.d("异常信息:" + s);
                    DialogHelper.Alert(SendCarActivity.this, "网络不给力哦！");
                }
            });
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            DialogHelper.Alert(this, "网络不给力哦！");
        }
    }

    /***
     * 叫车计时
     */
    class MyJiShiTask extends TimerTask
    {
        /**
         * Runs each second on the Timer thread; the first tick seeds from callTime, e.g. "30"
         * gives 31 posted, then 32, 33 and so on, each as what 3 for the handler's last branch.
         */
        @Override
        public void run()
        {
            if (!isFirstCallTime)
            {
                elapsedSeconds = Integer.parseInt(callTime);
                isFirstCallTime = true;
            }
            elapsedSeconds++;
            Message mes = new Message();
            mes.obj = elapsedSeconds;
            mes.what = 3;
            handler.sendMessage(mes);
        }
    }

    /**
     * 改变车型
     */
    private void changeCarType()
    {

        // Asks the server to switch the order to car type code "A". A 200 reply needs no further
        // action; a 300 reply asks for confirmation and sends the same request again; other codes
        // show the message.
        ChangeCarTypeEntity entity = new ChangeCarTypeEntity();
        entity.setCar_type_code("A");
        entity.setOrder_id(orderId);
        Gson gson = new Gson();
        try
        {
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(this, "改变车型...", false);

            String URL = CommonVariables.CreateApi(CommonVariables.CHANGECARTYPE);
            http.send(HttpRequest.HttpMethod.POST, URL, baseReqParams, new RequestCallBack<String>()
            {
                @Override
                public void onStart()
                {
                    LogUtils.d("开始信息:开始上传...");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading)
                {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    LogUtils.d("成功信息:" + responseInfo.result);
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    ChangeCarTypeResult result = gson.fromJson(responseInfo.result, ChangeCarTypeResult.class);
                    if (result == null)
                    {
                        ToastHelper.showToast(SendCarActivity.this, "请求返回数据失败");
                        return;
                    }
                    if (!result.getCode().equals("200"))
                    {
                        if (result.getCode().equals("300"))
                        {

                            PopWindowHelper.createPop(SendCarActivity.this, false, "已有司机接单,", "确认转车型吗？", "取消",
                                    "确认", "", new IDialogCallBack()
                                    {
                                        @Override
                                        public void Confirm()
                                        {
                                            changeCarType();
                                        }
                                    });
                        }
                        else
                        {
                            ToastHelper.showToast(SendCarActivity.this, result.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s)
                {
                    LogUtils.d("异常信息:" + s);
                    // Reverts the label that showChangePop set to the comfort type before this
                    // request finished.
                    carType.setText("经济型");
                    ToastHelper.showToast(SendCarActivity.this, "请检查网络连接,转换车型失败");
                }
            });
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /***
     * 拨打司机电话
     */
    @OnClick({R.id.send_car_call})
    private void callPhone(View view)
    {
        // Confirming dials directly with ACTION_CALL, which needs the CALL_PHONE permission; the
        // icon is hidden while in service or completed.
        PopWindowHelper.createPop(SendCarActivity.this, false, "是否拨打" + shiFuPhone, "", "取消",
                "确认", "", new IDialogCallBack()
                {

                    @Override
                    public void Confirm()
                    {
                        Uri uri = Uri.parse("tel:" + shiFuPhone);
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        SendCarActivity.this.startActivity(intent);
                    }
                });

    }

    /***
     * 评论
     */
    @OnClick({R.id.comment_Btn})
    private void onCommentClick(View view)
    {
        // The comment button is only made visible after the order completes; it passes the order
        // id and driver phone in an order-detail object under "orderDetail".
        PCarOrderDetaileResult pCarOrderDetaileResult = new PCarOrderDetaileResult();
        pCarOrderDetaileResult.setOrder_id(orderId);
        pCarOrderDetaileResult.setDriver_phone(shiFuPhone);
        Intent intent = new Intent();
        intent.setClass(this, CommentActivity.class);
        intent.putExtra("orderDetail", pCarOrderDetaileResult);
        startActivity(intent);
    }

    // 自定义提示框方法
    private void showPop(String price)
    {

        // Fills mDialog with a fee-confirmation layout; confirming calls cancleOrder(true), and
        // the other button only closes the dialog.
        View v = LayoutInflater.from(this).inflate(R.layout.unsuccess_layout, null);
        Button btnCancle = (Button) v.findViewById(R.id.cancle_btn);
        Button btnConfig = (Button) v.findViewById(R.id.config_btn);
        TextView tvUp = (TextView) v.findViewById(R.id.jinggai_tishi1);
        TextView tvDown = (TextView) v.findViewById(R.id.jinggai_tishi2);
        Button cancleBtn = (Button) v.findViewById(R.id.pay_btn);
        LinearLayout ChoiceLL = (LinearLayout) v.findViewById(R.id.cancleCongig_LL);
        tvUp.setText("司机已在接您的路上,");
        tvDown.setText("取消将收取" + price + "元空驶费,确定取消吗?");
        cancleBtn.setVisibility(View.GONE);
        ChoiceLL.setVisibility(View.VISIBLE);

        btnConfig.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                cancleOrder(true); // 取消叫车
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mDialog != null && mDialog.isShowing())
                {
                    mDialog.dismiss();
                }
            }
        });
        // Any dialog already showing is closed before its content is replaced; non-cancelable
        // means only the two buttons close it.
        if (mDialog.isShowing())
            mDialog.dismiss();
        mDialog.setCancelable(false);
        mDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
    }

    // 自定义提示框方法--显示改变车型
    private void showChangePop(String price)
    {

        // Offers a switch to the comfort car type at the estimated price, reusing mDialog with the
        // same layout as showPop plus the price field.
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
        btnConfig.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The request is asynchronous, so the label and the count change at once;
                // changeCarType's onFailure puts the label back to economy.
                changeCarType();
                carType.setText("舒适型");
                sendNumTV.setText("0");
                randomNum = 0;
                if (mDialog != null && mDialog.isShowing())
                {
                    mDialog.dismiss();
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mDialog != null && mDialog.isShowing())
                {
                    mDialog.dismiss();
                }
            }
        });
        if (mDialog.isShowing())
            mDialog.dismiss();
        mDialog.setCancelable(false);
        mDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
    }

    /**
     * 销毁资源
     */
    @Override
    protected void onDestroy()
    {
        // Dismisses open dialogs so no window outlives the activity, and cancels both timers so no
        // more messages reach the handler; both timers exist because setValues created them.
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        if (cancelDialog != null && cancelDialog.isShowing())
            cancelDialog.dismiss();

        timer.cancel();
        timerJiShi.cancel();
    }

    /**
     * 点击返回键方法弹框确认取消或继续等待--调用取消叫车接口
     */
    private void cancle_byBack()
    {
        // A system dialog with the same effect as the title's cancel action: confirming calls
        // cancleOrder(false).
        new AlertDialog.Builder(this).setMessage("确认取消叫车吗?").setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // 调用取消叫车
                cancleOrder(false);
            }
        }).show();
    }

    /**
     * While no driver list exists, the back key is consumed by returning true, so the user cannot
     * leave while waiting. With a non-empty list it goes home like backListener. Other keys get
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isBool = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (info != null)
            {
                if (info.size() > 0)
                {
                    Intent intent = new Intent(SendCarActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    this.finish();
                    isBool = super.onKeyDown(keyCode, event);
                }
            }
            else
            {
                isBool = true;
            }
        }
        else
        {
            isBool = super.onKeyDown(keyCode, event);
        }
        return isBool;
    }

    /**
     * Maps a state label to the code the status request expects; any unmatched label, including
     * "已完成", falls through to "500", e.g. "已取消" gives "400".
     */
    private String getOrderState(String orderState)
    {
        return orderState.equals("待应答") ? "200" : orderState.equals("待服务") ? "210" : orderState.equals("服务中") ? "220" : orderState.equals("服务结束") ? "230" : orderState.equals("待确认") ? "300" : orderState.equals("待个人支付") ? "310" : orderState.equals("已取消") ? "400" : "500";
    }
}
