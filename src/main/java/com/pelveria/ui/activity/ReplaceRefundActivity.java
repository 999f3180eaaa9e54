/*
 * Shows a to-be-repaid (待还款) list with a "确认" text added to the title bar's right area. The rows
 * come from three fixed amount strings built in onCreate; no request is made, and no click handler
 * is attached to the confirm text here.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 待还款列表页面
 */
public class ReplaceRefundActivity extends BaseActivity {

    @ViewInject(R.id.replace_refund_title)
    TitleView replaceRefundTitle;
    @ViewInject(R.id.replace_refund_listView)
    ListView mListView;

    List<String> mData;
    CommonAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_refund);
        ViewUtils.inject(this);
        replaceRefundTitle.titleTV.setText("待还款");

        // The confirm label is created in code and added to the title view's rightView container
        // rather than declared in the layout.
        TextView tvRight = new TextView(this);
        tvRight.setText("确认");
        // setTextSize with a single float argument uses scaled pixels, so 14 follows the user's
        // font-size setting.
        tvRight.setTextSize(14);
        tvRight.setTextColor(getResources().getColor(R.color.textColor4));
        replaceRefundTitle.rightView.addView(tvRight);

        mData = new ArrayList<>();
        // Three identical entries, so the list always shows three rows of "300.00".
        mData.add("300.00");
        mData.add("300.00");
        mData.add("300.00");

        mAdapter = new CommonAdapter<String>(ReplaceRefundActivity.this, mData, R.layout.replace_refund_item) {
            @Override
            public void convert(ViewHolder helper, String item) {
                // The string is shown exactly as stored, with no unit added.
                helper.setText(R.id.replace_refund_item_money, item);
            }
        };
        mListView.setAdapter(mAdapter);
    }
}
