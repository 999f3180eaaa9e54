/*
 * Shows a full-screen popup with a single bundled promotion image and a button that leads to a
 * tutorial page. showWindow displays the popup, then adds the page to the InfiniteIndicator.
 * closeWindow dismisses the popup and records in preferences that the registration ad was shown.
 * The info button also goes through closeWindow, then logs an analytics event and opens AdActivity
 * on the tutorial URL.
 */
package com.pelveria.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.page.Page;

import com.pelveria.R;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.AdImageEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.AdActivity;
import com.pelveria.utils.PicassoLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册广告弹窗,关闭后记录已显示.
 */
public class RegistAdWindow implements View.OnClickListener{
    private Context context;
    private View popView;
    private PopupWindow popupWindow;
    private InfiniteIndicator mDefaultIndicator;
    private List<AdImageEntity.ResultEntity> imgList;
    private List<Page> imgPages = new ArrayList<>();
    private int imgIndex;

    public RegistAdWindow(Context context){
        this.context = context;

        popView = LayoutInflater.from(context).inflate(R.layout.ad_layout, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popView.findViewById(R.id.close_btn).setOnClickListener(this);
        popView.findViewById(R.id.ad_showInfoBtn).setOnClickListener(this);
        ((Button) popView.findViewById(R.id.ad_showInfoBtn)).setText("30秒学会身边惠企业用车");
        mDefaultIndicator = (InfiniteIndicator) popView.findViewById(R.id.adImgLL);
    }

    public void showWindow(View view) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);//显示PopupWindow
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        showImgs();
    }

    private void showImgs() {
        // The page's image comes from a bundled drawable rather than from a URL.
        imgPages.add(new Page("A", R.drawable.regist_ad));
        mDefaultIndicator.setImageLoader(new PicassoLoader());
        mDefaultIndicator.addPages(imgPages);
        mDefaultIndicator.setPosition(InfiniteIndicator.IndicatorPosition.Center_Bottom);
        mDefaultIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                imgIndex = position % 2;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void closeWindow() {
        if (popupWindow.isShowing()){
        popupWindow.dismiss();
            // The shown flag is saved only here, and only when the popup was on screen at the time
            // of the call.
            SharePreferenceHelper.saveRegistAd(context,true);
    }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn: {
                closeWindow();
            }
                break;
            case R.id.ad_showInfoBtn:
                closeWindow();
                // Records the button tap with the Umeng analytics agent under this event id before
                // leaving.
                MobclickAgent.onEvent(context,"CMP16_0001");
                Intent intent=new Intent(context, AdActivity.class);
                // The URL is a fixed base plus the tutorial path from CommonVariables, and ifRegAd
                // is passed as true alongside it.
                intent.putExtra("url", "http://app.autoservice.example/Cmp-Car-Web" + CommonVariables.WebUrl.TUTORIAL);
                intent.putExtra("ifRegAd",true);
                context.startActivity(intent);
                break;
        }
    }
}
