/*
 * Draws a copy of a section header over the top of the list. The internal scroll listener runs on
 * each scroll, passes the event on to any listener set from outside, then calls updatePinnedView.
 * That method finds the nearest row at or above the first visible one whose view type the adapter
 * marks as pinned, builds a view for it when the section changed, and works out how far the next
 * pinned row pushes it up. dispatchDraw then paints that view after the children. The adapter
 * observer and setAdapter reset the cached position so the header is rebuilt after data changes.
 */
package cmp.com.common.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停的ListView：适配器标明为pinned的行类型滚到顶部时停在顶部，被下一个分组标题顶出
 */
public class PinnedSectionListView extends ListView {

    /**
     * The set adapter must implement this; when it does not, updatePinnedView clears the pinned
     * view and nothing is drawn.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /** 该类型的行是否悬停 */
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Listener passed to setOnScrollListener. The real registration stays with mOnScrollListener,
     * which forwards each event here.
     */
    private OnScrollListener mDelegateScrollListener;
    /**
     * Detached view drawn over the list; null when nothing is pinned.
     */
    private View mPinnedView;
    /**
     * Adapter position mPinnedView was built for; -1 forces a rebuild on the next scroll update.
     */
    private int mPinnedPosition = -1;
    /**
     * Vertical drawing offset for the pinned view, zero or negative.
     */
    private int mTranslateY;

    /**
     * Any data change may move or alter header rows, so the cached position is dropped and the
     * next scroll update builds a new view.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mPinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            mPinnedPosition = -1;
        }
    };

    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mDelegateScrollListener != null) {
                mDelegateScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mDelegateScrollListener != null) {
                mDelegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        // Registered through super so the override below does not store it as the delegate.
        super.setOnScrollListener(mOnScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mOnScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(mOnScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mDelegateScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves to the new adapter so the old one can no longer reset the cache.
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(mDataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        mPinnedView = null;
        mPinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || visibleItemCount == 0) {
            mPinnedView = null;
            return;
        }
        int section = firstVisibleItem;
        // Walks back to the nearest pinned row; e.g. first visible 7 with headers at 0 and 5 gives
        // section 5.
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // No header at or above the top row, so nothing is drawn.
        if (section < 0) {
            mPinnedView = null;
            invalidate();
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            // getView gets no convert view, so no row the list is showing is reused for the
            // overlay.
            View view = adapter.getView(section, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Width is fixed to the list's content width and height left unspecified so the header
            // takes its natural height; it is laid out at the origin because dispatchDraw
            // translates the canvas.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            mPinnedView = view;
            mPinnedPosition = section;
        }
        // 下一个分组标题把悬停的标题往上顶
        mTranslateY = 0;
        // Child i is position firstVisibleItem + i, and the first later pinned row decides the
        // push. E.g. pinned height 40 and next header top 25 gives mTranslateY -15, drawing the
        // header 15 px above the top; if that top is 40 or more, the offset stays 0.
        for (int i = 1; i < getChildCount() && firstVisibleItem + i < adapter.getCount(); i++) {
            if (isPinned(adapter, firstVisibleItem + i)) {
                int nextTop = getChildAt(i).getTop() - getPaddingTop();
                if (nextTop < mPinnedView.getHeight()) {
                    mTranslateY = nextTop - mPinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the header covers the rows under it, shifted by the padding
        // and the push offset.
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
            drawChild(canvas, mPinnedView, getDrawingTime());
            canvas.restore();
        }
    }
}
