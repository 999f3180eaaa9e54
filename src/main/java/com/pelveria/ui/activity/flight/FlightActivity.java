/*
 * Opens the flight booking web pages inside a WebView. The first time through the process, it
 * reads the logged-in user's phone and enterprise id and asks the sign service for a token with
 * the phone and a timestamp. It then builds the flight URL from phone, token, flag and entId and
 * loads it. Once any page finishes loading, the static ifCache flag turns true. Later instances
 * skip signing and load the search or order URL directly, depending on the "flag" extra. The back
 * key walks back through WebView history, and the activity finishes once no history remains.
 */
package com.pelveria.ui.activity.flight;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.WebHeaderView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.SbhSignReqEntity;
import com.pelveria.entity.SbhSignResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 飞机票接口的WebView调用，直接打开网页，模块内部处理
 */
public class FlightActivity extends BaseActivity{
	@ViewInject(R.id.h5WebView)
	private WebView flightWebView;
	@ViewInject(R.id.flightTitleView)
    private WebHeaderView flightTitleView;
    private String strUserPhone;
    private String strEntId;
    private String strDate;
    private String strFlag;
    private Subscription signSubscription;
    /**
     * Static, so it outlives this activity and lasts for the whole process. It is set only by
     * onPageFinished, which means a first page must fully load before later openings skip the sign
     * request.
     */
    public static boolean ifCache = false;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending sign response from calling requestURL or finish on an
        // activity that is already destroyed.
        if (signSubscription != null && !signSubscription.isUnsubscribed()) {
            signSubscription.unsubscribe();
        }
        if (flightWebView != null) {
        	// The WebView is detached from its parent before destroy so the layout no longer holds
        	// the destroyed view.
        	ViewGroup parent = (ViewGroup)flightWebView.getParent();
        	if(parent!=null){
        		parent.removeView(flightWebView);
        	}
        	flightWebView.removeAllViews();
        	flightWebView.destroy();
        }
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight);
		ViewUtils.inject(this);
		// The close button starts hidden and is shown only after the user has gone back once in
		// WebView history.
		flightTitleView.closeBtn.setVisibility(View.GONE);
		strFlag = getIntent().getStringExtra("flag");

		flightWebView.getSettings().setJavaScriptEnabled(true);

		flightWebView.setWebViewClient(new MyWebViewClient());
		flightWebView.setWebChromeClient(new MyWebChromeClient());

		// When ifCache is true, the URL is chosen from strFlag alone and no token is fetched.
		// Otherwise the page loads only after the sign response arrives.
		if(ifCache)
			requestURL();
		else {
			SbhSign sbhSign = new SbhSign();
			sbhSign.getSign();
		}
		
		flightTitleView.closeBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}
	
	class SbhSign{
		private void getSign(){
			UserInfoEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(FlightActivity.this).getUserInfo();
			strUserPhone =  userInfoEntity.getPhone();
			strEntId = userInfoEntity.getEntId();
			Date date = new Date();
	        // The timestamp is 14 digits, running from the four-digit year down to the seconds.
	        // The same string goes into the sign request as its date.
	        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
	        strDate = format.format(date);

			SbhSignReqEntity sbhSignReqEntity = new SbhSignReqEntity();
	        sbhSignReqEntity.setDate(strDate);
	        sbhSignReqEntity.setPhone(strUserPhone);


			API.FlightSignService flightSignService = createApi(API.FlightSignService.class, CommonVariables.WebUrl.FLIGHT_HOST_URL);
			Observable<SbhSignResEntity> observable = flightSignService.sign(sbhSignReqEntity);
			signSubscription = observable
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new DefaultSubscriber<SbhSignResEntity>(FlightActivity.this){
						@Override
						public void next(SbhSignResEntity sbhSignResEntity) {
							if(SuccessHelper.success(sbhSignResEntity)){
								// Only phone and date are sent to the sign service, but entId and
								// flag are also added to the query. For example, a flag of "index"
								// produces "...&flag=index&entId=" followed by the user's
								// enterprise id. A null flag is written as the text "null".
								String strParams = "phone=" + strUserPhone + "&token=" + sbhSignResEntity.getSign() + "&flag=" + strFlag + "&entId=" + strEntId;
								url = CommonVariables.WebUrl.FLIGHT_URL + strParams;;
								LogUtils.d("URL：" + url);
								requestURL();
							}else{
								// A sign response that is not a success shows the server's message
								// and closes the page. A transport failure, handled in error
								// below, only shows a toast and leaves the page open and blank.
								ToastHelper.showToast(FlightActivity.this, sbhSignResEntity.getMsg());
								finish();
							}
						}

						@Override
						public void error() {
							ToastHelper.showToast(FlightActivity.this, "获取签名失败");
						}
					});
		}
	}
    /**
     * url stays empty until a successful sign response fills it. It is loaded only on the
     * non-cached path of requestURL.
     */
    String url = "";
    private void requestURL() {
        if(ifCache) {
            // strFlag may be null here. "index" selects the search page, and any other value,
            // including null, selects the order page.
            if ("index".equals(strFlag))
                flightWebView.loadUrl(CommonVariables.WebUrl.FLIGHT_SEARCH_URL);
            else
                flightWebView.loadUrl(CommonVariables.WebUrl.FLIGHT_ORDER_URL);
        }else
		    flightWebView.loadUrl(url);
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	
	    //如果返回键按下,webview可后退时加载后退页面,否则关闭页面
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if (flightWebView.canGoBack()) {
	    		flightWebView.goBack();
	    		flightTitleView.closeBtn.setVisibility(View.VISIBLE);
			 }  
	    	else
	    		finish();
	    }
	    
	    // The back key is always reported as consumed, whether it went back in history or
	    // finished. Other keys fall through to the default handling.
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	final class MyWebViewClient extends WebViewClient {
		/**
		 * Returning true after loading the URL here keeps navigation inside this WebView, so
		 * back-key history keeps building up.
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
			// The header shows the title of each loaded page. ifCache is set here, which switches
			// future launches to the direct-URL path.
			flightTitleView.titleTV.setText(view.getTitle());
			ifCache =true;
			super.onPageFinished(view, url);
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}
}
