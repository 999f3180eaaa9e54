/*
 * Asks the server for the driver's location for one carpool request and posts a successful reply
 * on the BusProvider event bus. Callers use the static startPollingService, which turns a Bundle
 * into an Intent. The intent's action is the last non-empty "type" seen, and its extras carry
 * "request_id". onHandleIntent builds a polling entity from that id and the logged-in user's
 * phone, and loadDriverAddressPollingResult sends it through RxJava. Static mContext and
 * CAR_STATUS are shared by every call in the process, so a type set by one caller stays the action
 * for later callers that omit it.
 */
package com.pelveria.service.carpool;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cmp.com.common.helper.StringUtil;
import cmp.com.common.utils.BusProvider;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.ui.activity.carpool.entities.PassengerDriverAddressResult;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderPollingEntity;
import com.lidroid.xutils.util.LogUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PassengerPollingCarService extends IntentService {


    private static Context mContext;
    /**
     * Starts as "driverLocation" and is overwritten only by a non-empty "type" extra; it is never
     * reset, so the action carries over from call to call.
     */
    private static String CAR_STATUS = "driverLocation";

    private static String mRequestId;

    public PassengerPollingCarService() {
        super("PollingCarService");
    }

    /**
     * The bundle must not be null, since its "type" is read first; all of its extras, including
     * "request_id", are copied onto the intent.
     */
    public static void startPollingService(Context context, Bundle bundle) {

        mContext = context;

        Intent intent = new Intent(mContext, PassengerPollingCarService.class);


        if (!StringUtil.isNullOrEmpty(bundle.getString("type"))) {
            CAR_STATUS = bundle.getString("type");
        }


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
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * IntentService calls this on its worker thread, handling queued intents one at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String mAction = intent.getAction();
            // The intent must carry extras; if "request_id" is absent the request id is simply
            // null.
            mRequestId = intent.getExtras().getString("request_id");

            PassengerOrderPollingEntity passengerOrderPollingEntity = new PassengerOrderPollingEntity();
            LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
            passengerOrderPollingEntity.setUserPhone(userInfo.getUserInfo().getPhone());
            passengerOrderPollingEntity.setRequestId(mRequestId);

            // Every intent that carries an action is processed, whatever CAR_STATUS holds when it
            // is handled. For an intent without an action the entity is built and then dropped.
            if (mAction != null) {
                loadDriverAddressPollingResult(passengerOrderPollingEntity);
            }
        }

    }


    public void loadDriverAddressPollingResult(PassengerOrderPollingEntity passengerOrderPollingEntity) {
        API.CarPollOwnerAddressService carPollOwnerAddressService = CmpApplication.getInstence().createApi(API.CarPollOwnerAddressService.class);
        Observable<PassengerDriverAddressResult> ownerOrderResultObserver = carPollOwnerAddressService.pollingCarOwnerAddress(passengerOrderPollingEntity);

        // The request runs on a new thread and its result is delivered on the main thread, so
        // onHandleIntent returns before any reply arrives.
        ownerOrderResultObserver.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<PassengerDriverAddressResult>() {
                    @Override
                    public void error() {
                        LogUtils.d("请求失败");
                    }

                    @Override
                    public void next(PassengerDriverAddressResult PassengerCarPoolResult) {

                        // Only replies accepted by SuccessHelper reach bus subscribers; rejected
                        // replies and transport errors are just logged.
                        if (SuccessHelper.success(PassengerCarPoolResult)) {
                            BusProvider.getInstance().post(PassengerCarPoolResult);
                        } else {
                            LogUtils.d("请求失败" + PassengerCarPoolResult.getMsg());

                        }

                    }
                });

    }


}
