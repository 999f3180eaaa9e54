/*
 * Shows a push message page from the "url" extra in a full-screen WebView. JavaScript is enabled,
 * and a bridge object named "demo" is exposed so the page can call clickOnAndroid, which opens
 * RechargeActivity on the main thread. The Back key first steps back through the WebView's history
 * and shows the close button, then finishes the activity. Clicking the header also finishes it.
 * Page titles are copied to the header when a load finishes, and JavaScript alerts are logged and
 * confirmed without a dialog.
 */
package com.pelveria.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import com.pelveria.helper.SharePreferenceHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 推送消息页面
 */
public class PushMessageActivity extends Activity {

    /**
     * The close button starts hidden and is revealed after the first in-page back navigation.
     */
    @ViewInject(R.id.commonWebViewTitleView)
    WebHeaderView pushMsgTitleView;

    @ViewInject(R.id.commonWebView)
    WebView pushMsgWebView;

    /**
     * Created on the main thread, so bridge calls can post UI work back to it.
     */
    Handler mHandler = new Handler();
    private boolean ifRegAd;
    private String url;

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy(), and both happen before
        // super.onDestroy().
        if (pushMsgWebView != null) {
            ViewGroup parent = (ViewGroup) pushMsgWebView.getParent();
            if (parent != null) {
                parent.removeView(pushMsgWebView);
            }
            pushMsgWebView.removeAllViews();
            pushMsgWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_layout1);
        ViewUtils.inject(this);
        /*1 初始化标题部分*/
        pushMsgTitleView.closeBtn.setVisibility(View.GONE);

        /* 读取登录用户信息 */
        SharePreferenceHelper.GetLoginUserInfo(this);


        /*1 获取传值*/
        url = getIntent().getStringExtra("url");

        LogUtils.d("url-" + url);

        /*2 webView设置*/
        pushMsgWebView.getSettings().setJavaScriptEnabled(true);//注册js
        // A page reaches this object as "demo", for example by calling demo.clickOnAndroid().
        pushMsgWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "demo");//注册H5调用的方法

        pushMsgWebView.setWebViewClient(new MyWebViewClient());
        pushMsgWebView.setWebChromeClient(new MyWebChromeClient());

        pushMsgWebView.loadUrl(url);

        // The listener is on the whole header view, so a click anywhere on it closes the screen.
        pushMsgTitleView.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                PushMessageActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, whether it moves back in history or finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pushMsgWebView.canGoBack()) {//返回上个页面
                pushMsgWebView.goBack();
                pushMsgTitleView.closeBtn.setVisibility(View.VISIBLE);
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void clickOnAndroid() {
            // Bridge methods are not called on the main thread, so the activity start is posted to
            // mHandler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PushMessageActivity.this, RechargeActivity.class);
                    PushMessageActivity.this.startActivity(intent);
                }
            });
        }
    }

    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, which builds the history that the Back
            // key walks through.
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
            /*1 设置titleView的文字 */
            pushMsgTitleView.titleTV.setText(view.getTitle());
            super.onPageFinished(view, url);
        }
    }

    final class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtils.d("WEBVIEW:" + message);
            // Confirming the alert lets the page's script continue. Returning true means no alert
            // dialog is ever shown.
            result.confirm();
            return true;
        }
    }
}
