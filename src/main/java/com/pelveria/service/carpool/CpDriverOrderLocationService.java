/*
 * Runs AMap location updates while the service is started and posts each successful fix to the
 * shared event bus. The client lives in a static field, so stopLocation can stop and free it from
 * outside the service. onStartCommand builds and starts a new client only while that field is
 * null, and onDestroy releases it.
 */
package com.pelveria.service.carpool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cmp.com.common.utils.BusProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelveria.config.AppConfig;

/**
 * 拼车-车主服务中订单的定位:每次定位成功把AMapLocation发到BusProvider上
 */
public class CpDriverOrderLocationService extends Service implements AMapLocationListener {

    //声明AMapLocationClient类对象
    static AMapLocationClient mlocationClient = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocation();// 销毁掉定位
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopLocation leaves the service running, so a later start builds the client again.
        if (mlocationClient == null) {
            // initLocation must run first, because it creates the client that the next line
            // starts.
            initLocation();
            mlocationClient.startLocation();//开始定位
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void initLocation() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mlocationClient = new AMapLocationClient(this);
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Multiplied by 1000 because setInterval takes milliseconds; for example, a value of 10
        // gives a 10000 ms interval.
        mLocationOption.setInterval(AppConfig.SELF_LOCARION_TIME * 1000);
        mLocationOption.setGpsFirst(true);
        // With caching off, each callback carries a new fix and not a stored one.
        mLocationOption.setLocationCacheEnable(false);
        mlocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 停止定位;未开始时什么也不做
     */
    public static void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            // 销毁定位客户端，同时销毁本地定位服务。
            mlocationClient.onDestroy();
        }
        // Set to null even when it already was, so the next onStartCommand builds a new client.
        mlocationClient = null;
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means success. Only those fixes are posted, so bus subscribers never
            // receive failed fixes.
            if (amapLocation.getErrorCode() == 0) {
                BusProvider.getInstance().post(amapLocation);
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
}
