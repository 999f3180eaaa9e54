/*
 * Loads the page named by the "url" extra into a WebView with JavaScript on and exposes a bridge
 * object "demo" to page scripts. Bridge calls are posted to mHandler so they run on the main
 * thread, and each one acts only while isOwnPage holds. The bridge can open the recharge, login or
 * carpool profile screens, or share text. Back handling depends on the "ifRegAd" and "source"
 * extras: for source "WelcomeAd", leaving goes to the index or the login screen depending on the
 * stored login. The close button stays hidden until the user steps back through web history.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmp.com.common.views.WebHeaderView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.NaviLoginHelper;
import com.pelveria.helper.ShareHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.carpool.CpMineInfoActivity;
import com.pelveria.ui.activity.login.LoginActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;

public class AdActivity extends BaseActivity {
    @ViewInject(R.id.flightTitleView)
    private WebHeaderView adTitle;
    @ViewInject(R.id.adWebView)
    private WebView adWebView;
    private String url;
    private String tempUrl;
    private LoginResultEntity.ResultEntity userInfo;
    private boolean ifRegAd ;

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy(), as Android requires, so it is
        // not destroyed while still attached.
        if (adWebView != null) {
            ViewGroup parent = (ViewGroup) adWebView.getParent();
            if (parent != null) {
                parent.removeView(adWebView);
            }
            adWebView.removeAllViews();
            adWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        ViewUtils.inject(this);
        setValues();
        adTitle.closeBtn.setVisibility(View.GONE);
        // Login info is read once here. A login made while this screen stays open is not seen by
        // back() or the bridge.
        userInfo = SharePreferenceHelper.GetLoginUserInfo(AdActivity.this);

        url = getIntent().getStringExtra("url");
        // Defaults to false, which gives normal web-history back handling.
        ifRegAd = getIntent().getBooleanExtra("ifRegAd",false);
        LogUtils.d("url-" + url);


        adWebView.getSettings().setJavaScriptEnabled(true);
        adWebView.setWebViewClient(new MyWebViewClient());
        adWebView.setWebChromeClient(new MyWebChromeClient());
        // Page scripts reach the bridge as window.demo, and only methods marked
        // @JavascriptInterface are callable.
        adWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "demo");
        adWebView.loadUrl(url);

        adTitle.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

    }

    @Override
    public void setValues() {
        super.setValues();
    }


    /**
     * Splits on ";" and takes the text after the first "=" of any piece containing "amount" (slot
     * 0) or "invitecode" (slot 1). For example, "amount=100; invitecode=AB12" gives ["100",
     * "AB12"]. A missing key leaves its slot null, and a piece with no "=" gives "".
     */
    private  String[] parseCookie(String sCookie) {
        String[] rechargeCookies = new String[2];
        String[] cookies = sCookie.split(";");
        for (int i = 0; i < cookies.length; i++) {

            String tempCookieStr = cookies[i];
            //amount=100
            if (tempCookieStr.contains("amount")) {
                String[] amounts = tempCookieStr.split("=");
                rechargeCookies[0] = amounts.length > 1 ? amounts[1] : "";
            }

            if (tempCookieStr.contains("invitecode")) {
                String[] inviteCodes = tempCookieStr.split("=");
                rechargeCookies[1] = inviteCodes.length > 1 ? inviteCodes[1] : "";
            }
        }
        return rechargeCookies;
    }

    // Web视图
    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  android.graphics.Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
            tempUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            tempUrl = url;
            // After each load, the title bar shows the page's own title.
            adTitle.titleTV.setText(view.getTitle());
            super.onPageFinished(view, url);
        }

    }

    // 视图辅助类
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            LogUtils.d("WEBVIEW:" + message);
            result.confirm();
            return true;
        }
    }

    /**
     * Created during field initialisation on the main thread, so posted runnables run on the UI
     * thread.
     */
    Handler mHandler = new Handler();

    /**
     * For source "WelcomeAd", leaving goes to the index if logged in, otherwise to login. Any
     * other source just finishes this screen.
     */
    private void back(){
        String source = getIntent().getStringExtra("source");
        if (source != null && source.equals("WelcomeAd")){
            //判断是否登录
            if (userInfo != null){
                NaviLoginHelper.naviToIndex(AdActivity.this);
            }else{
                NaviLoginHelper.naviLogin(AdActivity.this);
            }
        }else{
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When the WebView has moved off the start URL, back reloads the start URL instead
                // of using history. For example, at start page A after following to B, one back
                // loads A and a second back finishes.
                if (ifRegAd){
                    if (adWebView.getUrl() != null && !adWebView.getUrl().equals(url)){
                        adWebView.loadUrl(url);
                    }else{
                        finish();
                    }
                }else{
                    // Steps back through history first and shows the close button, so the user can
                    // leave in one tap from a deeper page.
                    if (adWebView.canGoBack()) {
                        adWebView.goBack(); // goBack()表示返回WebView的上一页面
                        adTitle.closeBtn.setVisibility(View.VISIBLE);
                    } else {
                        back();
                    }
                }
        }
        // The back key is always consumed so the default finish never runs; other keys go to
        // super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /** The bridge answers pages of the host the screen was opened with, not a site they link or redirect to. */
    private boolean isOwnPage() {
        String currentUrl = adWebView.getUrl();
        // Compares hosts only, so another path on the same host passes, while a different host or
        // a null current URL fails.
        return currentUrl != null && TextUtils.equals(Uri.parse(currentUrl).getHost(), Uri.parse(url).getHost());
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void clickOnAndroid() {
            // Bridge methods are called off the main thread, so screen changes are posted to the
            // handler.
            mHandler.post(new Runnable() {
                public void run() {
                    if (!isOwnPage()) {
                        return;
                    }
                    String source = getIntent().getStringExtra("source");
                    // For "WelcomeAd", the target screen gets the source so it knows where to
                    // return, and this screen finishes. Otherwise recharge opens on top and this
                    // screen stays.
                    if (source != null && source.equals("WelcomeAd")){
                        //判断是否登录
                        if (userInfo != null){
                            Intent intent = new Intent(AdActivity.this, RechargeActivity.class);
                            intent.putExtra("source", getIntent().getStringExtra("source"));//下一个界面返回backActivity需要
                            startActivity(intent);
                            finish();
                        }else{
                            Intent intent = new Intent(AdActivity.this, LoginActivity.class);
                            intent.putExtra("source", getIntent().getStringExtra("source"));//下一个界面返回backActivity需要
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        Intent intent = new Intent(AdActivity.this, RechargeActivity.class);
                        if (url.equals("http://app.taxi-service.example/car-web" + CommonVariables.WebUrl.MARKET_EVENT_URL)) {

                        }
                        startActivity(intent);
                    }

                }});
        }

        @JavascriptInterface
        public void clickShare(final String shareContent) {
            mHandler.post(new Runnable() {
                public void run() {
                    if (!isOwnPage()) {
                        return;
                    }
                    // The text is shared exactly as the page passed it.
                    ShareHelper.shareContent(AdActivity.this, shareContent);
                }});
        }

        @JavascriptInterface
        public void clickPinche() {
            mHandler.post(new Runnable() {
                public void run() {
                    if (!isOwnPage()) {
                        return;
                    }
                    // Without a login this goes to the login screen, otherwise to the carpool
                    // profile; either way this screen finishes.
                    if (userInfo == null) {
                        Intent intent = new Intent(AdActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(AdActivity.this, CpMineInfoActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to UMShareAPI, which the share SDK needs to finish shares started from
        // this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
