/*
 * Index bar for the contact list: setData takes mixed Object items, with section titles at the
 * positions in listSectionPos, and binds them the same way as the base String version.
 */
package com.ralvero.listviewfilter.ui;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * 联系人列表的分组索引条，listItems中分组处为字母
 */
public class IndexContactBarView extends IndexBarView {

    public IndexContactBarView(Context context) {
        super(context);
    }

    public IndexContactBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PinnedContactHeaderListView listView, ArrayList<Object> listItems, ArrayList<Integer> listSectionPos) {
        bind(listView, listItems, listSectionPos);
    }
}
