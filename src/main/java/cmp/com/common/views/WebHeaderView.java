/*
 * Header for web pages: the back view replays a back key press into the hosting Activity, and
 * closeBtn finishes it outright. Both find the Activity through TitleView.getActivity and do
 * nothing when there is none.
 */
package cmp.com.common.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmp.com.common.R;

/**
 * H5页面标题栏：返回键按系统返回键处理(由页面决定网页后退或关闭)，关闭键默认关闭页面
 */
public class WebHeaderView extends LinearLayout {

    public TextView titleTV;
    public View closeBtn;

    public WebHeaderView(Context context) {
        this(context, null);
    }

    public WebHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.webhearder_layout, this, true);
        titleTV = (TextView) findViewById(R.id.titleTV);
        closeBtn = findViewById(R.id.closeBtn);

        findViewById(R.id.backView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = TitleView.getActivity(getContext());
                if (activity != null) {
                    // Both down and up are sent, as with a real key press, so whatever back
                    // handling the Activity has, such as going back in web history, runs as if the
                    // hardware key were pressed.
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = TitleView.getActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}
