/*
 * Makes one high-accuracy location request that includes the address and hands a successful fix to
 * a static Observer. getLocationInstance stores the observer and then constructs an instance,
 * whose constructor creates and configures the static client. The caller then has to call
 * startLocation. A successful fix is wrapped in an Observable that emits once and completes, and
 * that Observable is subscribed to the stored observer at once. The client, its options and the
 * observer are static, so a new instance replaces them for every holder of an older one.
 */
package com.pelveria.service.carpool;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelveria.app.CmpApplication;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * 拼车定位处理类
 */
public class CpLocationService implements AMapLocationListener {

    /**
     * Replaced whenever an instance is built; the previous client is not stopped here.
     */
    public static AMapLocationClient mLocationClient = null;
    /**
     * Set only by getLocationInstance; building an instance directly keeps the previous observer,
     * or null.
     */
    public static Observer observer;
    public static AMapLocationClientOption mLocationOption = null;

    public CpLocationService() {
        locationEvent();
    }

    public static CpLocationService getLocationInstance(Observer o) {
        observer = o;
        return new CpLocationService();
    }

    /**
     * @methodName locationEvent
     * @description 初始化定位插件
     * @return void
     */
    public void locationEvent() {

        // Uses the application context, so the client does not hold the caller's context.
        mLocationClient = new AMapLocationClient(CmpApplication.getInstence().getApplicationContext());
        // 设置定位监听
        mLocationClient.setLocationListener(this);
        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 使用高精定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 只定位一次
        mLocationOption.setOnceLocation(true);
        // 设置是否要地址描述信息
        mLocationOption.setNeedAddress(true);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * @methodName startLocation
     * @description 开启定位功能
     * @return void
     */
    public void startLocation() {
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * @methodName stopLocation
     * @description 停止定位
     * @return void
     */
    public void stopLocation() {
        // 停止定位后，本地定位服务并不会被销毁
        mLocationClient.stopLocation();
        // 销毁定位客户端，同时销毁本地定位服务。
        mLocationClient.onDestroy();
    }

    /**
     * The Observable emits this fix and then completes, all on the calling thread during
     * subscribe; onError is never sent.
     */
    public void getLocationData(final AMapLocation amapLocation) {

        Observable<AMapLocation> observable = Observable.create(new Observable.OnSubscribe<AMapLocation>() {
            @Override
            public void call(Subscriber<? super AMapLocation> subscriber) {
                subscriber.onNext(amapLocation);
                subscriber.onCompleted();

            }
        });
        // The observer is read at this moment, so an observer set by a newer getLocationInstance
        // call receives this fix.
        observable.subscribe(observer);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Only error code 0 reaches the observer; on failure the error is just logged, and the
        // observer gets no call at all.
        if (aMapLocation.getErrorCode() == 0) {
            StringBuffer sb = new StringBuffer();
            //errCode等于0代表定位成功，其他的为定位失败
            sb.append("定位参数=" + "\n");
            sb.append("(纬度=" + String.valueOf(aMapLocation.getLatitude()) + ",");
            sb.append("经度=" + aMapLocation.getLongitude() + ",");
            sb.append("精度=" + aMapLocation.getAccuracy() + "), ");
            sb.append("来源=" + aMapLocation.getProvider() + ", ");
            sb.append("地址=" + aMapLocation.getAddress() + "--" + aMapLocation.getPoiName());
            getLocationData(aMapLocation);
        } else {
            //定位失败
            String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            Log.e("AmapErr", errText);
        }
    }
}
