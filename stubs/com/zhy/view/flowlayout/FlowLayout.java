// A small working replacement of the zhy flowlayout library for this project: lays its children out left to right, wrapping into rows (the app's own FlowLayout, showing every row).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.pelveria.ui.views.FlowLayout {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isShowOneRow = false;
    }
}
