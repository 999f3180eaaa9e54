/*
 * Adds no behavior to PinnedHeaderListView; as a separate type it is the only list that
 * IndexContactBarView.setData accepts.
 */
package com.ralvero.listviewfilter.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 联系人列表(配合PinnedContactHeaderAdapter和IndexContactBarView)
 */
public class PinnedContactHeaderListView extends PinnedHeaderListView {

    public PinnedContactHeaderListView(Context context) {
        super(context);
    }

    public PinnedContactHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedContactHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
