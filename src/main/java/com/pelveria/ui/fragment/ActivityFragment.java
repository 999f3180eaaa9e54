/*
 * Shows a web page in a WebView and connects the page's scripts and link clicks to native screens.
 * onActivityCreated first builds the page address, then configures and loads the WebView. Page
 * scripts call the bridge object, which posts its work to the main thread, and any link the page
 * tries to follow opens ActivityDetailActivity instead. The WebView sits in a static field, so the
 * static reFresh and goBack act on whichever view was set last and do nothing once onDestroy has
 * cleared it.
 */
package com.pelveria.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelveria.R;
import com.pelveria.constant.CommonVariables;
import com.pelveria.ui.activity.RechargeActivity;
import com.pelveria.ui.activity.webview.ActivityDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActivityFragment extends Fragment {

    /**
     * Static, so every instance and the static helpers share one WebView; it is null before
     * setViews runs and after onDestroy.
     */
    @ViewInject(R.id.commonWebView)
    public static WebView commonWebView;

    private String url;
    /**
     * Built when the fragment is constructed, so posted work runs on that thread's looper,
     * normally the main thread.
     */
    Handler mHandler = new Handler();

    @Override
    public void onDestroy() {
        if (commonWebView != null) {
            // The view is removed from its parent before destroy() so that the layout no longer
            // holds a destroyed WebView.
            ViewGroup parent = (ViewGroup) commonWebView.getParent();
            if (parent != null) {
                parent.removeView(commonWebView);
            }

            commonWebView.removeAllViews();

            commonWebView.destroy();
            // Clearing the static reference makes reFresh and goBack do nothing after this
            // fragment is gone.
            commonWebView = null;
        }
        super.onDestroy();

    }

    public ActivityFragment() {
    }

    public static ActivityFragment newInstance() {
        ActivityFragment fragment = new ActivityFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: setViews loads the url that setValues builds.
        try {
            setValues();
            setViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_webview_layout, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    private void setValues() {
        url = "https://web.example/Cmp-Car-Web" + CommonVariables.WebUrl.ACTIVITY_URL;
        LogUtils.d("url-" + url);
    }

    private void setViews() {
        // The view is looked up again in the host activity's view tree, and the result replaces
        // the injected reference.
        commonWebView = (WebView) getActivity().findViewById(R.id.commonWebView);
        commonWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the InJavaScriptLocalObj methods through the global name "demo".
        commonWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "demo");
        commonWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        commonWebView.setWebViewClient(new MyWebViewClient());
        commonWebView.setWebChromeClient(new MyWebChromeClient());
        commonWebView.loadUrl(url);
    }


    public static void reFresh() {
        if (commonWebView != null) {

            commonWebView.reload();
        }
    }

    /**
     * Returns true only when the WebView had history and stepped back, so a caller can handle the
     * back press itself on false.
     */
    public static boolean goBack() {
        boolean falg = false;
        if (commonWebView != null && commonWebView.canGoBack()) {
            commonWebView.goBack();
            falg = true;
        }
        return falg;
    }

    /**
     * The bridge methods are called off the main thread, so each one posts its activity start
     * through mHandler.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void clickGoUse(final String url) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The url comes straight from page script and is handed to whichever app
                    // handles ACTION_VIEW for it.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void clickOnAndroid() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getActivity(), RechargeActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtils.d("WEBVIEW:" + message);
            // Confirming the result lets the script continue, and returning true means no alert
            // dialog is shown; the message is only logged.
            result.confirm();
            return true;
        }
    }

    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation the page tries opens ActivityDetailActivity with that url;
            // returning true keeps this WebView on the current page, which is then reloaded.
            Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            LogUtils.d("ActivityFragment:++++" + url);
            view.reload();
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
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
