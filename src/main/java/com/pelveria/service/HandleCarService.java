/*
 * An IntentService that runs three server requests for one order: fetch driver info, cancel the
 * ride, or change the car type. The static setContent stores the context and order id that the
 * static starters and the worker methods all share, so it must be called first. Each starter puts
 * an action string on an intent and starts the service, and onHandleIntent sends that action to
 * one private method. Each method reads the stored login info for an accessToken header, posts a
 * JSON body and handles the reply in callbacks. Cancelling runs in two phases, a fee query and
 * then a confirmed cancel.
 */
package com.pelveria.service;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.utils.BusProvider;

import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.CancleOrderAmountResult;
import com.pelveria.entity.ChangeCarTypeEntity;
import com.pelveria.entity.ChangeCarTypeResult;
import com.pelveria.entity.DriverInfoResult;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PcarCancleEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 取消叫车  改变车型以及获取司机信息
 */
public class HandleCarService extends IntentService {

    /**
     * The three action strings are the only link between the starters and onHandleIntent, so a
     * starter and the dispatch must use the same constant.
     */
    private static final String CHANGE_CAR_TYPE = "changeCarType";
    /**
     * Set only by setContent and read by the starters, getDriverInfo and changeCarType. Cancelling
     * also finishes this context by casting it to Activity, so it must be an Activity when
     * CANCEL_CAR is used.
     */
    private static Context mContext;
    /**
     * Read when the intent is handled, not when it is started, because the intent carries no order
     * id. A setContent call in between changes which order the request uses.
     */
    private static String mOrderId;
    private static final String DRIVER_INFO = "driverInfo";
    private static final String CANCEL_CAR = "cancelCar";


    /**
     * Holds the confirmation pop built by the most recent cancelCarService call. Each call
     * replaces it.
     */
    private static Dialog cancelDialog;

    public HandleCarService() {
        // The name given to the IntentService worker thread.
        super("HandleCarService");
    }

    /**
     * Must run before any starter, because each starter dereferences mContext directly. Calling it
     * again redirects all later requests to the new order.
     */
    public static void setContent(String orderId, Context context) {
        mContext = context;
        mOrderId = orderId;
    }


    /**
     * The reply reaches callers only through the event bus posted in getDriverInfo.
     */
    public static void startGetDirverInfoService() {
        Intent intent = new Intent(mContext, HandleCarService.class);
        intent.setAction(DRIVER_INFO);
        mContext.startService(intent);
    }

    /**
     * Nothing is sent yet. The pop's Confirm callback is the only place that starts the service
     * with CANCEL_CAR.
     */
    public static void cancelCarService() {
        cancelDialog = PopWindowHelper.createPop(mContext, false, "确定取消吗？", "", "继续等待", "确认取消", "", new IDialogCallBack() {
            @Override
            public void Confirm() {
                Intent intent = new Intent(mContext, HandleCarService.class);
                intent.setAction(CANCEL_CAR);
                mContext.startService(intent);
            }
        });
        cancelDialog.show();
    }

    public static void changeCarTypeService() {
        Intent intent = new Intent(mContext, HandleCarService.class);
        intent.setAction(CHANGE_CAR_TYPE);
        mContext.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored. So is an action that matches none of the three constants.
        if (intent != null) {
            final String mAction = intent.getAction();
            // The three checks are separate ifs, but the constants differ, so at most one branch
            // runs per intent.
            if (mAction.equals(DRIVER_INFO)) {
                getDriverInfo(mOrderId);
            }
            if (mAction.equals(CANCEL_CAR)) {
                // false selects the first phase of cancelOrder, the cancel-fee query.
                cancelOrder(mContext, mOrderId, false);
            }
            if (mAction.equals(CHANGE_CAR_TYPE)) {
                changeCarType(mOrderId);
            }
        }
    }

    /**
     * The order id is spliced into the JSON text as-is. For order 42 the body is
     * {"order_id":"42"}. It is posted with the accessToken header to the YD_DRIVERINFO api.
     */
    private void getDriverInfo(String order_id) {
        final LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(mContext);
        String strJson = "{\"order_id\":\"" + order_id + "\"" + "}";
        Gson gson = new Gson();
        try {
            LogUtils.d("请求数据：" + strJson);
            Map<String, String> mMapHeader = new HashMap<>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());

            StringEntity strEntity = StringEntityHelper.CreateStringEntity(strJson);
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(this, "正在登录...", false);
            http.configTimeout(60 * 1000);
            synchronized (HandleCarService.this) {
                http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.YD_DRIVERINFO), baseReqParams, new RequestCallBack<String>() {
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
                        DriverInfoResult result = gson.fromJson(responseInfo.result, DriverInfoResult.class);
                        // The code is compared as a string. On "200" the whole DriverInfoResult
                        // goes to the bus for its subscribers. Otherwise the server message is
                        // shown. If the body is empty, Gson gives null and a toast appears
                        // instead.
                        if (result != null && result.getCode().equals("200")) {
                            BusProvider.getInstance().post(result);
                        } else {
                            if (result != null) {
                                DialogHelper.Alert(HandleCarService.this, result.getMsg());
                            } else
                                ToastHelper.showToast(HandleCarService.this, "请求返回数据失败");
                        }
                    }


                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtils.d("异常信息:" + s);
                        DialogHelper.Alert(HandleCarService.this, "网络不给力哦！");
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building or sending the request ends here and shows the same
            // alert as a network failure.
            DialogHelper.Alert(this, "网络不给力哦！");
        }
    }

    /**
     * boo picks the phase. With false, it posts to the fee endpoint and parses a
     * CancleOrderAmountResult. With true, it posts to the cancel endpoint and parses a BaseResult.
     * The true phase is reached only through the Confirm callbacks of the phase-one pops.
     */
    private void cancelOrder(final Context context, final String orderId, final boolean boo) {
        final LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(context);
        PcarCancleEntity entity = new PcarCancleEntity();
        // The body holds the logged-in user's phone and the order id. Gson serializes it twice,
        // once for the log and once for the entity.
        entity.setUser_phone(userInfo.getUserInfo().getPhone());
        entity.setOrder_id(orderId);
        Gson gson = new Gson();
        try {
            LogUtils.d("请求参数:" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(this, "取消叫车...");
            String URL;
            // Both endpoints share the same base prefix. Only the path constant differs.
            if (!boo) {
                URL = "https://app.example/Cmp-Car-Web" + CommonVariables.CANCLE_ORDER_MONEY;
            } else {
                URL = "https://app.example/Cmp-Car-Web" + CommonVariables.CANCLE_ORDER;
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
                    if (boo) {
                        BaseResult result = gson.fromJson(responseInfo.result, BaseResult.class);
                        // A successful cancel shows a toast and finishes the Activity that context
                        // is cast to.
                        if (result != null && result.getCode().equals("200")) {
                            ToastHelper.showToast(context, "取消订单成功");
                            ((Activity) context).finish();
                        } else {
                            if (result != null) {
                                // A "400" whose message contains 20023 is handled the same way as
                                // "200": toast, then finish.
                                if (result.getCode().equals("400") && result.getMsg().contains("20023")) {
                                    ToastHelper.showToast(context, "取消订单成功");
                                    ((Activity) context).finish();
                                } else
                                    ToastHelper.showToast(context, result.getMsg());
                            } else
                                ToastHelper.showToast(context, "请求返回数据失败");
                        }
                    } else {
                        CancleOrderAmountResult result = gson.fromJson(responseInfo.result, CancleOrderAmountResult.class);
                        if (result != null && result.getCode().equals("200")) {
                            // A fee counts only when it is non-null, non-empty and parses above 0.
                            // "5" gives 5.0 and raises a pop that asks about the fee. "0" or ""
                            // skips the second phase: a success toast is shown and the Activity
                            // finishes.
                            if (result.getCancel_order_amount() != null && !result.getCancel_order_amount().equals("") && (Float.parseFloat(result.getCancel_order_amount())) > 0) {
                                // The price is shown as the parsed float's text, so "12" appears
                                // as 12.0.
                                String price = (Float.parseFloat(result.getCancel_order_amount())) + "";
                                PopWindowHelper.createPop(context, false, "司机已在接您的路上,", "取消将收取" + price + "元空驶费,确认取消吗?", "继续等待", "确认取消", "", new IDialogCallBack() {
                                    @Override
                                    public void Confirm() {
                                        // Runs the second phase with the same context and order
                                        // id.
                                        HandleCarService.this.cancelOrder(context, orderId, true);

                                    }
                                });
                            } else {
                                ToastHelper.showToast(context, "取消订单成功");
                                ((Activity) context).finish();
                            }
                        } else {
                            // "300" also leads to a confirmation pop and then the second phase.
                            // Any other code shows the server message, or the fallback toast when
                            // the body parsed to null.
                            if (result != null && result.getCode().equals("300")) {
                                PopWindowHelper.createPop(context, false, "已有司机接单,", "确认取消吗？", "取消", "确认", "", new IDialogCallBack() {
                                    @Override
                                    public void Confirm() {
                                        HandleCarService.this.cancelOrder(context, orderId, true);
                                    }
                                });

                            } else {

                                if (result != null) {
                                    ToastHelper.showToast(context, result.getMsg());
                                } else ToastHelper.showToast(context, "请求返回数据失败");
                            }
                        }
                    }
                }


                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.d("异常信息:" + s);
                    // A transport failure in either phase shows the same alert.
                    DialogHelper.Alert(context, "网络不给力哦！");
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Only an encoding failure while building the entity is caught here. getDriverInfo
            // catches every Exception.
            e.printStackTrace();
            DialogHelper.Alert(context, "网络不给力哦！");
        }
    }

    /**
     * Posts the order id with the car type code fixed to "A" to the CHANGECARTYPE api. On "300" it
     * asks for confirmation and then sends the identical request again, so another "300" raises
     * the pop once more. On "200" there is no UI action.
     */
    private void changeCarType(final String orderId) {
        final LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(mContext);
        ChangeCarTypeEntity entity = new ChangeCarTypeEntity();
        entity.setCar_type_code("A");
        entity.setOrder_id(orderId);
        Gson gson = new Gson();
        try {
            Map<String, String> mMapHeader = new HashMap<>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());

            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            // The helper gets mContext rather than the service instance, unlike the other two
            // requests.
            HttpUtilsHelper http = new HttpUtilsHelper(mContext, "改变车型...", false);
            String URL = CommonVariables.CreateApi(CommonVariables.CHANGECARTYPE);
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

                    ChangeCarTypeResult result = gson.fromJson(responseInfo.result, ChangeCarTypeResult.class);

                    if (result != null) {
                        if (result.getCode().equals("200")) {
                        } else if (result.getCode().equals("300")) {
                            PopWindowHelper.createPop(mContext, false, "已有司机接单,", "确认转车型吗？", "取消", "确认", "", new IDialogCallBack() {
                                @Override
                                public void Confirm() {
                                    // Resends exactly the same request. Nothing in it marks the
                                    // confirmation.
                                    HandleCarService.this.changeCarType(orderId);
                                }
                            });
                        } else {
                            ToastHelper.showToast(mContext, result.getMsg());
                        }
                    }
                    else ToastHelper.showToast(mContext, "请求返回数据失败");
                }


                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.d("异常信息:" + s);
                    // The failure toast is shown on mContext, the shared context.
                    ToastHelper.showToast(mContext, "请检查网络连接,转换车型失败");
                }
            });
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only printed, with no message to the user.
            e.printStackTrace();
        }
    }

}
