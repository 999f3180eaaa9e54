/*
 * Loads the new-car web page in a WebView, appending the user's saved city, URL-encoded, to the
 * base URL. Back walks the page history before it closes the screen.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.constant.FinalVariables;
import com.pelveria.helper.SharePreferenceHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Profile :选新车页面,按当前城市打开选车网页
 */
public class ChooseNewCarActivity extends BaseActivity {
	@ViewInject(R.id.choose_new_car_webview)
	WebView chooseNewCarWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_new_car);
		ViewUtils.inject(this);
		String city = SharePreferenceHelper.getCity(this);
		// Until a city is saved getCity gives the placeholder 手动定位, which is no city.
		if (FinalVariables.TEMP_CITY.equals(city)) {
			city = "";
		}
		try {
			// Encodes Chinese city names for the query string; for example, 北京 becomes
			// %E5%8C%97%E4%BA%AC.
			city = URLEncoder.encode(city, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support utf-8, so this branch is not expected to run; if it
			// did, the unencoded city would be appended.
			e.printStackTrace();
		}
		chooseNewCarWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		chooseNewCarWebView.setWebViewClient(new WebViewClient());
		chooseNewCarWebView.loadUrl(CommonVariables.WebUrl.CHOOSE_NEW_CAR_URL + city);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first and closes the page when none is left.
		if (keyCode == KeyEvent.KEYCODE_BACK && chooseNewCarWebView.canGoBack()) {
			chooseNewCarWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
