/*
 * An Android service that keeps a repeating high-accuracy location client running and uploads each
 * fix with a non-zero latitude and longitude. Every upload includes all points not yet confirmed,
 * along with passenger request details taken from the latest start intent. Points queue in
 * mPushList; each upload sends a snapshot, and only a successful result removes that snapshot.
 * When a successful result's stopsave equals "true", the client is stopped and destroyed, which
 * ends uploads even though the service keeps running. The service cannot be bound, and the static
 * client has to be created by initLocation before startLocation.
 */
package com.pelveria.service.carpool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cmp.com.common.helper.StringUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelveria.app.CmpApplication;
import com.pelveria.config.AppConfig;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.ui.activity.carpool.entities.CpSaveDriverLocationEntity;
import com.pelveria.ui.activity.carpool.entities.CpSaveDriverLocationResult;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 拼车-上传发布拼车的 司乘的位置
 */
public class DriverSaveLocationService extends Service implements AMapLocationListener {

    //声明AMapLocationClient类对象
    static AMapLocationClient mlocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * This field and the four after it are replaced on every start command with an intent, and any
     * missing extra becomes null.
     */
    private String mOrderId = null;

    private String requestId = null;

    /**
     * Read from the "flat" extra and sent as passengerFlat; flng is sent the same way as
     * passengerFlng.
     */
    private String flat = null;

    private String flng = null;

    /**
     * Read from the "passengerTime" extra and sent as passengerTime.
     */
    private String departTime = null;

    /**
     * Points waiting for a successful upload; only a successful result removes points, so failed
     * uploads are sent again with the next fix.
     */
    List<CpSaveDriverLocationEntity.PositionListBean> mPushList = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocation();// 销毁掉定位
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLocation();
        // startLocation dereferences the client that initLocation just created.
        startLocation();//开始定位
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent on restart leaves all five fields as they were.
        if (intent != null) {
            mOrderId = intent.getStringExtra("orderId");
            requestId = intent.getStringExtra("requestId");
            flat = intent.getStringExtra("flat");
            flng = intent.getStringExtra("flng");
            departTime = intent.getStringExtra("passengerTime");
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound for a binder.
        return null;
    }

    void initLocation() {

        mLocationOption = new AMapLocationClientOption();
        mlocationClient = new AMapLocationClient(this);
        mlocationClient.setLocationListener(this);

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The configured value is taken as seconds; for example, 10 gives 10000 ms.
        mLocationOption.setInterval(AppConfig.SELF_LOCARION_TIME * 1000);
        //设置定位参数
        mLocationOption.setGpsFirst(true);
        // Turning the cache off makes each callback come from a fresh fix.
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
            // The null check makes a stop after the client is gone do nothing beyond setting the
            // field to null again.
            mlocationClient.stopLocation();
            // 销毁定位客户端，同时销毁本地定位服务。
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (amapLocation != null) {
            // Only error code 0 leads to an upload; other codes are logged only.
            if (amapLocation.getErrorCode() == 0) {

                LogUtils.d("定位成功");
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


        // A zero latitude or longitude drops the fix and does not resend the queue.
        if (amapLocation.getLatitude() == 0 || amapLocation.getLongitude() == 0)
            return;

        CpSaveDriverLocationEntity.PositionListBean positionListBean = new CpSaveDriverLocationEntity.PositionListBean();
        // The time stamp is the device's local time when the point is queued.
        positionListBean.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        positionListBean.setLat(String.valueOf(amapLocation.getLatitude()));
        positionListBean.setLng(String.valueOf(amapLocation.getLongitude()));
        positionListBean.setOrderId(mOrderId);
        // Every point from this service is sent with the point value "0".
        positionListBean.setPoint("0");
        mPushList.add(positionListBean);

        CpSaveDriverLocationEntity reqEntity = new CpSaveDriverLocationEntity();
        // The snapshot fixes exactly what a success will remove; points queued while the request
        // is in flight stay in the queue.
        final List<CpSaveDriverLocationEntity.PositionListBean> sentList = new ArrayList<>(mPushList);
        reqEntity.setPositionList(sentList);
        // These request-level fields take their values at upload time, so older queued points are
        // sent with the latest start command's details.
        reqEntity.setPassengerTime(departTime);
        reqEntity.setRequestId(requestId);
        reqEntity.setPassengerFlat(flat);
        reqEntity.setPassengerFlng(flng);
        API.CarPoolSaveDriverLoactionService carPoolSaveDriverLoactionService = CmpApplication.getInstence().createApi(API.CarPoolSaveDriverLoactionService.class);
        Observable<CpSaveDriverLocationResult> observable = carPoolSaveDriverLoactionService.receivePassenger(reqEntity);
        // The request runs on a new thread and the reply is handled on the main thread.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultSubscriber<CpSaveDriverLocationResult>() {
                    @Override
                    public void error() {

                    }

                    @Override
                    public void next(CpSaveDriverLocationResult result) {
                        if (SuccessHelper.success(result)) {

                            mPushList.removeAll(sentList);
                            // An empty or null stopsave skips the check before equals runs; only
                            // the exact, case-sensitive string "true" stops tracking.
                            if (StringUtil.isNullOrEmpty(result.getResult().getStopsave()) == false && result.getResult().getStopsave().equals("true")) {
                                // This stops and destroys the client and sets it to null, so no
                                // further fixes arrive; the service itself keeps running until it
                                // is destroyed.
                                stopLocation();
                            }
                        }
                    }
                });
    }
}
