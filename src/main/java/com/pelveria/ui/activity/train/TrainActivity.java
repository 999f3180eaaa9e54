/*
 * Shows the train web pages inside a WebView. On first use it requests a sign for the logged-in
 * user's phone, builds a URL from it and loads that. Once any page finishes loading, the static
 * ifCache flag turns true, and later launches load a fixed search or order URL chosen by the
 * "flag" intent extra instead. Links stay in the same WebView, Back walks its history, and
 * onDestroy cancels the pending sign request and destroys the WebView.
 */
package com.pelveria.ui.activity.train;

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

public class TrainActivity extends BaseActivity {

    @ViewInject(R.id.flightTitleView)
    private WebHeaderView trainTitleView;
    @ViewInject(R.id.h5WebView)
    private WebView trainWebView;


    /**
     * Static, so it is shared by every TrainActivity instance for the life of the process and
     * outlives this activity; nothing here sets it back to false.
     */
    public static boolean ifCache = false;
    private String strFlag;
    String url = "";
    private String strDate;
    private String strUserPhone;
    private String strEntId;
    /**
     * Held so onDestroy can cancel a sign request still in flight, keeping its callbacks from
     * running against a destroyed activity.
     */
    private Subscription signSubscription;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (signSubscription != null && !signSubscription.isUnsubscribed()) {
            signSubscription.unsubscribe();
        }
        if(trainWebView != null)
        {
            // The WebView is detached from its parent before destroy() so the layout no longer
            // holds it.
            ViewGroup parent=(ViewGroup)trainWebView.getParent();
            if(parent!=null)
                parent.removeView(trainWebView);
            trainWebView.removeAllViews();
            trainWebView.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight);
        ViewUtils.inject(this);

        //隐藏关闭按钮
        trainTitleView.closeBtn.setVisibility(View.GONE);


        strFlag = getIntent().getStringExtra("flag");

        //初始化
        trainWebView.getSettings().setJavaScriptEnabled(true);
        trainWebView.setWebViewClient(new MyWebViewClient());
        trainWebView.setWebChromeClient(new MyWebChromeClient());

        // With ifCache set the page loads at once; otherwise the sign request runs and its success
        // callback calls requestURL later.
        if(ifCache)
        {
            requestURL();
        }else {
            TrainActivity.SbhSign sbhSign = new TrainActivity.SbhSign();
            sbhSign.getSign();
        }

        trainTitleView.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrainActivity.this.finish();
            }
        });

    }

    private  void requestURL(){

        // Checked again because this runs both from onCreate and from the sign callback; in the
        // callback ifCache is normally still false, so the signed url is loaded.
        if(ifCache)
        {

            //开始加载
            if (strFlag.equals("index")) {
                trainWebView.loadUrl(CommonVariables.WebUrl.TRAIN_SEARCH_URL);
            } else {
                trainWebView.loadUrl(CommonVariables.WebUrl.TRAIN_ORDER_URL);
            }

        }else{
            trainWebView.loadUrl(url);
        }



    }



    /**
     * Back walks the page history and reveals the close button so the user can leave from a deeper
     * page. Other keys are passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //改写物理按键-返回的逻辑
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(trainWebView.canGoBack()) {
                trainWebView.goBack();// 返回前一个页面
                trainTitleView.closeBtn.setVisibility(View.VISIBLE);
            }
            else
                finish();
            // Returning true consumes Back even when the activity finishes, so the superclass does
            // not handle it a second time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    final class MyWebViewClient extends WebViewClient{
        /**
         * Loads every requested URL in this same WebView and returns true, so navigation stays in
         * the activity and builds the history that Back walks.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
            trainTitleView.titleTV.setText(view.getTitle());

            // The first completed page marks the session as cached, which makes each later launch
            // skip the sign request.
            ifCache = true;

            super.onPageFinished(view, url);
        }
    }

    /**
     * onJsAlert only defers to the default WebChromeClient handling.
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    class SbhSign{

        private  void getSign(){

            UserInfoEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(TrainActivity.this)
                    .getUserInfo();
            strUserPhone = userInfoEntity.getPhone();
            strEntId = userInfoEntity.getEntId();

            Date date = new Date();
            // Formats the current local time as 14 digits: four for the year, then two each for
            // month, day, hour, minute and second.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            strDate = format.format(date);
            SbhSignReqEntity sbhSignReqEntity = new SbhSignReqEntity();
            sbhSignReqEntity.setDate(strDate);
            sbhSignReqEntity.setPhone(strUserPhone);

            API.TrainSignService trainSignService = createApi(API.TrainSignService.class, CommonVariables.WebUrl.TRAIN_HOST_URL);
            Observable<SbhSignResEntity> observable = trainSignService.sign(sbhSignReqEntity);
            // The request runs on a new thread and delivers on the main thread, since both
            // callbacks show toasts and may finish the activity.
            signSubscription = observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<SbhSignResEntity>(TrainActivity.this) {
                        @Override
                        public void error() {
                            ToastHelper.showToast(TrainActivity.this, "获取签名失败");
                        }

                        @Override
                        public void next(SbhSignResEntity result) {
                            if(SuccessHelper.success(result)){
                                // Builds the query from the stored phone, the returned sign as
                                // token, the intent flag and entId, appended directly to
                                // TRAIN_URL.
                                String strParams = "phone="  + strUserPhone + "&token=" + result.getSign() + "&flag=" + strFlag + "&entId=" + strEntId;
                                url = CommonVariables.WebUrl.TRAIN_URL + strParams;
                                LogUtils.d("URL：" + CommonVariables.WebUrl.TRAIN_URL);
                                requestURL();
                            } else {
                                // A reply that is not a success shows the server message and
                                // closes the activity.
                                ToastHelper.showToast(TrainActivity.this, result.getMsg());
                                TrainActivity.this.finish();
                            }
                        }
                    });

        }

    }


}
