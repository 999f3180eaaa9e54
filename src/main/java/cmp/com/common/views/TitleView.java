/*
 * Title bar that inflates its own layout into itself, takes the title and an optional right-side
 * label from XML attributes, and wires the back view to finish the hosting Activity. getActivity
 * is also used by WebHeaderView to find that Activity from a wrapped context.
 */
package cmp.com.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmp.com.common.R;

/**
 * 标题栏：返回键(默认关闭所在Activity)、标题(middle)、右侧容器(right为其文字)、底部分隔线
 */
public class TitleView extends LinearLayout {

    public TextView titleTV;
    public View backView;
    public ViewGroup rightView;
    public View bottomLine;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.title_layout, this, true);
        titleTV = (TextView) findViewById(R.id.titleTV);
        backView = findViewById(R.id.backView);
        rightView = (ViewGroup) findViewById(R.id.rightView);
        bottomLine = findViewById(R.id.title_bottom_line);

        // Either attribute may be absent, in which case the inflated layout's defaults stay.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        String middle = a.getString(R.styleable.TitleView_middle);
        String right = a.getString(R.styleable.TitleView_right);
        a.recycle();
        if (middle != null) {
            titleTV.setText(middle);
        }
        if (right != null) {
            // The right label copies the title's color state list so both match.
            TextView rightTV = new TextView(context);
            rightTV.setText(right);
            rightTV.setTextColor(titleTV.getTextColors());
            rightView.addView(rightTV);
        }

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is resolved at click time; if no Activity is found, the click does
                // nothing.
                Activity activity = getActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity; e.g. a theme wrapper around an
     * Activity needs one getBaseContext step. Returns null when the chain ends at a context that
     * is neither.
     */
    static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
