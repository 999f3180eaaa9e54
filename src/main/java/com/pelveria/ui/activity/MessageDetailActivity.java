/*
 * Shows a single message either as a web page in a WebView or as native rich text views, chosen by
 * the boolean "h5" intent extra. onCreate injects the annotated views, then setValues reads the
 * extras and configures the WebView, and then setViews shows one of the two layouts and fills it.
 * That order matters because setViews relies on ifH5, url and msgResultEntity, which setValues
 * sets. The inner client classes keep page navigation, titles and JavaScript alerts inside this
 * screen, and the back key walks WebView history before closing.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmp.com.common.views.WebHeaderView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.MessageListResEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

public class MessageDetailActivity extends BaseActivity {
    @ViewInject(R.id.activity_detail_webview)
    WebView activity_detail_webview;
    /**
     * Set only in H5 mode; stays null otherwise.
     */
    private String url;
    private boolean ifH5;
    @ViewInject(R.id.message_detail_title)
    WebHeaderView message_detail_title;
    /**
     * Set only in native mode, from the "msg_detail" extra.
     */
    private MessageListResEntity.ResultEntity msgResultEntity;

    /**
     * 比如这类信息是富文本
     */
    @ViewInject(R.id.rich_text_ll)
    LinearLayout rich_text_ll;
    @ViewInject(R.id.message_detail_title_tv)
    TextView message_detail_title_tv;
    @ViewInject(R.id.message_detail_time_tv)
    TextView message_detail_time_tv;
    @ViewInject(R.id.message_detail_content_tv)
    TextView message_detail_content_tv;

    @ViewInject(R.id.message_detail_pic_img)
    ImageView message_detail_pic_img;



    /**
     * Created on the main thread along with the activity, so runnables posted to it from the
     * JavaScript bridge run on the UI thread.
     */
    Handler mHandler = new Handler();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity_detail_webview != null) {

            // The WebView is detached from its parent and its child views removed before
            // destroy(), so it is not destroyed while still part of the window's view tree.
            ViewGroup parent = (ViewGroup) activity_detail_webview.getParent();

            if (parent != null) {

                parent.removeView(activity_detail_webview);

            }

            activity_detail_webview.removeAllViews();

            activity_detail_webview.destroy();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        Intent intent = getIntent();
        // A missing extra defaults to false, which selects the native rich text layout.
        ifH5 = intent.getBooleanExtra("h5",false);
        if(ifH5){
            url = intent.getStringExtra("url");
        }else{
            msgResultEntity = (MessageListResEntity.ResultEntity)intent.getSerializableExtra("msg_detail");

        }

        WebSettings settings = activity_detail_webview.getSettings();
        // JavaScript is enabled so loaded pages can call the bridge object registered below under
        // the name "demo".
        settings.setJavaScriptEnabled(true);
        activity_detail_webview.addJavascriptInterface(new InJavaScriptLocalObj(), "demo");
        activity_detail_webview.setWebViewClient(new MyWebViewClient());
        activity_detail_webview.setWebChromeClient(new MyWebChromeClient());
        // Tapping the header closes the screen.
        message_detail_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void setViews() {
        super.setViews();
        if(ifH5){
            activity_detail_webview.setVisibility(View.VISIBLE);
            rich_text_ll.setVisibility(View.GONE);
            activity_detail_webview.loadUrl(url);
        }else{
            activity_detail_webview.setVisibility(View.GONE);
            rich_text_ll.setVisibility(View.VISIBLE);
            message_detail_title_tv.setText(msgResultEntity.getMsgTitle());
            message_detail_time_tv.setText(msgResultEntity.getCreateTime());
            message_detail_content_tv.setText(msgResultEntity.getMsgContent());
            // Template type "0" hides the picture. Any other value loads the image path appended
            // to a fixed base address, showing the placeholder drawable while loading and the
            // error drawable on failure.
            if(msgResultEntity.getTemplateType().equals("0")){
                message_detail_pic_img.setVisibility(View.GONE);
            }else{
                message_detail_pic_img.setVisibility(View.VISIBLE);
                Picasso.with(MessageDetailActivity.this).load("http://images.example/upload_files/"+msgResultEntity.getImgPath())
                        .placeholder(R.drawable.loading_bg)
                        .error(R.drawable.error_bg)
                        .into(message_detail_pic_img);
            }
        }

    }

    /**
     * 继承Object类
     */
     final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void clickOnAndroid() {
            // JavascriptInterface methods are called off the main thread, so starting
            // RechargeActivity is posted to mHandler to run on the UI thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MessageDetailActivity.this, RechargeActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 继承WebViewClient类
     */
    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigated link in this same WebView and returns true, so the request is
            // not handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);// 开始加载页面.
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            // Copies the finished page's title into the header view.
            message_detail_title.titleTV.setText(view.getTitle());
            super.onPageFinished(view, url);// 页面加载完成.
        }
    }

    /**
     * 继承WebChromeClient类
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtils.d("WEBVIEW:" + message);
            // Confirms the alert at once and returns true, so no dialog appears; the message is
            // only logged.
            result.confirm();
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history and reveals the header's close button. With no
        // history it finishes, which is the case in native mode because nothing is loaded there.
        // Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity_detail_webview.canGoBack()) {
                activity_detail_webview.goBack();// 返回上一页面
                message_detail_title.closeBtn.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
