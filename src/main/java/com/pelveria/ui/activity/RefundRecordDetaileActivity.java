/*
 * Displays one repayment record that RefundRecordActivity passes in as the serializable "mData"
 * extra, filling five text views from its fields. The billing-period text is rebuilt from the
 * bill_dates string.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.RefundRecordDetaileResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 还款明细
 */
public class RefundRecordDetaileActivity extends BaseActivity {

    @ViewInject(R.id.refund_record_detailt_title)
    TitleView mTitleView;

    @ViewInject(R.id.refund_record_detaile_order)
    TextView orderNoTv;
    @ViewInject(R.id.refund_record_detaile_time)
    TextView orderTimeTv;
    @ViewInject(R.id.refund_record_detaile_zhangqi)
    TextView orderZhangQiTv;
    @ViewInject(R.id.refund_record_detaile_allmoney)
    TextView orderAllMoneyTv;
    @ViewInject(R.id.refund_record_detaile_money)
    TextView orderMoneyTv;

    private RefundRecordDetaileResult.ResultEntity mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_record_detaile);
        ViewUtils.inject(this);
        mTitleView.titleTV.setText("还款明细");

        // Requires the "mData" extra; without it mData is null and the next line throws.
        mData = (RefundRecordDetaileResult.ResultEntity) getIntent().getSerializableExtra("mData");
        orderNoTv.setText(mData.getCredit_return_id());
        orderTimeTv.setText(mData.getActual_return_date());
        orderMoneyTv.setText(mData.getCurrent_period_should_amt() + "元");
        orderAllMoneyTv.setText(mData.getActual_return_amt() + "元");
        // 账期格式为 "起始,结束"，只有一期时两端相同
        String[] strDuration = mData.getBill_dates().split(",");
        // Each endpoint is split on "-", and only its first two parts are shown, each needing at
        // least two parts. For example "a-b-c,d-e-f" becomes "a-b期  d-e期".
        String[] strFront = strDuration[0].split("-");
        // With a single period there is no second element, so the first endpoint is reused and
        // both halves read the same.
        String[] strLater = (strDuration.length > 1 ? strDuration[1] : strDuration[0]).split("-");
        orderZhangQiTv.setText(strFront[0] + "-" + strFront[1] + "期  " + strLater[0] + "-" + strLater[1] + "期");

    }
}
