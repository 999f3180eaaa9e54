/*
 * Lays children out left to right and wraps to a new row when the next child, margins included,
 * would pass the inner width. onMeasure and onLayout apply the same wrap test to the same non-GONE
 * children, so the measured height matches the rows that get placed. When isShowOneRow is set,
 * onMeasure stops at the first wrap and onLayout gives every later child an empty rect. Children
 * must carry MarginLayoutParams, which the generate and check overrides supply.
 */
package com.pelveria.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行。isShowOneRow为true(默认)时只显示第一行，
 * 改变后调用requestLayout
 */
public class FlowLayout extends ViewGroup {

    /**
     * Public, and read on each measure and layout pass; changing it alone does not start a new
     * layout.
     */
    public boolean isShowOneRow = true;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under UNSPECIFIED there is no width limit, so every child stays on one row. Otherwise
        // the limit is the spec size minus horizontal padding: 300 with 10 padding on each side
        // gives 280.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full parent spec with no used width, so its size
            // does not depend on which row it lands in.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test keeps a child wider than maxWidth on a row of its own instead
            // of wrapping before it. Example: with maxWidth 280, children of 100 and 150 make 250;
            // a next child of 50 gives 300 > 280, so it starts a new row.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                if (isShowOneRow) {
                    // Breaking here leaves later children unmeasured and leaves totalHeight at the
                    // first row only.
                    break;
                }
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last row, which the loop closes only on a wrap; with no visible children this
        // stays 0 and the height is just the padding.
        totalHeight += lineHeight;

        // EXACTLY keeps the given width; otherwise the width is the widest row plus padding,
        // capped at the spec size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the usable area in this view's own coordinates; it matches maxWidth from
        // onMeasure when the final width equals the measured one.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        boolean hidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Same wrap rule as onMeasure, with left > padding standing in for lineWidth > 0.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                // 只显示一行时，后面各行不摆放
                hidden = hidden || isShowOneRow;
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Once hidden is set it stays true, so every child after the first wrap is laid out as
            // an empty rect at the origin.
            if (hidden) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            // Row height is the tallest child plus its vertical margins, and it moves top down at
            // the next wrap.
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are copied when the incoming params already have them; otherwise only width and
        // height carry over.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
