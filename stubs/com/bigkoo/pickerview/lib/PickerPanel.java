// A small working replacement of the pickerview library for this project: the popup body both pickers share, a cancel/confirm bar over one to three NumberPicker columns.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class PickerPanel extends LinearLayout {

    public final TextView cancelView;
    public final TextView confirmView;
    public final NumberPicker[] columns;

    public PickerPanel(Context context, int columnCount) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * density);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setBackgroundColor(0xFFF2F2F2);
        cancelView = barButton(context, "取消", pad);
        confirmView = barButton(context, "确定", pad);
        View gap = new View(context);
        bar.addView(cancelView);
        bar.addView(gap, new LayoutParams(0, 1, 1));
        bar.addView(confirmView);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        columns = new NumberPicker[columnCount];
        for (int i = 0; i < columnCount; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            columns[i] = picker;
            row.addView(picker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView barButton(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(0xFF057DFF);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad * 2 / 3, pad, pad * 2 / 3);
        return view;
    }

    /**
     * Shows the items in a column and selects the given index (kept within the items).
     */
    public static void fill(NumberPicker picker, List<String> items, int selected) {
        String[] values = items == null || items.isEmpty() ? new String[]{""} : items.toArray(new String[items.size()]);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        picker.setEnabled(items != null && !items.isEmpty());
    }
}
