/*
 * Caps the list's measured height at the value set by setListViewHeight, in pixels; a value of 0
 * or less leaves normal ListView measuring.
 */
package com.pelveria.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度不超过setListViewHeight所设值(px)的ListView
 */
public class MaxListView extends ListView {

    private int maxHeight;

    public MaxListView(Context context) {
        super(context);
    }

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListViewHeight(int height) {
        this.maxHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED spec, as inside a ScrollView, or one larger than the cap becomes
            // AT_MOST maxHeight. With a cap of 400, EXACTLY 600 becomes AT_MOST 400, while EXACTLY
            // 300 is left as it is.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
