/*
 * An Android Service that, from creation until destruction, runs the AMap location client at a
 * fixed interval. It pushes each successful fix to the server with the current order id and the
 * user's phone. The client is static so that the static startLocation and stopLocation can be
 * called from outside, but it exists only between onCreate and onDestroy. Each start command sets
 * the order id from its "orderId" extra. The latest coordinates are kept in the static mLat and
 * mLng for other code.
 */
package com.pelveria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelveria.app.CmpApplication;
import com.pelveria.config.AppConfig;
import com.pelveria.entity.PushLocationReqEntity;
import com.pelveria.entity.PushLocationResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocationService extends Service implements AMapLocationListener {

    /**
     * Created in initLocation and nulled in onDestroy. startLocation dereferences it without a
     * check, so it may only be called while the service exists.
     */
    static AMapLocationClient mlocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    private String mOrderId = null;
    /**
     * mLat and mLng are null until the first successful fix, and each later fix replaces them as
     * strings.
     */
    public static String mLat = null;
    public static String mLng = null;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The order matters: stop, then release the client, then null it, so the null check in
        // stopLocation still holds after destruction.
        stopLocation();
        mlocationClient.onDestroy();
        mlocationClient = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLocation();//初始化定位
        startLocation();//开始定位
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Each start command replaces the order id. A start without the extra sets it to null,
            // and later pushes then carry a null order id.
            mOrderId=intent.getStringExtra("orderId");
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound. It is used only through start commands.
        return null;
    }



    /**
     * Builds the client with this service as listener, in high-accuracy mode. LOCARION_TIME is in
     * seconds and is converted to the millisecond interval, so a value of 10 gives 10000 ms.
     */
    void initLocation() {
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(AppConfig.LOCARION_TIME * 1000);
        // GPS is preferred, so fixes come from satellite positioning when it is available.
        mLocationOption.setGpsFirst(true);
        mLocationOption.setLocationCacheEnable(false);//禁用缓存
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 定位开始
     */
    public static void startLocation() {
        mlocationClient.startLocation();
    }

    /**
     * 定位结束
     */
    public static void stopLocation() {
        // The guard lets stopLocation run twice, e.g. an explicit stop followed by onDestroy,
        // and after onDestroy has released the client.
        if (mlocationClient != null && mlocationClient.isStarted()) {
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Only error code 0 counts as success and leads to a push. Other fixes are logged and
            // dropped.
            if (amapLocation.getErrorCode() == 0) {
                pushLocationToServer(amapLocation);
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }

        }
    }

    private void pushLocationToServer(AMapLocation amapLocation) {
        mLat = String.valueOf(amapLocation.getLatitude());
        mLng = String.valueOf(amapLocation.getLongitude());
        // The login info is read again for every fix, so the phone number follows the stored user.
        UserInfoEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        PushLocationReqEntity reqEntity = new PushLocationReqEntity();
        reqEntity.setUserPhone(userInfoEntity.getPhone());
        reqEntity.setOrderId(mOrderId);

        reqEntity.setLat(String.valueOf(amapLocation.getLatitude()));   // 纬度
        reqEntity.setLng(String.valueOf(amapLocation.getLongitude()));  // 经度
        reqEntity.setLocationType(String.valueOf(amapLocation.getLocationType()));   // 定位类型
        // The error code sent is always "0", because only successful fixes reach this method.
        reqEntity.setErrorCode(String.valueOf(amapLocation.getErrorCode()));    // 高德定位结果
        API.PushLocationService pushLocationService = CmpApplication.getInstence().createApi(API.PushLocationService.class);
        Observable<PushLocationResEntity> observable = pushLocationService.pushLocation(reqEntity);
        // The push is fire-and-forget: both callbacks are empty, so the response and any failure
        // are ignored, and there is no retry.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<PushLocationResEntity>() {
            @Override
            public void error() {

            }

            @Override
            public void next(PushLocationResEntity pushLocationResEntity) {
            }
        });
    }
}
