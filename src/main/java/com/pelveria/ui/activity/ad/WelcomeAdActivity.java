/*
 * Shows the splash ad image and counts down once per second on a handler, labelling the skip
 * button with the seconds left. When the count reaches zero or skip is tapped, it opens the main
 * screen if a stored login has user info, and the login screen otherwise, then finishes. Tapping
 * the ad while a link URL is set stops the countdown and opens the ad page instead. Every exit
 * path removes the pending countdown tick first.
 */
package com.pelveria.ui.activity.ad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.AdActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.WelcomeActivity;
import com.pelveria.ui.activity.login.LoginActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

/**
 * 欢迎页广告:显示WelcomeActivity.welPicUrl,倒计时showTime秒后(或跳过)进入首页或登录页,
 * 点击广告打开AdActivity
 */
public class WelcomeAdActivity extends BaseActivity {

    @ViewInject(R.id.welcome_ad_img)
    ImageView welcome_ad_img;
    @ViewInject(R.id.welcome_ad_skip_tv)
    TextView welcome_ad_skip_tv;

    /**
     * Seconds left to show. Parsed from WelcomeActivity.showTime, or 5 if parsing fails.
     */
    private int leftTime;
    private Handler handler = new Handler();

    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // With leftTime 3, the label reads 3, 2 and 1, one second apart, and the next tick, at
            // 0, leaves the screen. The screen therefore lasts about leftTime seconds.
            if (leftTime <= 0) {
                startActivity();
            } else {
                welcome_ad_skip_tv.setText("跳过 " + leftTime);
                leftTime--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_ad);
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        try {
            // trim tolerates padded text. Null or non-numeric text throws, and the catch falls
            // back to 5.
            leftTime = Integer.parseInt(WelcomeActivity.showTime.trim());
        } catch (Exception e) {
            leftTime = 5;
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        if (!TextUtils.isEmpty(WelcomeActivity.welPicUrl)) {
            Picasso.with(this).load(WelcomeActivity.welPicUrl).into(welcome_ad_img);
        }
        // The first tick runs at once, so the label shows the full count before any delay.
        handler.post(countDown);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so it cannot call startActivity after this screen is gone.
        handler.removeCallbacks(countDown);
        super.onDestroy();
    }

    //跳过
    @OnClick(R.id.welcome_ad_skip_tv)
    private void onSkipClick(View view) {
        startActivity();
    }

    //点击广告
    @OnClick(R.id.welcome_ad_img)
    private void onAdClick(View view) {
        // Without a link the tap does nothing and the countdown continues. A tap after the screen
        // has started finishing is also ignored.
        if (TextUtils.isEmpty(WelcomeActivity.welPicLinkUrl) || isFinishing()) {
            return;
        }
        handler.removeCallbacks(countDown);
        Intent intent = new Intent(this, AdActivity.class);
        intent.putExtra("url", WelcomeActivity.welPicLinkUrl);
        intent.putExtra("source", "WelcomeAd"); //标记从欢迎页过来的
        startActivity(intent);
        finish();
    }

    /**
     * 已登录进入首页,否则进入登录页
     */
    private void startActivity() {
        handler.removeCallbacks(countDown);
        // Skip and the last tick can both arrive; this check keeps the next screen from opening
        // twice.
        if (isFinishing()) {
            return;
        }
        LoginResultEntity.ResultEntity loginEntity = SharePreferenceHelper.GetLoginUserInfo(this);
        Intent intent;
        // Counts as logged in only when both the stored login and its user info are present.
        if (loginEntity != null && loginEntity.getUserInfo() != null) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
