/*
 * Loads a rent-car web page. Its address is built from the url extra plus the stored user's entId
 * and phone, and the access token goes along as a request header. Title, back key and teardown are
 * handled the same way as in the other web pages here.
 */
package com.pelveria.ui.activity.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmp.com.common.views.WebHeaderView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 租车页面:extra "url"以"?"结尾,拼上用户的entId、userPhone后带accessToken加载
 */
public class RentCarActivity extends BaseActivity {

    @ViewInject(R.id.rentCarTitleView)
    WebHeaderView rentCarTitleView;
    @ViewInject(R.id.rentCarWebView)
    WebView rentCarWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_car);
        ViewUtils.inject(this);
        setViews();
    }

    @Override
    public void setViews() {
        super.setViews();
        rentCarTitleView.closeBtn.setVisibility(View.GONE);
        // Read from stored preferences; both the url and the header depend on it.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        // The extra must already end in "?" because the query is appended directly, e.g. "rent?"
        // becomes "rent?entId=E&userPhone=P". The values are not URL-encoded.
        String url = getIntent().getStringExtra("url") + "entId=" + userInfo.getUserInfo().getEntId()
                + "&userPhone=" + userInfo.getUserInfo().getPhone();
        LogUtils.d("url-" + url);

        rentCarWebView.getSettings().setJavaScriptEnabled(true);
        rentCarWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        rentCarWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links followed later are loaded without the accessToken header; only the first
                // load passes it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                rentCarTitleView.titleTV.setText(view.getTitle());
                super.onPageFinished(view, url);
            }
        });
        // Headers given to loadUrl apply to that one request.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("accessToken", userInfo.getAccessToken());
        rentCarWebView.loadUrl(url, headers);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rentCarWebView.canGoBack()) {
                rentCarWebView.goBack();
                // The close button appears only after a step back in the history.
                rentCarTitleView.closeBtn.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        ViewGroup parent = (ViewGroup) rentCarWebView.getParent();
        if (parent != null) {
            parent.removeView(rentCarWebView);
        }
        rentCarWebView.destroy();
        super.onDestroy();
    }
}
