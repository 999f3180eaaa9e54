/*
 * Shows a signed finance web page inside a WebView. onCreate builds the URL from FINANCE_URL, the
 * stored login phone and a forWardPage value picked by the "hcf" extra. getYqsUrl, with the help
 * of parseUrl, then appends a sign computed over the query parameters plus the current hour.
 * MyWebViewClient keeps navigation in the same WebView and copies each page title into the header,
 * and MyWebChromeClient answers alerts without a dialog. Page script can call
 * demo.clickOnAndroid() to open RechargeActivity, the back key walks the page history first, and
 * onDestroy tears the WebView down.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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

import cmp.com.common.helper.SignUtils;
import cmp.com.common.views.WebHeaderView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ManageFinanceActivity extends BaseActivity {

    /**
     * 投资理财
     */
    @ViewInject(R.id.adWebView)
    WebView adWebView;
    @ViewInject(R.id.flightTitleView)
    WebHeaderView flightTitleView;
    /**
     * Unsigned URL built in onCreate; the signed copy returned by getYqsUrl is the one actually
     * loaded.
     */
    private String url = "";

    /**
     * Created with the activity on the main thread, so runnables posted to it from the JavaScript
     * bridge run on the UI thread.
     */
    Handler mHandler = new Handler();


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detach the WebView from its parent and drop its children before destroy(), so the
        // destroyed view is no longer held by the layout.
        if (adWebView != null) {

            ViewGroup parent = (ViewGroup) adWebView.getParent();
            if (parent != null) {
                parent.removeView(adWebView);
            }
            adWebView.removeAllViews();
            adWebView.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ViewUtils.inject(this);
        // Close button stays hidden until the user has gone back in the page history (see
        // onKeyDown).
        flightTitleView.closeBtn.setVisibility(View.GONE);

        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        String urlType = getIntent().getStringExtra("hcf");//理财eLife

        adWebView = (WebView) findViewById(R.id.adWebView);

        adWebView.getSettings().setJavaScriptEnabled(true);

        // Exposes InJavaScriptLocalObj to page scripts under the name "demo"; this relies on
        // JavaScript being enabled on the line above.
        adWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "demo");

        adWebView.setWebViewClient(new MyWebViewClient());

        adWebView.setWebChromeClient(new MyWebChromeClient());

        // Only the exact extra "eLife" selects forWardPage=eshenghuo; any other value loads
        // forWardPage=index.
        if (urlType.equals("eLife")) {

            url = CommonVariables.WebUrl.FINANCE_URL + "phone=" + userInfo.getUserInfo().getPhone() + "&forWardPage=eshenghuo";

        } else {

            url = CommonVariables.WebUrl.FINANCE_URL + "phone=" + userInfo.getUserInfo().getPhone() + "&forWardPage=index";

        }

        adWebView.loadUrl(getYqsUrl(url));


        flightTitleView.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Signs the query string. For "...?phone=123&forWardPage=index" the map becomes {phone=123,
     * forWardPage=index, date=current time as yyyy-MM-dd HH}, and "&sign=" plus
     * SignUtils.getSign(map) is appended to the unchanged URL. The date enters only the signature,
     * not the URL, and because it is cut to the hour the sign for the same URL changes once an
     * hour. A URL with no query part is returned as is.
     */
    private String getYqsUrl(String url) {
        String tempUrl = "";
        String parsedUrl = parseUrl(url);
        if (!TextUtils.isEmpty(parsedUrl)) {

            if (parsedUrl.contains("&")) {
                String[] params = parsedUrl.split("&");
                Map<String, String> map = new HashMap<>();
                String[] temps;
                for (String temp : params) {
                    if (temp.contains("=")) {
                        // Limit -1 keeps an empty value, so "phone=" yields ["phone", ""] and
                        // temps[1] exists; for "a=b=c" only "b" is kept as the value.
                        temps = temp.split("=", -1);
                        map.put(temps[0], temps[1]);
                    }
                }
                map.put("date", new SimpleDateFormat("yyyy-MM-dd HH").format(Calendar.getInstance().getTime()));
                tempUrl = url + "&sign=" + SignUtils.getSign(map);

                System.out.println("yqsUrl:" + tempUrl);
            }

        } else {
            tempUrl = url;
        }
        System.out.print("URL:" + tempUrl);
        return tempUrl;
    }

    /**
     * Returns the text between the first and second "?" (escaped because "?" is a regex
     * quantifier), or "" when the URL has no "?".
     */
    private String parseUrl(String loadUrl) {
        String parsedUrl = "";
        String[] temp = loadUrl.split("\\?");
        if (temp.length > 1) {
            parsedUrl = temp[1];
        }

        return parsedUrl;
    }


    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every clicked link in this same WebView and returns true, so navigation never
            // hands off to an external browser.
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
            flightTitleView.titleTV.setText(view.getTitle());

            super.onPageFinished(view, url);
        }

    }


    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Logs the alert text and confirms it at once; returning true suppresses the default
            // dialog so the page script continues.
            LogUtils.d("WEBVIEW:" + message);
            result.confirm();
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through page history while there is any, revealing the close button; on the
        // first page it finishes the activity. Returning true consumes the key either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adWebView.canGoBack()) {
                adWebView.goBack();
                flightTitleView.closeBtn.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void clickOnAndroid() {
            // Bridge methods are called on a WebView background thread, so starting the activity
            // is posted to mHandler to run on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ManageFinanceActivity.this, RechargeActivity.class);
                    startActivity(intent);
                }
            });
        }
    }


}
