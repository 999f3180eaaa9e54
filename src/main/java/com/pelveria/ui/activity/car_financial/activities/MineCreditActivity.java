/*
 * Shows the user's credit amount, expiry date and bank-card binding state, all read from intent
 * extras in onCreate. The three click handlers route to other screens: the card row opens
 * CutBankCardActivity or BindBankCardActivity depending on the state label, and the account and
 * usage rows pass extras straight through to MineAccountActivity and CreditUseRecordActivity.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmp.com.common.helper.StringUtil;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MineCreditActivity extends BaseActivity {
    @ViewInject(R.id.personal_credit_money)
    TextView mineCreditAmount;
    @ViewInject(R.id.personal_credit_money_date)
    TextView mineCreditDueDate;
    @ViewInject(R.id.mine_credit_mine_card_state)
    TextView mineCreditMineCardState;

    private String repayAccountNo = "";
    private String repayBankName = "";
    private String reservePhone = "";
    private String creditAmount ;
    private String dueDate ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_credit);
        ViewUtils.inject(this);
        creditAmount = getIntent().getStringExtra("creditAmount");
        dueDate = getIntent().getStringExtra("dueDate");
        repayAccountNo = getIntent().getStringExtra("repayAccountNo");
        repayBankName = getIntent().getStringExtra("repayBankName");
        reservePhone = getIntent().getStringExtra("reservePhone");
        // A card counts as bound only when a non-empty repayment account number was passed; the
        // unbound label also gets its own colour.
        if (StringUtil.isNullOrEmpty(repayAccountNo)){
            mineCreditMineCardState.setText("未绑定");
            mineCreditMineCardState.setTextColor(getResources().getColor(R.color.textColor5));
        }else {
            mineCreditMineCardState.setText("已绑定");
        }
        mineCreditAmount.setText(creditAmount);
        mineCreditDueDate.setText("有效期至"+dueDate);
    }

    @OnClick(R.id.mine_credit_my_bank_cart_layout)
    private void bindBankCardClick(View v){
        // The choice is made by comparing the label text set in onCreate, so that text and this
        // comparison must stay the same string.
        if (mineCreditMineCardState.getText().toString().equals("已绑定")){
            Intent intent = new Intent(MineCreditActivity.this,CutBankCardActivity.class);
            intent.putExtra("repayAccountNo",repayAccountNo);
            intent.putExtra("repayBankName",repayBankName);
            intent.putExtra("reservePhone",reservePhone);
            startActivity(intent);
        } else {
            // BindBankCardActivity receives no extras from this screen.
            Intent intent = new Intent(MineCreditActivity.this,BindBankCardActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.mine_credit_mine_account_layout)
    private void mineAccountClick(View v){
        Intent intent = new Intent(MineCreditActivity.this,MineAccountActivity.class);
        // The order and repayment extras are passed on unchanged; MineAccountActivity falls back
        // to its no-data view when "buyCarInfo" is missing or has an empty brand.
        intent.putExtra("buyCarInfo",getIntent().getSerializableExtra("buyCarInfo"));
        intent.putExtra("accountInfo",getIntent().getSerializableExtra("accountInfo"));
        startActivity(intent);
    }

    @OnClick(R.id.mine_credit_credit_use_record_layout)
    private void creditUseRecordClick(View v){
        Intent intent = new Intent(MineCreditActivity.this,CreditUseRecordActivity.class);
        intent.putExtra("useRecord",getIntent().getSerializableExtra("useRecord"));
        startActivity(intent);
    }
}
