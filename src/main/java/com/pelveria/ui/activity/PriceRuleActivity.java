/*
 * Shows the fare rules web page for a car type and a city. The URL is built from a fixed base, the
 * rules path, and the car type code. If the intent carries a city, the page loads at once with it
 * appended. Otherwise a high-accuracy location client starts, the first successful fix posts the
 * city to the main-thread handler, and the handler loads the page and tears the client down.
 * Location errors are logged each time but shown as a toast only once.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/* 计价规则 */
public class PriceRuleActivity extends BaseActivity implements AMapLocationListener {
    /* 控件资源 */
    @ViewInject(R.id.price_rule_webView)
    WebView price_rule_webView;
    @ViewInject(R.id.price_rule_titleView)
    TitleView price_rule_titleView;

    /* 数据 */
    String City;
    /**
     * Built in setValues and extended with "&city=" before loading. For example, car type "X" and
     * city "Y" give the base followed by "carTypeCode=X&city=Y".
     */
    private String strUrl;
    private String strCity;
    private String strCarType;
    /**
     * Reset in onCreate so that the location-failure toast appears at most once per activity
     * instance.
     */
    private boolean showOnce;

    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;

    /**
     * Created on the main thread, so the page load and the client teardown run there. Message 123
     * carries the located city.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The client is nulled after the first handled message, so any later location updates
            // are ignored and the page is loaded only once.
            if (mlocationClient == null) {
                return;
            }
            if (msg.what == 123) {
                strCity = (String) msg.obj;
                if (!TextUtils.isEmpty(strCity)) {
                    strUrl += ("&city=" + strCity);
                }
            }

            LogUtils.d("ruleUrl: ===" + strUrl);
            price_rule_webView.loadUrl(strUrl);
            // Stopping and destroying the client here ends the 5-second repeating updates as soon
            // as the page has been loaded.
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位
        mListener = null;
        // The client may already be null if the handler has finished with it, or if the city came
        // from the intent.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /* 生命周期 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showOnce = true;
        setContentView(R.layout.activity_price_rule);
        // Injection must come before setValues, which may call loadUrl on the injected WebView.
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();

        strCity = getIntent().getStringExtra("city");
        strCarType = getIntent().getStringExtra("carType");

        strUrl = "http://app.rides.example/Cmp-Car-Web" + CommonVariables.WebUrl.CAR_PRICE_RULE_URL;
        if (!TextUtils.isEmpty(strCarType)) {
            strUrl += "carTypeCode=" + strCarType;
        }

        /* 没有城市信息时先定位，否则直接带上城市信息加载网页 */
        if (TextUtils.isEmpty(strCity)) {
            initlocation();
        } else {
            strUrl += ("&city=" + strCity);
            price_rule_webView.loadUrl(strUrl);
        }
        LogUtils.d("ruleUrl: ===" + strUrl);
    }

    @Override
    public void setViews() {
        super.setViews();
    }


    /* 初始化定位 */
    private void initlocation() {
        // The guard prevents a second client from being started while one already exists.
        if (mlocationClient == null) {

            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(5000);
            mlocationClient.setLocationOption(mLocationOption);

            mlocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation.getErrorCode() == 0) {
            // A fix is used only if it has an address. The city it posts may still be empty, in
            // which case the handler loads the URL without a city.
            if (amapLocation.getAddress() != null) {
                City = amapLocation.getCity();
                Message msg = new Message();
                msg.what = 123;
                msg.obj = City;
                handler.sendMessage(msg);
            }
        } else {
            String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            Log.e("AmapErr", errText);
            if (showOnce) {
                showOnce = false;
                ToastHelper.showToast(this, "定位失败");
            }
        }
    }
}
