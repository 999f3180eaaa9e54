/*
 * Loads one of five fixed web pages into a WebView, chosen by the "protocolType" extra "1" to "5".
 * Any other value loads nothing. JavaScript, cookies, saved form data and wide-viewport fitting
 * are enabled before loading. Links open inside the same WebView, and the title bar follows the
 * page title. A loading dialog is shown while progress is below 100. On destroy, the dialog is
 * dismissed and the WebView is detached from its parent before being destroyed.
 */
package com.pelveria.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmp.com.common.views.LoadingDailog;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 协议界面
 */
public class ProtocolActivity extends BaseActivity {

    @ViewInject(R.id.protocolWeb)
    private WebView protocolWeb;//协议webView

    @ViewInject(R.id.protocolTitle)
    private TitleView protocolTitle;//协议界面顶部

    private LoadingDailog loadingDailog = null;

    //销毁webView
    @Override
    protected void onDestroy() {
        // The dialog is created in onCreate, so this assumes onCreate has completed.
        loadingDailog.DismissDialog();
        super.onDestroy();

        if (protocolWeb != null) {
            // The WebView is removed from the view tree before destroy() so that it is no longer
            // attached when it is torn down.
            ViewGroup parent = (ViewGroup) protocolWeb.getParent();
            if (parent != null) {
                parent.removeView(protocolWeb);
            }
            protocolWeb.removeAllViews();
            protocolWeb.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        ViewUtils.inject(this);

        /*1 接收传值*/
        String strProtocolType = this.getIntent().getStringExtra("protocolType");

        /*2  加载网页 */
        loadingDailog = new LoadingDailog(this);
        // JavaScript is enabled for every page this screen loads.
        protocolWeb.getSettings().setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        protocolWeb.getSettings().setSaveFormData(true);
        // 网页自适应屏幕大小
        protocolWeb.getSettings().setUseWideViewPort(true);
        protocolWeb.getSettings().setLoadWithOverviewMode(true);

        WebClient webClient = new WebClient();

        protocolWeb.setWebViewClient(webClient);

        protocolWeb.setWebChromeClient(new WebChrome());

        // These are separate ifs, not an else chain, but the values are distinct, so at most one
        // page loads.
        if (strProtocolType.equals("1")) {//用户协议提示
            protocolWeb.loadUrl(CommonVariables.CreateApi(CommonVariables.WebUrl.USER_PROTOCOL_TIP_HTML));
        }
        if (strProtocolType.equals("2")) {//用户协议
            protocolWeb.loadUrl(CommonVariables.CreateApi(CommonVariables.WebUrl.USER_PROTOCOL_HTML));
        }
        if (strProtocolType.equals("3")) {//关于我们
            protocolWeb.loadUrl(CommonVariables.CreateApi(CommonVariables.WebUrl.ABOUT_HTML));
        }
        if (strProtocolType.equals("4")) {
            protocolWeb.loadUrl(CommonVariables.CreateApi(CommonVariables.WebUrl.QRH_HTML));
        }
        if (strProtocolType.equals("5")) {
            protocolWeb.loadUrl(CommonVariables.CreateApi(CommonVariables.WebUrl.SCGY_HTML));
        }

    }

    public class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            /* 1  设置titleView的文字 */
            protocolTitle.titleTV.setText(protocolWeb.getTitle());
            // Returning true after loading the URL here keeps navigation in this WebView instead
            // of handing it to another app. The title set just above is still the current page's,
            // and onPageFinished replaces it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            /* 2  设置titleView的文字 */
            protocolTitle.titleTV.setText(protocolWeb.getTitle());
        }
    }

    //显示网页加载进度
    private class WebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            /* 1 显示网页加载进度 */
            loadingDailog.ShowDialog();
            // ShowDialog is called on every progress update; only a report of 100 dismisses it.
            if (newProgress == 100) {
                loadingDailog.DismissDialog();
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
