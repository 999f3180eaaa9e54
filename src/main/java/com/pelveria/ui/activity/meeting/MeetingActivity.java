/*
 * Hosts a meeting-tool web page whose address depends on whether any page has already finished
 * loading in this process. The static ifCache flag starts false. On the first open, SbhSign
 * requests a sign for the user's phone and the current time; on success it builds MEETING_URL with
 * phone, token, flag and entId and calls requestURL to load it. Once a page finishes,
 * onPageFinished sets ifCache, so later opens skip the request and requestURL picks
 * MEETING_SEARCH_URL for flag "index" or MEETING_ORDER_URL otherwise. Back walks page history, and
 * onDestroy cancels a pending sign request and destroys the WebView.
 */
package com.pelveria.ui.activity.meeting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.WebHeaderView;

import com.pelveria.R;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 会议工具webView容器
 */
public class MeetingActivity extends BaseActivity {
    @ViewInject(R.id.flightTitleView)
    private WebHeaderView meetingTitleView;
    @ViewInject(R.id.h5WebView)
    private WebView meetingWebView;

    /**
     * Empty until the sign reply builds it; requestURL loads it only while ifCache is false.
     */
    String url = "";
    private String strFlag;             //会议工具标示
    private String strUserPhone;        //手机号码
    private String strEntId;            //企业ID
    private String strDate;             //请求日期
    private Subscription signSubscription;
    /**
     * Static, so it outlives this activity and is shared by every instance; set true by the first
     * finished page and not reset here.
     */
    public static boolean ifCache = false;          //是否存在缓存

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps next and error from running after the activity is gone.
        if (signSubscription != null && !signSubscription.isUnsubscribed()) {
            signSubscription.unsubscribe();
        }
        if (meetingWebView != null) {
            //将WebView从父容器中移除，然后再销毁Webview
            ViewGroup parent = (ViewGroup) meetingWebView.getParent();
            if (parent != null) {
                parent.removeView(meetingWebView);
            }
            meetingWebView.removeAllViews();
            meetingWebView.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight);
        ViewUtils.inject(this);

        meetingTitleView.closeBtn.setVisibility(View.GONE);
        // On the cached path requestURL calls equals on this value, so a missing extra throws
        // there; on the sign path it becomes "flag=null".
        strFlag = getIntent().getStringExtra("flag");

        meetingWebView.getSettings().setJavaScriptEnabled(true);
        meetingWebView.setWebViewClient(new MyWebViewClient());
        meetingWebView.setWebChromeClient(new MyWebChromeClient());

        // ifCache decides between the two paths: load a fixed address now, or wait for a sign
        // reply.
        if (ifCache) {
            //如果存在缓存
            requestURL();
        } else {
            //获取签名串
            SbhSign sbhSign = new SbhSign();
            sbhSign.getSign();
        }

        meetingTitleView.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载指定URL
     */
    private void requestURL() {
        // ifCache is read again here: from onCreate it is true and the address is chosen by flag.
        // From the sign reply it is false unless a page has finished meanwhile, so the freshly
        // built url loads.
        if (ifCache) {
            if (strFlag.equals("index")){
                meetingWebView.loadUrl(CommonVariables.WebUrl.MEETING_SEARCH_URL);
            } else {
                meetingWebView.loadUrl(CommonVariables.WebUrl.MEETING_ORDER_URL);
            }
        } else {
            meetingWebView.loadUrl(url);
        }
    }

    //返回键：网页可后退则后退，否则关闭界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is always consumed: it goes back one page and reveals the close button, or
        // closes the screen when there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (meetingWebView.canGoBack()) {
                meetingWebView.goBack();
                meetingTitleView.closeBtn.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts get the default handling.
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * WebViewClient继承web视图回调方法
     */
    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link navigation stays inside this WebView instead of leaving for another app.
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
            meetingTitleView.titleTV.setText(view.getTitle());
            // Any finished page sets the flag for the whole process, so later opens of this screen
            // skip the sign request and use the fixed addresses.
            ifCache = true;
            super.onPageFinished(view, url);
        }
    }


    /**
     * SbhSign服务获取签名串
     */
    class SbhSign {

        /**
         * Stores phone, entId and a 14-digit yyyyMMddHHmmss stamp in the activity fields, then
         * sends date and phone to MeetingSignService at MEETING_HOST_URL. The request runs on a
         * new thread and the reply arrives on the main thread.
         */
        private void getSign() {
            // A null stored login user throws here, and onCreate does not catch it.
            UserInfoEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(MeetingActivity.this).getUserInfo();
            strUserPhone = userInfoEntity.getPhone();
            strEntId = userInfoEntity.getEntId();

            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            strDate = format.format(date);

            //请求参数
            SbhSignReqEntity sbhSignReqEntity = new SbhSignReqEntity();
            sbhSignReqEntity.setDate(strDate);
            sbhSignReqEntity.setPhone(strUserPhone);

            //执行服务请求
            API.MeetingSignService meetingSignService = createApi(API.MeetingSignService.class, CommonVariables.WebUrl.MEETING_HOST_URL);
            Observable<SbhSignResEntity> observable = meetingSignService.sign(sbhSignReqEntity);

            // The subscription is kept so onDestroy can cancel a request still in flight.
            signSubscription = observable
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<SbhSignResEntity>(MeetingActivity.this) {
                        @Override
                        public void error() {
                            // On failure only a toast is shown; the screen stays open with no page
                            // loaded.
                            ToastHelper.showToast(MeetingActivity.this, "获取签名失败");
                        }

                        @Override
                        public void next(SbhSignResEntity result) {
                            if (SuccessHelper.success(result)) {
                                //拼接参数
                                String strParams = "";
                                // MEETING_URL is joined directly with "phone=", so it must already
                                // end with '?' or '&'. Values are added without URL encoding,
                                // giving e.g. "phone=P&token=T&flag=index&entId=E".
                                strParams += "phone=" + strUserPhone;
                                strParams += "&token=" + result.getSign();
                                strParams += "&flag=" + strFlag;
                                strParams += "&entId=" + strEntId;
                                url = CommonVariables.WebUrl.MEETING_URL + strParams;
                                LogUtils.d("URL：" + CommonVariables.WebUrl.MEETING_URL);
                                requestURL();
                            } else {
                                // When the server reports failure, its message is shown and the
                                // screen closes.
                                ToastHelper.showToast(MeetingActivity.this, result.getMsg());
                                finish();
                            }
                        }
                    });
        }
    }
}
