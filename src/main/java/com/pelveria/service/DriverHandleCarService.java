package com.pelveria.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.utils.BusProvider;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PersonalOptionsEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The entity travels as a Serializable extra, so PersonalOptionsEntity must stay Serializable for
 * the cast in onHandleIntent.
 */
public class DriverHandleCarService extends IntentService {
    private static final String ACTION_PSG = "psg";
    private static final String ACTION_DRIVER = "driver";

    private static final String KEY = "status";
    private static final String KEY_1 = "orderId";

    public DriverHandleCarService() {
        super("DriverHandleCarService");
    }

    public static void startActionPsg(Context context, PersonalOptionsEntity mOwnEntity) {
        Intent intent = new Intent(context, DriverHandleCarService.class);
        intent.setAction(ACTION_DRIVER);
        intent.putExtra(KEY, mOwnEntity);
        context.startService(intent);
    }

    public static void startActionDriver(Context context, PersonalOptionsEntity mOwnEntity) {
        Intent intent = new Intent(context, DriverHandleCarService.class);
        intent.setAction(ACTION_PSG);
        intent.putExtra(KEY, mOwnEntity);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Both actions take the same path. Only the entity carried in the extra differs.
            if (ACTION_DRIVER.equals(action)) {
                PersonalOptionsEntity mOwnEntity = (PersonalOptionsEntity) intent.getSerializableExtra(KEY);
                ownerOptionsListener(mOwnEntity);
            } else if (ACTION_PSG.equals(action)) {
                PersonalOptionsEntity mOwnEntity = (PersonalOptionsEntity) intent.getSerializableExtra(KEY);
                ownerOptionsListener(mOwnEntity);
            }
        }
    }

    private void handleActionPsg() {
    }


    private void handleActionDriver(final String stringExtra) {
    }


    /**
     * Runs on the IntentService worker thread. The request is subscribed on a new thread and its
     * result handled on the main thread, so this method returns before the server answers.
     */
    private void ownerOptionsListener(final PersonalOptionsEntity mOwnEntity) {
        LoginResultEntity.ResultEntity mUserInfo = SharePreferenceHelper.GetLoginUserInfo(DriverHandleCarService.this);
        // Overwrites any phone already in the entity with the logged-in user's phone, so a stored
        // login is required.
        mOwnEntity.setUserPhone(mUserInfo.getUserInfo().getPhone());
        Gson gson = new Gson();
        // Logs the full request body, including the phone number.
        LogUtils.d("请求数据:" + gson.toJson(mOwnEntity));
        API.updateCarStatusService commentService = CmpApplication.getInstence().createApi(API.updateCarStatusService.class);
        Observable<BaseResult> observer = commentService.optionsCarStatus(mOwnEntity);
        observer.subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultSubscriber<BaseResult>(this) {
                    @Override
                    public void error() {
                        ToastHelper.showToast(DriverHandleCarService.this, "操作失败");
                    }

                    @Override
                    public void next(BaseResult mBaseResult) {
                        // Only successful results are posted on the bus. Other results show the
                        // server's message, and errors show a generic failure toast.
                        if (SuccessHelper.success(mBaseResult)) {
                            BusProvider.getInstance().post(mBaseResult);
                        } else {
                            ToastHelper.showToast(DriverHandleCarService.this, mBaseResult.getMsg());
                        }
                    }
                });
    }

}
