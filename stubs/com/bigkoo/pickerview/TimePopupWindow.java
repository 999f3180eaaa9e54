// A small working replacement of the pickerview library's TimePopupWindow for this project: a bottom popup picking a day (from the shown date on), an hour and a minute.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.lib.PickerPanel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePopupWindow extends PopupWindow {

    public enum Type {
        DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /** How many days the day column offers, the shown date's day first. */
    private static final int DAYS = 7;

    private final PickerPanel panel;
    private final Calendar firstDay = Calendar.getInstance();
    private OnTimeSelectListener timeSelectListener;

    /**
     * The type argument is ignored, so the columns are always day, hour and minute; in the
     * pickerview library the type decides which wheels are shown.
     */
    public TimePopupWindow(Context context, Type type) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        panel = new PickerPanel(context, 3);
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
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getSelectedDate());
                }
            }
        });
        setContentView(panel);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    /**
     * Shows the picker with the given date chosen.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar shown = Calendar.getInstance();
        shown.setTime(date == null ? new Date() : date);
        firstDay.setTime(shown.getTime());
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);

        List<String> days = new ArrayList<String>();
        SimpleDateFormat dayFormat = new SimpleDateFormat("M月d日");
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < DAYS; i++) {
            days.add(i == 0 ? "今天" : i == 1 ? "明天" : dayFormat.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        PickerPanel.fill(panel.columns[0], days, 0);
        PickerPanel.fill(panel.columns[1], numbers(24, "点"), shown.get(Calendar.HOUR_OF_DAY));
        PickerPanel.fill(panel.columns[2], numbers(60, "分"), shown.get(Calendar.MINUTE));
        super.showAtLocation(parent, gravity, x, y);
    }

    private Date getSelectedDate() {
        Calendar picked = (Calendar) firstDay.clone();
        picked.add(Calendar.DAY_OF_MONTH, panel.columns[0].getValue());
        picked.set(Calendar.HOUR_OF_DAY, panel.columns[1].getValue());
        picked.set(Calendar.MINUTE, panel.columns[2].getValue());
        return picked.getTime();
    }

    private static List<String> numbers(int count, String unit) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            list.add((i < 10 ? "0" + i : String.valueOf(i)) + unit);
        }
        return list;
    }
}
