package com.pelveria.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cmp.com.common.helper.CommonMethods;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.AdImageEntity;
import com.pelveria.entity.AdImgReqEntity;
import com.pelveria.entity.AdRuleResEntity;
import com.pelveria.entity.AuthNameIsEntity;
import com.pelveria.entity.AuthNameStateResult;
import com.pelveria.entity.BaseParamEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.enums.AdPostionEnum;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.net.API;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The static helpers send their requests directly and never go through onHandleIntent. Each one
 * subscribes on a new thread and delivers to the subscriber on the main thread.
 */
public class AdService extends IntentService {
    private static final String WEL_RULE_ACTION= "welRuleAction";
    private static final String WELCOME_IMG_ACTION = "welcomeImageAction";

    public AdService() {
        super("AdService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * Despite the start prefix, these helpers run the request immediately rather than starting the
     * service.
     */
    public static void startRuleService(Subscriber subscriber) {
        handleRuleAction(subscriber);
    }
    public static void startGetAuthStateService(Context context,Subscriber subscriber) {
        handleAuthNameMethod(context,subscriber);
    }

    public static void startWelRuleService(Context context) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction(WEL_RULE_ACTION);
        context.startService(intent);
    }

    public static void startImgService(Subscriber subscriber) {
        handleImgAction(subscriber);
    }

    public static void startReChargeImgService(Subscriber subscriber) {
        handleRechargeImgAction(subscriber);
    }
    public static void startWelcomeImgService(Subscriber subscriber) {
        handleWelImgAction(subscriber);
    }

    /**
     * 获取广告规则
     */
    private static void handleRuleAction(Subscriber subscriber) {

        // Only the rule request uses the timeout-configured API client. The image and auth
        // requests use the default one.
        API.GetAdRuleService service = CmpApplication.getInstence().createApi_time_out(API.GetAdRuleService.class);
        BaseParamEntity baseParamEntity = new BaseParamEntity();
        baseParamEntity.setAppVersion(CommonMethods.getAppVersionInfo(CmpApplication.getInstence().getApplicationContext()));
        Observable<AdRuleResEntity> observer = service.getAdRule(baseParamEntity);
        observer.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The three image helpers differ only in the ad position they send: APPCHAPING here, WELCOME
     * and RECHARGE below.
     */
    private static void handleImgAction(Subscriber subscriber) {

        API.AdImageService service = CmpApplication.getInstence().createApi(API.AdImageService.class);
        AdImgReqEntity adImgReqEntity = new AdImgReqEntity();
        adImgReqEntity.setTargetTo(AdPostionEnum.APPCHAPING.getType());
        Observable<AdImageEntity> adImageObserver = service.getAdImageUrl(adImgReqEntity);
        adImageObserver.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private static void handleWelImgAction(Subscriber subscriber) {

        API.AdImageService service = CmpApplication.getInstence().createApi(API.AdImageService.class);
        AdImgReqEntity adImgReqEntity = new AdImgReqEntity();
        adImgReqEntity.setTargetTo(AdPostionEnum.WELCOME.getType());
        Observable<AdImageEntity> adImageObserver = service.getAdImageUrl(adImgReqEntity);
        adImageObserver.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
    private static void handleRechargeImgAction(Subscriber subscriber) {
        API.AdImageService service = CmpApplication.getInstence().createApi(API.AdImageService.class);
        AdImgReqEntity adImgReqEntity = new AdImgReqEntity();
        adImgReqEntity.setTargetTo(AdPostionEnum.RECHARGE.getType());
        Observable<AdImageEntity> adImageObserver = service.getAdImageUrl(adImgReqEntity);
        adImageObserver.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    //获取实名认证状态
    private static void handleAuthNameMethod(Context context,Subscriber subscriber){
        API.IsAuthNameService service = CmpApplication.getInstence().createApi(API.IsAuthNameService.class);
        LoginResultEntity.ResultEntity entity = SharePreferenceHelper.GetLoginUserInfo(context);
        AuthNameIsEntity authNameIsEntity=new AuthNameIsEntity();
        authNameIsEntity.setUserPhone(entity.getUserInfo().getPhone());
        Observable<AuthNameStateResult> adImageObserver=service.getIsAuthState(authNameIsEntity);
        adImageObserver.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }



}
