/*
 * Shows a hotel web page in a WebView, first getting a sign token for the logged-in user unless a
 * page has already finished loading earlier in this process. onCreate either loads a fixed page at
 * once or starts SbhSign.getSign. The callback of that network request builds the signed address
 * in url and then calls requestURL. The static ifCache flag links the two paths: MyWebViewClient
 * sets it after any page finishes, and later launches skip signing and pick the search or order
 * page by the "flag" extra.
 */
package com.pelveria.ui.activity.hotel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.WebHeaderView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.SbhSignReqEntity;
import com.pelveria.entity.SbhSignResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 酒店Activity
 */
public class HotelActivity extends BaseActivity {


    @ViewInject(R.id.h5WebView)
    private WebView hotelWebView;



    @ViewInject(R.id.flightTitleView)
    private WebHeaderView hotelTitleView;

    private String strUserPhone;

    /**
     * Holds the signed hotel address built in SbhSign's success callback; it stays empty until
     * then, and requestURL loads it only while ifCache is false.
     */
    String url = "";

    private String strEntId;
    private String strDate;

    private String strFlag;

    /**
     * Static, so it lasts across instances of this activity for the whole process; it starts false
     * and is only ever set to true, in onPageFinished.
     */
    public static boolean ifCache = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight);
        ViewUtils.inject(this);
        hotelTitleView.closeBtn.setVisibility(View.GONE);
        strFlag = getIntent().getStringExtra("flag");
        hotelWebView.getSettings().setJavaScriptEnabled(true);
        hotelWebView.setWebViewClient(new MyWebViewClient());
        hotelWebView.setWebChromeClient(new MyWebChromeClient());

        if (ifCache) {
            requestURL();
        } else {
            SbhSign sbhSign = new SbhSign();
            sbhSign.getSign();
        }

        hotelTitleView.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }





    /**
     * 访问url
     */
    private void requestURL() {
        // The branch depends on ifCache at call time, not on whether url was filled. For example,
        // a first launch signs and sets url while ifCache is still false, so the signed address is
        // loaded.
        if (ifCache) {
            if ("index".equals(strFlag)) {
                hotelWebView.loadUrl(CommonVariables.WebUrl.HOTEL_SEARCH_URL);
            } else {
                hotelWebView.loadUrl(CommonVariables.WebUrl.HOTEL_ORDER_URL);
            }

        }else{
            hotelWebView.loadUrl(url);
        }
    }



    /**
     * 键盘响应
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns true below, so it does not reach the default activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 响应键盘返回事件
            if (hotelWebView.canGoBack()) {
                hotelWebView.goBack();
                // The close button starts hidden in onCreate and is shown only after the user has
                // stepped back once in the page history, giving a way out without walking back
                // through every page.
                hotelTitleView.closeBtn.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 继类 WebChromeClient，辅助 WebView
     * 处理 Javascript 的对话框、网站图标、网站 title、加载进度等
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }


    /**
     * 继类 WebViewClient，辅助 WebView
     * 处理各种通知事件的回调
     */
    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the address in this same WebView and returning true keeps every followed
            // link inside the activity instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            hotelTitleView.titleTV.setText(view.getTitle());
            // Setting the flag here makes the next launch go straight to a fixed page, even when
            // the load that finished was the signed one.
            ifCache = true;
            super.onPageFinished(view, url);
        }
    }

    /**
     * h5签名
     */
    class SbhSign {

        /**
         * 获取签名
         */
        private void getSign() {
            //获取登录信息
            UserInfoEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(HotelActivity.this).getUserInfo();
            strUserPhone = userInfoEntity.getPhone();
            strEntId = userInfoEntity.getEntId();

            //获取时间
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            strDate = format.format(date);
            SbhSignReqEntity sbhSignReqEntity = new SbhSignReqEntity();
            sbhSignReqEntity.setDate(strDate);
            sbhSignReqEntity.setPhone(strUserPhone);


            // The sign request carries only the date and phone; the enterprise id goes only into
            // the final page address.
            API.TrainSignService trainSignService = CmpApplication.getInstence().createApi(API.TrainSignService.class,
                    CommonVariables.WebUrl.HOTEL_HOST_URL);
            Observable<SbhSignResEntity> observable = trainSignService.sign(sbhSignReqEntity);
            // The request runs on a new thread while its callbacks arrive on the main thread,
            // because they touch views and the WebView.
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<SbhSignResEntity>(HotelActivity.this) {
                        @Override
                        public void error() {
                            ToastHelper.showToast(HotelActivity.this, "获取签名失败");
                        }

                        @Override
                        public void next(SbhSignResEntity result) {
                            if (SuccessHelper.success(result)) {
                                // The parameters are joined with '&' and appended straight to
                                // HOTEL_URL with no separator, so that constant's own ending
                                // decides where they begin.
                                String strParams = "phone=" + strUserPhone + "&token=" + result.getSign() + "&flag=" + strFlag + "&entId=" + strEntId;
                                url = CommonVariables.WebUrl.HOTEL_URL + strParams;
                                // 只记录地址，不记录含签名的参数
                                LogUtils.d("URL：" + CommonVariables.WebUrl.HOTEL_URL);
                                /*跳转到H5*/
                                requestURL();
                            } else {
                                // An unsuccessful sign result shows the server message and closes
                                // the activity. A transport error in error() only shows a toast
                                // and leaves the activity open with nothing loaded.
                                ToastHelper.showToast(HotelActivity.this, result.getMsg());
                                finish();
                            }
                        }

                    });

        }
    }
}
