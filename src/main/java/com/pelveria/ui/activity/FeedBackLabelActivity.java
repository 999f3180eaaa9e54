/*
 * Lists a fixed set of feedback categories and returns the one the user taps. setValues binds each
 * string to a row's text view. setViews adds a click handler that puts the tapped string in the
 * "label" extra, sets result code 101 and closes the screen.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Arrays;
import java.util.List;

public class FeedBackLabelActivity extends BaseActivity {
    @ViewInject(R.id.labelListView)
    private ListView labelListView;

    private CommonAdapter<String> commonAdapter;
    /**
     * The list order is the display order. The click position indexes straight into this list.
     */
    private List<String> lableList = Arrays.asList("订单行程", "系统使用", "活动优惠", "支付发票", "账号管理", "其他");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_label);
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        commonAdapter = new CommonAdapter<String>(FeedBackLabelActivity.this, lableList, R.layout.item_feedback_label) {
            @Override
            public void convert(ViewHolder helper, String item) {
                TextView lableTV = (TextView) helper.getView(R.id.feedback_labelTV);
                lableTV.setText(item);
            }
        };
        // The adapter shows this same list, so a row's position matches its index here.
        labelListView.setAdapter(commonAdapter);
    }

    @Override
    public void setViews() {
        super.setViews();
        labelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("label",lableList.get(position));
                // FeedBackActivity applies the label only for result code 101.
                setResult(101,intent);
                finish();
            }
        });
    }
}
