/*
 * An Android service that keeps a repeating high-accuracy location client running for as long as
 * it exists. Each successful fix is stored in static latitude and longitude strings, posted on the
 * event bus and uploaded together with every point still waiting for confirmation. onStartCommand
 * records the order id stamped on later points, and onBind hands out a binder that exposes the
 * service instance. The location client is static and shared with the static start and stop
 * methods, so initLocation must run before startLocation, and onDestroy releases the client and
 * sets it to null.
 */
package com.pelveria.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.utils.BusProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelveria.app.CmpApplication;
import com.pelveria.config.AppConfig;
import com.pelveria.entity.PushLocationListReqEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人-上传专线 司机当前位置
 */
public class SelfLocationService extends Service implements AMapLocationListener {
    //声明AMapLocationClient类对象
    static AMapLocationClient mlocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Hold the last successful fix as strings for any code in the process to read; both stay null
     * until the first fix with error code 0 arrives.
     */
    public static String mLat = null;
    public static String mLng = null;

    /**
     * Taken from the "orderId" extra of the latest start command, so it is null before any start
     * command and becomes null again if a later intent lacks the extra; only points queued after
     * it is set carry it.
     */
    private String mOrderId = null;

    //内部类
    private MyBinder myBinder = new MyBinder();

    /**
     * Returns the enclosing instance, so a client bound in the same process can call the service's
     * methods directly.
     */
    public class MyBinder extends Binder {
        public SelfLocationService getService() {
            return SelfLocationService.this;
        }
    }

    /**
     * Points not yet confirmed by the server; each accepted fix adds one point, and only a
     * successful upload removes points.
     */
    List<PushLocationListReqEntity.PositionListBean> mPushList = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static stopLocation both destroys the client and sets it to null, so a later
        // onCreate has to build it again.
        stopLocation();// 销毁掉定位
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("启动service成功--");
        // The order matters, because startLocation dereferences the static client that
        // initLocation creates.
        initLocation();
        startLocation();//开始定位
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The intent is null when the system restarts the service with no pending start
            // intent; mOrderId then keeps its current value.
            mOrderId = intent.getStringExtra("orderId");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d("onBind---");
        return myBinder;
    }

    void initLocation() {

        // The options are filled in first and then applied to the client on the last line of this
        // method.
        mLocationOption = new AMapLocationClientOption();
        mlocationClient = new AMapLocationClient(this);
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The setting is in milliseconds, so the configured value is taken as seconds; a value of
        // 10, for example, gives 10 * 1000 = 10000 ms between fixes.
        mLocationOption.setInterval(AppConfig.SELF_LOCARION_TIME * 1000);
        //设置定位参数
        mLocationOption.setGpsFirst(true);
        // With the cache off, each callback comes from a fresh fix rather than a stored one.
        mLocationOption.setLocationCacheEnable(false);
        mlocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 启动定位
     */
    public static void startLocation() {
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public static void stopLocation() {
        // 停止定位后，本地定位服务并不会被销毁
        if (mlocationClient != null) {
            // Because of the null check, a second call, such as onDestroy after a stop, only sets
            // the field to null again.
            mlocationClient.stopLocation();
            // 销毁定位客户端，同时销毁本地定位服务。
            mlocationClient.onDestroy();
        }
        // After this, startLocation throws until initLocation creates a new client.
        mlocationClient = null;
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (amapLocation != null) {
            // An error code of 0 means success; any other code is only logged, and the queue is
            // neither changed nor resent.
            if (amapLocation.getErrorCode() == 0) {

                LogUtils.d("定位成功");
                //定位成功回调信息，设置相关消息
                mLat = String.valueOf(amapLocation.getLatitude());
                mLng = String.valueOf(amapLocation.getLongitude());

                // Bus subscribers get the full AMapLocation before the upload starts.
                BusProvider.getInstance().post(amapLocation);


                /**
                 * 上传位置到服务器
                 */
                pushLocationToServer(amapLocation);

            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 上传位置到服务器
     */
    private void pushLocationToServer(AMapLocation amapLocation) {


        // A fix with a zero latitude or longitude is dropped: it is not queued, and queued points
        // are not resent for it.
        if (amapLocation.getLatitude() == 0 || amapLocation.getLongitude() == 0)
            return;

        // 获取登录人信息
        UserInfoEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();

        PushLocationListReqEntity.PositionListBean positionListBean = new PushLocationListReqEntity.PositionListBean();
        // The time is the device's local time when the point is queued, not the time of the fix.
        positionListBean.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        positionListBean.setUserPhone(userInfoEntity.getPhone());
        positionListBean.setLat(String.valueOf(amapLocation.getLatitude()));
        positionListBean.setLng(String.valueOf(amapLocation.getLongitude()));
        positionListBean.setOrderId(mOrderId);
        // The new point is appended first, so this upload carries it together with every earlier
        // unconfirmed point.
        mPushList.add(positionListBean);

        PushLocationListReqEntity reqEntity = new PushLocationListReqEntity();
        // This copy fixes what is sent: with queue [A] and new fix B, the request sends [A,B]; if
        // C is queued before the reply, a success removes only A and B and leaves [C].
        final List<PushLocationListReqEntity.PositionListBean> sentList = new ArrayList<>(mPushList);
        reqEntity.setPosition_list(sentList);

        API.PushListLocationService pushLocationService = CmpApplication.getInstence().createApi(API.PushListLocationService.class);
        Observable<BaseResult> observable = pushLocationService.pushLocationList(reqEntity);
        // The request runs on a new thread and the reply is handled on the main thread, where the
        // queue is then changed.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultSubscriber<BaseResult>() {
                    @Override
                    public void error() {

                    }

                    @Override
                    public void next(BaseResult result) {
                        // The sent points leave the queue only when the result counts as a success. Other
                        // results and errors keep every point for the next upload.
                        if (SuccessHelper.success(result)) {

                            mPushList.removeAll(sentList);
                        }
                    }
                });
    }

}
