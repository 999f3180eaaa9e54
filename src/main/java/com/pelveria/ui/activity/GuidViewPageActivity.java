/*
 * Shows four full-screen guide images in a pager that does not wrap around. When the user keeps
 * dragging past the last image, it leaves for the welcome ad or the login screen. onCreate builds
 * the pages and registers this activity as the page listener. onPageScrollStateChanged records the
 * drag state, which onPageScrolled reads to detect that final drag, and naviToLogin performs the
 * one-time hand-off.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.indicator.PageIndicator;
import cn.lightsky.infiniteindicator.page.Page;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.ad.WelcomeAdActivity;
import com.pelveria.ui.activity.login.LoginActivity;
import com.pelveria.utils.PicassoLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导图Activity
 */
public class GuidViewPageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.infiniteLL)
    InfiniteIndicator mDefaultIndicator;
    private List<Page> imgPages = new ArrayList<>();
    /**
     * Latest scroll state from onPageScrollStateChanged; 1 is ViewPager.SCROLL_STATE_DRAGGING, the
     * only state in which the exit check runs.
     */
    private int scrollStatus;
    private int pageNum;
    /**
     * Offsets from the current and the previous onPageScrolled call, compared to spot a drag that
     * no longer moves the pager.
     */
    private float newPersent;
    private float oldPersent = 0.011f;
    private boolean isNavi = true;

    @Override
    protected void onResume() {
        super.onResume();
        mDefaultIndicator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mDefaultIndicator.stop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidviewpager);
        ViewUtils.inject(this);

        imgPages.add(new Page("B", R.drawable.guid_b));
        imgPages.add(new Page("C", R.drawable.guid_c));
        imgPages.add(new Page("D", R.drawable.guid_d));
        imgPages.add(new Page("E", R.drawable.guid_e));
        mDefaultIndicator.setImageLoader(new PicassoLoader());
        mDefaultIndicator.addPages(imgPages);
        LayoutInflater inflater = getLayoutInflater();
        View indicatorView = inflater.inflate(R.layout.layout_custom_indicator, mDefaultIndicator);
        PageIndicator indicator = (PageIndicator) indicatorView.findViewById(R.id.custom_center_bottom_indicator);
        mDefaultIndicator.setCustomIndicator(indicator);
        // Without wrap-around the last page is a real end, which the drag check in onPageScrolled
        // depends on.
        mDefaultIndicator.setInfinite(false);
        mDefaultIndicator.initFirstPage();
        mDefaultIndicator.setOnPageChangeListener(this);
        // The largest possible interval, so the automatic paging started in onResume in practice
        // never turns a page by itself.
        mDefaultIndicator.setInterval(Integer.MAX_VALUE);


    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        scrollStatus = arg0;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        pageNum = arg0;
        oldPersent = newPersent;
        newPersent = arg1;
        // Example: on the last page (index 3 of 4) a further left drag cannot move the pager, so
        // two callbacks both report offset 0.0, their difference is 0 and the activity leaves; on
        // an earlier page the offset keeps changing and never matches.
        if (scrollStatus == 1)
            if (pageNum == imgPages.size() - 1 && (oldPersent - newPersent) == 0.000f) {
                System.out.println("*********************");
                naviToLogin();
            }
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    /**
     * 跳转登录页
     */
    private void naviToLogin() {
        // onPageScrolled keeps firing while the finger is down, so this flag lets only the first
        // match start a screen and finish the activity.
        if (isNavi) {
            // Clears the SHOW_GUID_FIRST preference before leaving.
            SharePreferenceHelper.Set(getApplicationContext(), CommonVariables.SHOW_GUID_FIRST, false);
            Intent intent = new Intent();
            // The static WelcomeActivity.ifShow decides whether the welcome ad or the login screen
            // comes next.
            if (WelcomeActivity.ifShow) {
                intent.setClass(GuidViewPageActivity.this, WelcomeAdActivity.class);
            } else {
                intent.setClass(GuidViewPageActivity.this, LoginActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TASK together with NEW_TASK starts the target as the root of a fresh task, so
            // Back cannot return to the guide.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            isNavi = false;
        }
    }

}
