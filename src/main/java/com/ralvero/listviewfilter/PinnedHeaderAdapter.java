/*
 * Backs a PinnedHeaderListView by rendering header and item rows as two view types and disabling
 * header rows. It also tells the list whether the pinned header is hidden, fully shown or being
 * pushed up, and fills it with the nearest header text at or above the first visible row. As the
 * list's scroll listener it calls configureHeaderView on each scroll, so the pinned header follows
 * the rows. Subclasses change which rows are headers through isSection and how item rows look
 * through getItemView.
 */
package com.ralvero.listviewfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvero.listviewfilter.ui.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分组标题的列表适配器：listItems中listSectionPos位置的是分组标题(不可点击)，其余为条目。
 * 使用调用者传入的list，数据变化后调用notifyDataSetChanged
 */
public class PinnedHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        PinnedHeaderListView.IPinnedHeader {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;

    protected final LayoutInflater mInflater;
    /**
     * The caller's list itself is kept, so edits to it show after notifyDataSetChanged without
     * building a new adapter.
     */
    private final List<?> mListItems;
    private final List<Integer> mListSectionPos;

    /**
     * The public constructor takes only String items; subclasses use the protected constructor for
     * other item types.
     */
    public PinnedHeaderAdapter(Context context, ArrayList<String> listItems, ArrayList<Integer> listSectionPos) {
        this(context, (List<?>) listItems, listSectionPos);
    }

    protected PinnedHeaderAdapter(Context context, List<?> listItems, List<Integer> listSectionPos) {
        mInflater = LayoutInflater.from(context);
        mListItems = listItems;
        mListSectionPos = listSectionPos;
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle header and item rows separately, so a header view is
        // never handed back for an item row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected; because areAllItemsEnabled returns false, the
        // list asks about each row.
        return !isSection(position);
    }

    protected boolean isSection(int position) {
        // contains scans the list, so each call takes time linear in the number of headers.
        return mListSectionPos.contains(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isSection(position)) {
            // The header row view is cast straight to TextView, so section_row_view must inflate
            // to one.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.section_row_view, parent, false);
            }
            ((TextView) convertView).setText(String.valueOf(getItem(position)));
            return convertView;
        }
        return getItemView(position, convertView, parent);
    }

    /** 条目行：row_view，即一个TextView */
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_view, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(getItem(position)));
        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Out-of-range positions, and lists with no headers, hide the pinned header.
        if (position < 0 || position >= getCount() || mListSectionPos.isEmpty()) {
            return PINNED_HEADER_GONE;
        }
        // 下一行是分组标题时，悬停的标题被顶上去
        if (position + 1 < getCount() && isSection(position + 1)) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        // Walks up from position to the closest header: with headers at 0 and 5, position 7 shows
        // item 5's text. If no header is found, the header keeps its old text.
        for (int i = position; i >= 0; i--) {
            if (isSection(i)) {
                ((TextView) header).setText(String.valueOf(getItem(i)));
                return;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView has a pinned header to update; other lists are ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }
}
