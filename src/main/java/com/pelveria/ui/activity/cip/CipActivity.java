/*
 * Shows a bundled HTML page in a WebView with a two-way JavaScript bridge. Pages reach Java
 * through an object registered as "demo". After each page finishes loading, the client injects
 * script that passes the page's HTML back through that object, and the HTML is then logged.
 * JavaScript alerts are logged and confirmed without a dialog. Links open inside the same WebView.
 */
package com.pelveria.ui.activity.cip;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * cip模块
 */
public class CipActivity extends BaseActivity {
	@ViewInject(R.id.cipWebView)
	private WebView cipWebView;
	Handler mHandler = new Handler();

	/**
	 * JavaScript must be enabled before the bridge is added and the asset is loaded. Otherwise
	 * neither the injected script nor the page's calls to the bridge would run.
	 */
	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cip);
	    ViewUtils.inject(this);
		
		cipWebView = (WebView) this.findViewById(R.id.cipWebView);
		cipWebView.getSettings().setJavaScriptEnabled(true);
		// The bridge object is exposed to page script as window.demo. Only its methods marked
		// @JavascriptInterface can be called from the page.
		cipWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "demo");

		cipWebView.setWebViewClient(new MyWebViewClient());
		cipWebView.setWebChromeClient(new MyWebChromeClient());
		cipWebView.loadUrl("file:///android_asset/buy_app.html");
	}

	/**
	 * Bridge methods run on the WebView's JavaBridge thread, not the UI thread. Any work that
	 * touches views has to be handed to mHandler.
	 */
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void clickOnAndroid() {
			// mHandler was created on the main thread when the activity was built, so posting
			// moves the WebView call and the toast onto the UI thread, which WebView requires.
			mHandler.post(new Runnable() {
				public void run() {
					// 模拟从Android调用JS
					cipWebView.loadUrl("javascript:wave()");
					ToastHelper.showToast(CipActivity.this, "JavaBridge~~~~Success~~~");
				}
			});
		}

		@JavascriptInterface
		public void showSource(String html) {
			// This method receives the innerHTML that onPageFinished asks the page to send, and
			// only logs it.
			LogUtils.d("HTML:" + html);
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// Calling confirm and returning true tells the WebView the alert is handled. No dialog
			// appears, and the page script carries on as if OK were pressed.
			LogUtils.d("WEBVIEW:" + message);
			result.confirm();
			return true;
		}
	}

	final class MyWebViewClient extends WebViewClient {
		/**
		 * Returning true after loading the URL ourselves keeps every link in this WebView instead
		 * of handing it to an external browser.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// WebView加载页面，而不是用户设置的webBrower去加载
			view.loadUrl(url);
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("WebView", "onPageStarted");
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			Log.d("WebView", "onPageFinished ");
			// This script runs inside the loaded page and calls back into showSource through the
			// demo bridge. Each finished load therefore logs that page's full HTML.
			String strJs = "javascript:window.demo.showSource(document.getElementsByTagName('html')[0].innerHTML);";
			view.loadUrl(strJs);
			super.onPageFinished(view, url);
		}
	}
}
