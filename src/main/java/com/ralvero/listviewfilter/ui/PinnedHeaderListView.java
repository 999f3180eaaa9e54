/*
 * Hosts three extra views that are not list children: a pinned header, an index bar along the
 * right edge and a centered preview. It measures and lays them out after the list's own pass and
 * draws them over the rows in dispatchDraw, each only while its visible flag is set. If the
 * adapter implements IPinnedHeader, it sets the header's state on every layout and scroll through
 * configureHeaderView. Touches whose DOWN lands in the index bar's column go to the bar for the
 * rest of the gesture and never reach the list.
 */
package com.ralvero.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分组标题悬停在顶部、右侧带索引条、按索引条时中间显示所选字母的ListView
 */
public class PinnedHeaderListView extends ListView {

    /** 适配器告知悬停标题的状态并填写其内容 */
    public interface IPinnedHeader {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        /**
         * PUSHED_UP means the next row is a header, so the pinned header slides up as that row
         * reaches it.
         */
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position);
    }

    /**
     * Null when the adapter does not implement IPinnedHeader, which turns off header updates.
     */
    private IPinnedHeader mAdapter;
    private View mHeaderView;
    private boolean mHeaderVisible;

    private IndexBarView mIndexBarView;
    private boolean mIndexBarVisible = true;
    /**
     * Set on DOWN inside the bar and held until UP or CANCEL, so a drag that leaves the bar's
     * column still steers it.
     */
    private boolean mIndexBarTouching;

    private View mPreviewView;
    private boolean mPreviewVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        // A zero fading edge length turns off the edge fade at the top, where the header is drawn.
        setFadingEdgeLength(0);
        requestLayout();
    }

    public void setIndexBarView(IndexBarView indexBarView) {
        mIndexBarView = indexBarView;
        requestLayout();
    }

    public void setPreviewView(View previewView) {
        mPreviewView = previewView;
        requestLayout();
    }

    public void setIndexBarVisibility(boolean visible) {
        mIndexBarVisible = visible;
        // Only a redraw is needed, since the bar stays laid out; while hidden, dispatchTouchEvent
        // also stops sending touches to it.
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter leaves mAdapter null, so configureHeaderView returns early and the
        // header is never shown.
        mAdapter = adapter instanceof IPinnedHeader ? (IPinnedHeader) adapter : null;
        super.setAdapter(adapter);
    }

    /** 按第一可见行更新悬停标题 */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case IPinnedHeader.PINNED_HEADER_GONE:
                mHeaderVisible = false;
                break;
            case IPinnedHeader.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position);
                layoutHeader(0);
                mHeaderVisible = true;
                break;
            case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // The first visible row's bottom sets how far the header moves up. With a 40 px
                // header and a bottom at 25 the top is -15; once the bottom reaches 40 or more the
                // header sits at 0.
                int headerHeight = mHeaderView.getMeasuredHeight();
                // With no rows yet, the bottom defaults to the header height, which keeps the
                // header at 0.
                int bottom = firstView != null ? firstView.getBottom() : headerHeight;
                mAdapter.configurePinnedHeader(mHeaderView, position);
                layoutHeader(bottom < headerHeight ? bottom - headerHeight : 0);
                mHeaderVisible = true;
                break;
        }
        invalidate();
    }

    private void layoutHeader(int top) {
        // Laying out again only when the top moved or the width changed avoids a layout call on
        // every scroll.
        if (mHeaderView.getTop() != top || mHeaderView.getWidth() != mHeaderView.getMeasuredWidth()) {
            mHeaderView.layout(0, top, mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
    }

    /** 索引条按下时在中间显示text */
    public void setPreviewText(String text) {
        if (mPreviewView == null) {
            return;
        }
        // A preview that is not a TextView is still shown, but its content is left as it is.
        if (mPreviewView instanceof TextView) {
            ((TextView) mPreviewView).setText(text);
        }
        mPreviewVisible = true;
        invalidate();
    }

    public void hidePreview() {
        mPreviewVisible = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mIndexBarView != null) {
            // The bar is forced to the list's full measured height; its width comes from its own
            // layout params measured against the list's width spec.
            measureChild(mIndexBarView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        if (mPreviewView != null) {
            measureChild(mPreviewView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            // Puts the header back at the top, then reapplies the adapter's state, so any push-up
            // offset is restored after relayout.
            configureHeaderView(getFirstVisiblePosition());
        }
        if (mIndexBarView != null) {
            // The bar fills the right edge for the full height, and the preview is centered in the
            // list.
            mIndexBarView.layout(width - mIndexBarView.getMeasuredWidth(), 0, width, height);
        }
        if (mPreviewView != null) {
            int left = (width - mPreviewView.getMeasuredWidth()) / 2;
            int top = (height - mPreviewView.getMeasuredHeight()) / 2;
            mPreviewView.layout(left, top, left + mPreviewView.getMeasuredWidth(), top + mPreviewView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the header, the bar and the preview over the rows, in that
        // order.
        super.dispatchDraw(canvas);
        long drawingTime = getDrawingTime();
        if (mHeaderView != null && mHeaderVisible) {
            drawChild(canvas, mHeaderView, drawingTime);
        }
        if (mIndexBarView != null && mIndexBarVisible) {
            drawChild(canvas, mIndexBarView, drawingTime);
        }
        if (mPreviewView != null && mPreviewVisible) {
            drawChild(canvas, mPreviewView, drawingTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 索引条区域内的触摸交给索引条
        if (mIndexBarView != null && mIndexBarVisible) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Only the x range is tested, since the bar spans the whole height.
                mIndexBarTouching = ev.getX() >= mIndexBarView.getLeft() && ev.getX() < mIndexBarView.getRight();
            }
            if (mIndexBarTouching) {
                MotionEvent event = MotionEvent.obtain(ev);
                // Shifts the coordinates into the bar's own space, so its y maps to a section.
                event.offsetLocation(-mIndexBarView.getLeft(), -mIndexBarView.getTop());
                mIndexBarView.onTouchEvent(event);
                event.recycle();
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    mIndexBarTouching = false;
                }
                // Returning true without calling super keeps the list from scrolling while the bar
                // is being dragged.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
