// A small working replacement of the pickerview library's OptionsPopupWindow for this project: a bottom popup with one to three linked option columns.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.lib.PickerPanel;

import java.util.ArrayList;
import java.util.List;

public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private PickerPanel panel;
    private ArrayList<String> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setPicker(ArrayList<String> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        int columnCount = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        panel = new PickerPanel(context, columnCount);
        panel.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(selected(0), selected(1), selected(2));
                }
            }
        });
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshColumns(picker == panel.columns[0] ? 1 : picker == panel.columns[1] ? 2 : 3);
            }
        };
        for (NumberPicker column : panel.columns) {
            column.setOnValueChangedListener(relink);
        }
        PickerPanel.fill(panel.columns[0], options1Items, 0);
        refreshColumns(1);
        setContentView(panel);
    }

    public void setSelectOptions(int option1) {
        if (panel != null && options1Items != null && option1 >= 0 && option1 < options1Items.size()) {
            panel.columns[0].setValue(option1);
            refreshColumns(1);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    private int selected(int column) {
        return column < panel.columns.length ? panel.columns[column].getValue() : 0;
    }

    /**
     * Refills the columns from the given one on (those after the one changed), from the items under the current choice of the
     * columns before it (the first child list when the columns are not linked).
     */
    private void refreshColumns(int from) {
        int o1 = linkage ? selected(0) : 0;
        if (from <= 1 && options2Items != null) {
            PickerPanel.fill(panel.columns[1], itemAt(options2Items, o1), 0);
        }
        if (from <= 2 && options3Items != null) {
            int o2 = linkage ? selected(1) : 0;
            PickerPanel.fill(panel.columns[2], itemAt(itemAt(options3Items, o1), o2), 0);
        }
    }

    private static <T> T itemAt(List<T> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }
}
