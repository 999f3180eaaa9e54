/*
 * Loads the help page, whose address comes from CommonVariables.CreateApi, into an embedded
 * WebView with JavaScript, cookies and fit-to-width layout enabled. WebChrome drives a loading
 * dialog from progress updates. WebClient keeps followed links inside the same view. onDestroy
 * dismisses the dialog so it does not outlive the activity.
 */
package com.pelveria.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmp.com.common.views.LoadingDailog;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 帮助中心Activity
 */
public class HelpCenterActivity extends BaseActivity {

    @ViewInject(R.id.helpCenterWv)
    private WebView helpCenterWv;
    private LoadingDailog loadingDailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        ViewUtils.inject(this);
        loadingDailog = new LoadingDailog(this);

        helpCenterWv.getSettings().setJavaScriptEnabled(true);
        // Cookies are accepted app-wide, since CookieManager is a shared singleton.
        CookieManager.getInstance().setAcceptCookie(true);
        helpCenterWv.getSettings().setSaveFormData(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        helpCenterWv.getSettings().setUseWideViewPort(true);
        helpCenterWv.getSettings().setLoadWithOverviewMode(true);

        helpCenterWv.setWebViewClient(new WebClient());
        helpCenterWv.setWebChromeClient(new WebChrome());

        helpCenterWv.loadUrl(CommonVariables.CreateApi(CommonVariables.WebUrl.USER_HELP_HTML));
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy in case the page never reached 100 percent.
        loadingDailog.DismissDialog();
        super.onDestroy();
    }

    private class WebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Shown on every progress update; reaching 100, or leaving the screen, dismisses it.
            loadingDailog.ShowDialog();
            if (newProgress == 100) {
                loadingDailog.DismissDialog();
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    public class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);//在当前的webview中跳转到新的url
            // Returning true marks the URL as handled by this method; the loadUrl call above does
            // the actual load.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
