/*
 * Reports an order's status from a background service and publishes the server's reply on the
 * app's event bus. startPollingService keeps the caller's context in a static field and starts the
 * service with the carStatus action and the caller's bundle. onHandleIntent reads order_id from
 * that bundle and posts it with an empty status. The order id and status code are static, so every
 * instance shares them, and each parsed reply overwrites mStatusCode.
 */
package com.pelveria.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.utils.BusProvider;

import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.OrderSendStateEntity;
import com.pelveria.entity.SendOrderChangeResult;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class PollingCarService extends IntentService {

    private final static String CAR_STATUS = "carStatus";
    private static Context mContext;
    private static String mOrderId;
    /**
     * Holds the status from the last parsed reply, and it is "200" until a reply arrives.
     */
    private static String mStatusCode = "200";

    public PollingCarService() {
        super("PollingCarService");
    }

    /**
     * The bundle must carry order_id. Its contents are copied into the intent, and the action is
     * set because onHandleIntent ignores any intent without CAR_STATUS.
     */
    public static void startPollingService(Context context, Bundle bundle){
        mContext = context;
        Intent intent = new Intent(mContext, PollingCarService.class);
        intent.setAction(CAR_STATUS);
        intent.putExtras(bundle);
        mContext.startService(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return  super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getAction is dereferenced, so the intent must carry an action, and intents built by
        // startPollingService always set CAR_STATUS.
        if(intent == null  || !intent.getAction().equals(CAR_STATUS)) return;
        Bundle bundle = intent.getExtras();
        mOrderId = bundle.getString("order_id");
        loadNotificNum(mOrderId, "");
    }



    /**
     * 消息上报
     *
     * @param order_id 订单ID
     * @param order_state 订单状态
     */
    private void loadNotificNum(String order_id, String order_state) {
        // A logged-in user must be stored, since its phone and access token are dereferenced. The
        // token goes in the accessToken header, and the order id, status and phone go in the JSON
        // body.
        LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(this);
        OrderSendStateEntity entity_Driver = new OrderSendStateEntity();
        entity_Driver.setOrder_id(order_id);
        entity_Driver.setOrder_status(order_state);
        entity_Driver.setUser_phone(resultEntity.getUserInfo().getPhone());

        //序列化json
        Gson gson = new Gson();
        try {
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", resultEntity.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity_Driver));
            BaseReqParams params = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(this, "正在登录...", false);
            http.configTimeout(60000);
            synchronized (this) {
                http.send(
                        HttpRequest.HttpMethod.POST,
                        CommonVariables.CreateApi(CommonVariables.ORDER_STATE),
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                LogUtils.d("开始信息:开始上传...");
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                LogUtils.d("成功信息:" + response.result);
                                // Gson returns null for an empty body, so the check below keeps an
                                // empty reply from changing mStatusCode or reaching the bus.
                                Gson gson =  new GsonBuilder().serializeNulls().create();
                                SendOrderChangeResult busResult = gson.fromJson(response.result, SendOrderChangeResult.class);
                                if(busResult != null) {
                                    mStatusCode = busResult.getStatus();
                                    BusProvider.getInstance().post(busResult);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                LogUtils.d("异常信息:" + msg);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
