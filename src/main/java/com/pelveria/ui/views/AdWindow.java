/*
 * Shows a full-screen popup carousel of ad images and opens the chosen ad's link in AdActivity.
 * The caller passes the ad entries to setShowContent, then calls showWindow, which shows the popup
 * and only then fills the InfiniteIndicator with one page per entry. A page-change listener keeps
 * imgIndex in step with the visible slide, and the info button uses that index to pick which
 * entry's link to open.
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
import android.widget.PopupWindow;

import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.page.Page;

import com.pelveria.R;
import com.pelveria.entity.AdImageEntity;
import com.pelveria.ui.activity.AdActivity;
import com.pelveria.utils.AdRuleUtil;
import com.pelveria.utils.PicassoLoader;

import java.util.ArrayList;
import java.util.List;

public class AdWindow implements View.OnClickListener {
    private Context context;
    private View popView;
    private PopupWindow popupWindow;
    private InfiniteIndicator mDefaultIndicator;
    private List<AdImageEntity.ResultEntity> imgList;
    private List<Page> imgPages = new ArrayList<>();
    /**
     * Index into imgList of the slide in view. It stays 0 until a page is selected, so the info
     * button opens the first entry by default.
     */
    private int imgIndex = 0;

    public AdWindow(Context context) {
        this.context = context;

        popView = LayoutInflater.from(context).inflate(R.layout.ad_layout, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popView.findViewById(R.id.close_btn).setOnClickListener(this);
        popView.findViewById(R.id.ad_showInfoBtn).setOnClickListener(this);
        mDefaultIndicator = (InfiniteIndicator) popView.findViewById(R.id.adImgLL);
    }

    /**
     * Must be called before showWindow, because showImgs iterates this list and the page listener
     * divides by its size.
     */
    public void setShowContent(List<AdImageEntity.ResultEntity> imgList) {
        this.imgList = imgList;
    }

    public void showWindow(View view) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);//显示PopupWindow
        // Focus and outside-touch flags are set after showAtLocation, so update() is needed to
        // apply them to the popup already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        showImgs();
    }

    private void showImgs() {
        for (AdImageEntity.ResultEntity s : imgList) {
            // Each page carries the entry's link URL and an image URL built from the upload folder
            // plus the path segment that AdRuleUtil picks for this context.
            imgPages.add(new Page(s.getLinkurl(), "http://app.autoservice.example/upload_files/" + AdRuleUtil.getImgSize(s, context)));
        }
        mDefaultIndicator.setImageLoader(new PicassoLoader());
        mDefaultIndicator.addPages(imgPages);
        mDefaultIndicator.setPosition(InfiniteIndicator.IndicatorPosition.Center_Bottom);
        mDefaultIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The indicator's positions keep growing as it loops, so the modulo maps them back
                // to a list index; with 3 entries, position 7 gives 1.
                imgIndex = position % imgList.size();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    public void closeWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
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
                // Closes first, then opens AdActivity with the current slide's link in the "url"
                // extra.
                closeWindow();
                Intent intent=new Intent(context, AdActivity.class);
                intent.putExtra("url",imgList.get(imgIndex).getLinkurl());
                context.startActivity(intent);
                break;
        }
    }
}
