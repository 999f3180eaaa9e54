/*
 * Draws each section title from the shared lists as evenly spaced text down its height and maps a
 * touch's y position to a section. While pressed it shades its background, moves the bound list to
 * that section's row and shows the title as a preview; on release it hides the preview. bind must
 * run before touches do anything. The lists stay the caller's, so edits to them change the bar on
 * its next draw.
 */
package com.ralvero.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvero.listviewfilter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表右侧的分组索引条：按下或滑动到某一分组时列表跳到该分组并显示其字母
 */
public class IndexBarView extends View {

    private PinnedHeaderListView mListView;
    private List<?> mListItems;
    private List<Integer> mListSectionPos;

    /**
     * Blank space above and below the letters; the sections share the height between the two
     * margins.
     */
    private final float mMargin;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mTouched;

    public IndexBarView(Context context) {
        this(context, null);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMargin = getResources().getDimension(R.dimen.index_bar_view_margin);
        mPaint.setTextSize(getResources().getDimension(R.dimen.index_bar_view_text_size));
        mPaint.setColor(getResources().getColor(R.color.color_black_light));
    }

    /** listItems、listSectionPos使用调用者的list，列表数据变化后索引随之变化 */
    public void setData(PinnedHeaderListView listView, ArrayList<String> listItems, ArrayList<Integer> listSectionPos) {
        bind(listView, listItems, listSectionPos);
    }

    protected void bind(PinnedHeaderListView listView, List<?> listItems, List<Integer> listSectionPos) {
        mListView = listView;
        mListItems = listItems;
        mListSectionPos = listSectionPos;
    }

    private float getSectionHeight() {
        // Every section gets an equal slice, and both callers check for an empty section list
        // first, so this never divides by zero. Height 520, margin 10 and 25 sections give 20 px
        // each.
        return (getHeight() - 2 * mMargin) / mListSectionPos.size();
    }

    private String getSectionText(int index) {
        // A section index maps through listSectionPos to the item that holds its title.
        return String.valueOf(mListItems.get(mListSectionPos.get(index)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mListSectionPos == null || mListSectionPos.isEmpty()) {
            return;
        }
        if (mTouched) {
            // mTouched is set by onTouchEvent while a finger is on the bar.
            canvas.drawColor(getResources().getColor(R.color.color_gray_light));
        }
        float sectionHeight = getSectionHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mListSectionPos.size(); i++) {
            String text = getSectionText(i);
            float x = (getWidth() - mPaint.measureText(text)) / 2;
            // Centers the text vertically in its slice: ascent is negative, so subtracting ascent
            // and descent yields the baseline offset.
            float y = mMargin + sectionHeight * i + (sectionHeight - fm.ascent - fm.descent) / 2;
            canvas.drawText(text, x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListView == null || mListSectionPos == null || mListSectionPos.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mTouched = true;
                // Touches above the first slice or below the last are clamped to the ends. With 20
                // px slices and a margin of 10, y = 55 gives (55 - 10) / 20 = 2.25, so index 2.
                int index = (int) ((event.getY() - mMargin) / getSectionHeight());
                index = Math.max(0, Math.min(index, mListSectionPos.size() - 1));
                mListView.setSelection(mListSectionPos.get(index));
                mListView.setPreviewText(getSectionText(index));
                break;
            default:
                // Any other action, such as UP or CANCEL, clears the shading and hides the
                // preview.
                mTouched = false;
                mListView.hidePreview();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to the bar.
        return true;
    }
}
