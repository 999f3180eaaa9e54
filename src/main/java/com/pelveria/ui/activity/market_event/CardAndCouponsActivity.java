/*
 * Shows a coupon web page in a WebView and lets its script open native screens. onCreate builds
 * the address from the "url" extra plus the stored login user's enterprise id and phone, then
 * loads it with an accessToken header. It also registers InJavaScriptLocalObj for page script
 * under the name "demo". When the page calls clickGoUse, the posted runnable checks that the
 * WebView is still on the start url's host, has getYqsUrl append a sign, and opens the link with
 * an ACTION_VIEW intent. clickOnAndroid opens RechargeActivity, the back key walks page history
 * before closing, and onDestroy detaches and destroys the WebView.
 */
package com.pelveria.ui.activity.market_event;

import android.app.Activity;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmp.com.common.helper.SignUtils;
import cmp.com.common.views.WebHeaderView;

import com.pelveria.R;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.RechargeActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的卡券界面
 */
public class CardAndCouponsActivity extends Activity {
    @ViewInject(R.id.eventTitleView)
    WebHeaderView eventTitleView;
    /**
     * Full start address built in onCreate; clickGoUse compares its host with the host of the page
     * currently shown.
     */
    private String url;
    @ViewInject(R.id.eventWebView)
    WebView eventWebView;

    /**
     * Created on the main thread, so runnables posted from JavaScript bridge calls, which arrive
     * off the UI thread, run where the WebView and views may be touched.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onDestroy() {
        if (eventWebView != null) {
            //将WebView从父容器中移除，然后再销毁Webview
            ViewGroup parent = (ViewGroup) eventWebView.getParent();
            if (parent != null) {
                parent.removeView(eventWebView);
            }

            // destroy comes last because the WebView must not be used after it.
            eventWebView.removeAllViews();
            eventWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        ViewUtils.inject(this);

        eventTitleView.closeBtn.setVisibility(View.GONE);
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        try {
            // The extra is joined directly with the enterprise id, so it must already end with the
            // parameter that takes it, e.g. "...?entId=" becomes "...?entId=42&userPhone=..."; a
            // null user info throws here and the catch leaves the page unloaded.
            url = getIntent().getStringExtra("url") + userInfo.getUserInfo().getEntId() + "&userPhone=" + userInfo.getUserInfo().getPhone();
            LogUtils.d("url-" + url);

            eventWebView = (WebView) findViewById(R.id.eventWebView);
            eventWebView.getSettings().setJavaScriptEnabled(true);
            // Page script can call clickGoUse and clickOnAndroid as window.demo because JavaScript
            // is enabled on the line above.
            eventWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "demo");
            eventWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
            eventWebView.setWebViewClient(new MyWebViewClient());
            eventWebView.setWebChromeClient(new MyWebChromeClient());

            Map<String, String> headers = new HashMap<String, String>();
            // The token goes only with this first request; later link navigations go through
            // MyWebViewClient.loadUrl without headers.
            headers.put("accessToken", userInfo.getAccessToken());
            eventWebView.loadUrl(url, headers);

            // The close button starts hidden and is shown by onKeyDown once the user has stepped
            // back in page history.
            eventTitleView.closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a sign only when the query holds an '&'. Pairs go into a map, then "date" is set to
     * the current hour, so "a?x=1&y=2" signs {x=1, y=2, date=yyyy-MM-dd HH} and returns
     * "a?x=1&y=2&sign=...". The date is signed but not added to the link. A single pair, no query
     * or an empty query returns the link unchanged. A repeated key keeps its last value, and
     * "k=a=b" stores only "a".
     */
    private String getYqsUrl(String url) {
        String tempUrl = url;
        String snippiyUrl = parseUrl(url);
        if (!TextUtils.isEmpty(snippiyUrl)) {
            if (snippiyUrl.contains("&")) {
                String[] temp = snippiyUrl.split("&");
                Map<String, String> map = new HashMap<String, String>();
                for (String str : temp) {
                    if (str.contains("=")) {
                        String[] temp1 = str.split("=", -1);
                        map.put(temp1[0], temp1[1]);
                    }
                }
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
                map.put("date", df.format(Calendar.getInstance().getTime()));
                String sign = SignUtils.getSign(map);
                tempUrl = url + "&sign=" + sign;
                System.out.println("yqsUrl:" + tempUrl);
            }
        }
        System.out.print("URL:" + tempUrl);
        return tempUrl;
    }

    /**
     * Url解析
     *
     * @param loadUrl
     * @return
     */
    private String parseUrl(String loadUrl) {
        String snippiy = "";
        // Splitting on every '?' means "a?b?c" yields "b", only the text between the first and
        // second marks; "a" or "a?" yields an empty string.
        String[] temp = loadUrl.split("\\?");
        int len = temp.length;
        if (len > 1) {
            snippiy = temp[1];
        }
        return snippiy;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is always consumed: it goes back one page and reveals the close button, or
        // closes the screen when there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (eventWebView.canGoBack()) {
                eventWebView.goBack();
                eventTitleView.closeBtn.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //与js交互时用到的方法，在js里直接调用的
    final class InJavaScriptLocalObj {
        /**
         * 去使用
         */
        @JavascriptInterface
        public void clickGoUse(final String url) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String currentUrl = eventWebView.getUrl();
                    // The link opens only while the shown page is on the start url's host; before
                    // any page has a url, or on another host, the call does nothing.
                    if (currentUrl == null || !TextUtils.equals(Uri.parse(currentUrl).getHost(),
                            Uri.parse(CardAndCouponsActivity.this.url).getHost())) {
                        return;
                    }
                    // The sign is added here, so the viewer that handles ACTION_VIEW receives the
                    // signed link.
                    Uri uri = Uri.parse(getYqsUrl(url));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }

        /**
         * 点击充值按钮，跳转到充值页面
         */
        @JavascriptInterface
        public void clickOnAndroid() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(CardAndCouponsActivity.this, RechargeActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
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
            Log.d("WebView", "onPageFinished ");
            // After each load the page's own title becomes the header title.
            eventTitleView.titleTV.setText(view.getTitle());
            super.onPageFinished(view, url);
        }
    }
}
