/*
 * Displays the number, amount and apply time of a single prepay card passed in through the intent
 * extra "cardDetail". setValues must run before setViews, because setViews reads the entity that
 * setValues pulls from the intent.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.PrePayCardResEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrePayCardDetailActivity extends BaseActivity {

    @ViewInject(R.id.Detail_prePayCardAmountTV)
    TextView Detail_prePayCardAmountTV;
    @ViewInject(R.id.Detail_prePayCardNumTV)
    TextView Detail_prePayCardNumTV;
    @ViewInject(R.id.Detail_prePayCardDateTV)
    TextView Detail_prePayCardDateTV;

    PrePayCardResEntity.ResultEntity resultEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pre_pay_card_detail);

        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();

        // The key must match the one PrePayCardRecordActivity uses when it starts this screen from
        // a list tap.
        resultEntity = (PrePayCardResEntity.ResultEntity) this.getIntent().getSerializableExtra("cardDetail");

    }

    @Override
    public void setViews() {
        super.setViews();

        String mCardAcount = getResources().getString(R.string.prepay_card_detail_amount);
        // The card amount is substituted into the string resource's format placeholder.
        mCardAcount = String.format(mCardAcount, resultEntity.getAmount());

        Detail_prePayCardNumTV.setText(resultEntity.getCardnum());
        Detail_prePayCardAmountTV.setText(mCardAcount);
        Detail_prePayCardDateTV.setText(formatTime(resultEntity.getApplytime()));

    }

    //将时间戳转换成日期
    private String formatTime(String time) {
        // applytime is parsed as epoch milliseconds; a non-numeric string throws
        // NumberFormatException. For example, "0" gives 1970-01-01 00:00:00 UTC, shown in the
        // device's time zone.
        Date curDate = new Date();
        curDate.setTime(Long.parseLong(time));

        // A new formatter is built on each call, using the device's default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(curDate);
    }


}
