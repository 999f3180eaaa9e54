/*
 * Shows a page built from the last recharge order id and the logged-in user in a WebView, and lets
 * its script drive the title bar and sharing. onCreate must call setValues, which reads the stored
 * login user, before setViews, which needs that user to build the url. setViews then adds a hidden
 * share label to the title bar and loads the page with an accessToken header. Page script uses the
 * "demo" bridge to show that label, close the screen, open CardAndCouponsActivity or share content
 * through ShareHelper. onActivityResult passes every result on to UMShareAPI.
 */
package com.pelveria.ui.activity.market_event;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.ShareHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.fragment.RechargeFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享卡券界面
 */
public class EventShareActivity extends BaseActivity {
    @ViewInject(R.id.eventShareTitle)
    TitleView eventShareTitle;
    @ViewInject(R.id.shareWebView)
    WebView shareWebView;

    private LoginResultEntity.ResultEntity userInfo;
    private UserInfoEntity userInfoEntity;
    /**
     * Created on the main thread; bridge methods post here so views are changed on the UI thread.
     */
    Handler mHandler = new Handler();

    private String url;
    /**
     * Set from each finished page's title.
     */
    private String sTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ViewUtils.inject(this);
        // Order matters: setViews reads userInfoEntity, which setValues fills. An exception, such
        // as a null stored user, is only printed and the screen stays without a page.
        try {
            setValues();
            setViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setValues() {
        super.setValues();
        this.userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        this.userInfoEntity = userInfo.getUserInfo();
    }

    @Override
    public void setViews() {
        super.setViews();
        getLayoutInflater();
        TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.right_title_btn, null);
        tv.setText("分享");
        eventShareTitle.rightView.addView(tv);
        // The label stays hidden until page script calls eventShare.
        eventShareTitle.rightView.setVisibility(View.GONE);
        // RechargeFragment.payOrderId is a static value read at this moment, so the page uses
        // whichever order id was set last.
        url = "http://app.carservice.example/Cmp-Car-Web"
                + CommonVariables.WebUrl.WATER_SUCCESS_URL
                + "?payOrderId=" + RechargeFragment.payOrderId
                + "&entId=" + userInfoEntity.getEntId()
                + "&userPhone=" + userInfoEntity.getPhone();
        shareWebView.getSettings().setJavaScriptEnabled(true);
        // Clearing the cache and bypassing it makes each visit fetch the page again.
        shareWebView.clearCache(true);
        shareWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        shareWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "demo");
        shareWebView.setWebViewClient(new MyWebViewClient());
        shareWebView.setWebChromeClient(new MyWebChromeClient());

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("accessToken", userInfo.getAccessToken());
        // The token goes only with this first request; link navigations through MyWebViewClient
        // carry no headers.
        shareWebView.loadUrl(url, headers);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results must reach UMShareAPI's own handler as well as the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //与js交互时用到的方法，在js里直接调用的
    final class InJavaScriptLocalObj {
        //显示分享按钮
        @JavascriptInterface
        public void eventShare() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventShareTitle.rightView.setVisibility(View.VISIBLE);
                }
            });
        }

        //关闭当前窗口
        @JavascriptInterface
        public void closeAction() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        //打开我的卡券界面
        @JavascriptInterface
        public void openMyCard() {
            // Unlike the other bridge methods, this starts the activity straight from the bridge
            // call without posting to mHandler. CardAndCouponsActivity appends the enterprise id
            // and phone directly after this value.
            Intent intent = new Intent(EventShareActivity.this, CardAndCouponsActivity.class);
            String url = "http://app.carservice.example/Cmp-Car-Web" + CommonVariables.WebUrl.MINE_COUPONS_URL;
            intent.putExtra("url", url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void clickShare(final String shareContent) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String currentUrl = shareWebView.getUrl();
                    // Sharing runs only while the shown page is on the start url's host; before
                    // any page has a url, or on another host, the call does nothing.
                    if (currentUrl == null || !TextUtils.equals(Uri.parse(currentUrl).getHost(),
                            Uri.parse(EventShareActivity.this.url).getHost())) {
                        return;
                    }
                    ShareHelper.shareContent(EventShareActivity.this, shareContent);
                }
            });
        }

    }

    final class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts are logged and confirmed at once, so page script goes on without a dialog.
            LogUtils.d("WEBVIEW:" + message);
            result.confirm();
            return true;
        }
    }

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
            Log.d("WebView", url);
            // Kept after each load; the title bar is not changed here.
            sTitle = view.getTitle();
            super.onPageFinished(view, url);
        }
    }

}
