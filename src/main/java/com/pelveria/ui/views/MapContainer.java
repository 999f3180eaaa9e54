/*
 * Relays touches inside this container to the ScrollView given by setScrollView, so the scroll
 * view does not take over drags on the map. With no ScrollView set it adds nothing to normal touch
 * handling.
 */
package com.pelveria.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 放在ScrollView中的地图容器：在地图上拖动时不让ScrollView拦截触摸事件
 */
public class MapContainer extends RelativeLayout {

    private ScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asks the ScrollView not to intercept while a gesture is in progress and releases it on
        // UP or CANCEL. Returning false lets every event reach the map child.
        if (scrollView != null) {
            int action = ev.getAction();
            scrollView.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return false;
    }
}
