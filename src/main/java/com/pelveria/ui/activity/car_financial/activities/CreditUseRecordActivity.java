/*
 * Shows the credit usage records passed in under key useRecord, or a no-data text when the list is
 * empty. setValues reads the list and switches visibility. It then binds a CommonAdapter whose
 * convert fills each row's name, amount and date and hides the divider on the last row.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * desc   : 用信记录页
 */
public class CreditUseRecordActivity extends BaseActivity {

    @ViewInject(R.id.credit_use_record_listview)
    ListView mRecordListView;                   //记录列表
    @ViewInject(R.id.use_record_no_data)
    TextView mRecordNoDataTv;                   //暂无内容


    /**
     * Read from the intent in setValues with no null check, so callers must supply the useRecord
     * extra.
     */
    private List<SearchCommitStateResult.UseRecordBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_use_record);

        ViewUtils.inject(this);

        setValues();
    }

    @Override
    public void setValues() {
        super.setValues();

        // Unchecked cast of the serializable extra to a record list.
        mData = (List<SearchCommitStateResult.UseRecordBean>) getIntent().getSerializableExtra("useRecord");
        // An empty list shows the no-data text and hides the list view, so no adapter is created.
        if (mData.size() <= 0) {
            mRecordNoDataTv.setVisibility(View.VISIBLE);
            mRecordListView.setVisibility(View.GONE);
        } else {
            // Each row is inflated from use_record_item and filled by convert.
            CommonAdapter<SearchCommitStateResult.UseRecordBean> mAdapter = new CommonAdapter<SearchCommitStateResult.UseRecordBean>(this, mData, R.layout.use_record_item) {
                @Override
                public void convert(ViewHolder helper, SearchCommitStateResult.UseRecordBean item) {

                    // Hides the divider only on the last row. With three records, position 2 hides
                    // it and positions 0 and 1 show it; both branches set visibility explicitly.
                    if (mData.size() > 0) {
                        if (helper.position == mData.size() - 1) {
                            helper.getView(R.id.use_record_item_line).setVisibility(View.GONE);
                        } else {
                            helper.getView(R.id.use_record_item_line).setVisibility(View.VISIBLE);
                        }
                    }

                    //使用列表
                    helper.setText(R.id.use_record_item_name, item.getName());
                    // Records whose name contains 申请授信 get a plus sign, so an amount of 5000 shows
                    // as +5000; other amounts are shown unchanged.
                    helper.setText(R.id.use_record_item_money,
                            item.getName().contains("申请授信")
                                    ? "+" + item.getUseAmount()
                                    : item.getUseAmount());
                    helper.setText(R.id.use_record_item_date, item.getUseDate());
                }
            };
            mRecordListView.setAdapter(mAdapter);
        }
    }
}
