/*
 * Shows the current repayment card from intent extras, with the bank name, the last four digits
 * and a bank icon. A button opens BindBankCardActivity and passes the same three extras on. The
 * card views are looked up by hand inside an included layout rather than injected.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cmp.com.common.helper.CommonMethods;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * desc   : 还款银行卡变更说明页
 */
public class CutBankCardActivity extends BaseActivity {

    TextView tvBankName;                    //银行名称
    TextView tvBankNumber;                  //银行卡号
    ImageView tvBankImg;                    //银行卡头像

    /**
     * The defaults are replaced by intent extras, which are null when missing.
     */
    private String repayAccountNo = "";
    private String repayBankName = "";
    private String reservePhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_bank_card);

        // Still needed so the @OnClick handler below is wired up.
        ViewUtils.inject(this);

        repayAccountNo = getIntent().getStringExtra("repayAccountNo");
        repayBankName = getIntent().getStringExtra("repayBankName");
        reservePhone = getIntent().getStringExtra("reservePhone");

        // The card views are found inside the cut_bank_card_layout view, not at the page root.
        View view = findViewById(R.id.cut_bank_card_layout);
        tvBankName = (TextView) view.findViewById(R.id.balance_withdraw_bank_name_item);
        tvBankNumber = (TextView) view.findViewById(R.id.balance_withdraw_bank_num_item);
        tvBankImg = (ImageView) view.findViewById(R.id.balance_withdraw_bank_img_item);

        tvBankName.setText(repayBankName);
        // Keeps the last four characters, so 12345678 becomes 尾号5678 储蓄卡. The account number must
        // have at least four characters, or substring throws.
        tvBankNumber.setText("尾号" + repayAccountNo.substring(repayAccountNo.length() - 4) + " 储蓄卡");
        // CommonMethods picks the icon resource from the bank name.
        tvBankImg.setImageResource(CommonMethods.setBankCarImg(repayBankName));

    }

    /**
     * desc 变更银行卡
     */
    @OnClick(R.id.bind_bank_card_cut)
    private void cutBankCardClick(View v) {
        // Forwards the current card and reserved phone so the binding page starts from the
        // existing details.
        Intent intent = new Intent(this, BindBankCardActivity.class);
        intent.putExtra("repayAccountNo", repayAccountNo);
        intent.putExtra("repayBankName", repayBankName);
        intent.putExtra("reservePhone", reservePhone);
        startActivity(intent);
    }

}
