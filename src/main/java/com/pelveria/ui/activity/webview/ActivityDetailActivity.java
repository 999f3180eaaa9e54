/*
 * Shows a web page from the url extra in a WebView and puts the page title in the title bar after
 * each load. Page scripts can open links or the recharge screen through a JavaScript object named
 * demo. Links stay inside the WebView, the back key walks its history before closing the activity,
 * and onDestroy detaches and destroys the WebView.
 */
package com.pelveria.ui.activity.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmp.com.common.views.WebHeaderView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.ui.activity.RechargeActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 活动详情:加载ActivityFragment中点击的链接(extra "url"),js接口同活动页
 */
public class ActivityDetailActivity extends BaseActivity {

    @ViewInject(R.id.activityDetailTitleView)
    WebHeaderView activityDetailTitleView;
    @ViewInject(R.id.activityDetailWebView)
    WebView activityDetailWebView;

    /**
     * Created together with the activity on the main thread; the JavaScript methods run on another
     * thread and post through it, so startActivity happens on the main thread.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        ViewUtils.inject(this);
        setViews();
    }

    @Override
    public void setViews() {
        super.setViews();
        // The close button is hidden on the first page and shown once the user has gone back in
        // the history.
        activityDetailTitleView.closeBtn.setVisibility(View.GONE);
        String url = getIntent().getStringExtra("url");
        LogUtils.d("url-" + url);

        activityDetailWebView.getSettings().setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface can be called from the page, e.g. a script
        // calling demo.clickOnAndroid().
        activityDetailWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "demo");
        activityDetailWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        activityDetailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                activityDetailTitleView.titleTV.setText(view.getTitle());
                super.onPageFinished(view, url);
            }
        });
        activityDetailWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activityDetailWebView.canGoBack()) {
                activityDetailWebView.goBack();
                activityDetailTitleView.closeBtn.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            // The back key is always consumed here, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The view is taken out of the layout first, so nothing draws it after destroy.
        ViewGroup parent = (ViewGroup) activityDetailWebView.getParent();
        if (parent != null) {
            parent.removeView(activityDetailWebView);
        }
        activityDetailWebView.destroy();
        super.onDestroy();
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void clickGoUse(final String url) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // ACTION_VIEW lets the system choose which app opens the url that the page
                    // gives.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void clickOnAndroid() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ActivityDetailActivity.this, RechargeActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
