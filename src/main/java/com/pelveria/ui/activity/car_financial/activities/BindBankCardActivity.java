/*
 * Shows the bank-card binding form. When the intent carries an account number, it becomes a
 * read-only view of the bound card. Bank name and reserved phone are shown as received, the card
 * number is masked, and the button reads "立即解绑". With no account number, the fields stay editable
 * and empty.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cmp.com.common.helper.StringUtil;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 绑定银行卡
 */

public class BindBankCardActivity extends BaseActivity {
    @ViewInject(R.id.bind_bank_card_number)
    EditText bindBankCardNum;
    @ViewInject(R.id.bind_bank_card_bankname)
    EditText bindBankName;
    @ViewInject(R.id.bind_bank_card_phone)
    EditText bindBankCardPhone;
    @ViewInject(R.id.bind_bank_card_sms_code)
    EditText bindBankCardSmsCode;
    @ViewInject(R.id.bind_bank_card_commit_apply)
    Button commitApplyBtn;
     private String repayAccountNo="";
    private String repayBankName="";
    private String reservePhone="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        ViewUtils.inject(this);
        // All three values come from intent extras, so any extra that is absent leaves its field
        // null.
        repayAccountNo=getIntent().getStringExtra("repayAccountNo");
        repayBankName=getIntent().getStringExtra("repayBankName");
        reservePhone=getIntent().getStringExtra("reservePhone");
        // A non-empty account number means a card is already bound, so the fields are made
        // non-focusable to prevent editing.
        if (!StringUtil.isNullOrEmpty(repayAccountNo)) {
            bindBankCardNum.setFocusable(false);
            bindBankCardPhone.setFocusable(false);
            bindBankName.setFocusable(false);
            bindBankName.setText(repayBankName);
            bindBankCardPhone.setText(reservePhone);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < repayAccountNo.length(); i++)
            {
                // Positions 3 through length-4 are replaced with "*", so the first three and last
                // three characters stay visible. For example, "1234567890" (length 10) masks
                // indices 3 to 6 and shows "123****890". A string of six or fewer characters is
                // shown unmasked.
                if (i >= 3 && i <= repayAccountNo.length() - 4)
                    sb.append("*");
                else
                    sb.append(repayAccountNo.charAt(i));
            }
            bindBankCardNum.setText(sb.toString());
            // In the bound state, the button label switches from applying to unbinding.
            commitApplyBtn.setText("立即解绑");
        }
    }
}
