/*
 * Displays one repayment instalment that the caller passes as a serializable extra. onCreate fills
 * the labels from the bean in one pass: the period number, the due date, the amount, principal and
 * interest, and the real repayment date. It then turns the status code into a label and, for
 * overdue instalments, shows the overdue rows. Nothing is refreshed after onCreate, so the screen
 * reflects the bean as it was when the activity was started.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmp.com.common.helper.StringUtil;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AccountDetaileActivity extends BaseActivity {
    @ViewInject(R.id.account_detaile_name_num)
    TextView accountDetaileNameNum;
    @ViewInject(R.id.account_item_state)
    TextView accountDetaileState;
    @ViewInject(R.id.account_detaile_date)
    TextView accountDetaileDate;
    @ViewInject(R.id.account_detaile_amount)
    TextView accountDetaileAmount;
    @ViewInject(R.id.account_detaile_should_money)
    TextView accountDetaileShouldMOney;
    @ViewInject(R.id.account_detaile_interest_money)
    TextView accountDetaileShouldInterestMoney;
    @ViewInject(R.id.account_detaile_refund_date)
    TextView accountDetaileRefundDate;
    @ViewInject(R.id.account_detaile_more_days)
    TextView accountDetaileMoreDays;
    @ViewInject(R.id.account_detaile_fine)
    TextView accountDetaileFine;
    /**
     * Set once in onCreate from the "accountDetaile" extra, and every label below is read from it.
     */
    private SearchCommitStateResult.CarRepayDetailBean carRepayDetailBean;
    @ViewInject(R.id.account_more_days_layout)
    LinearLayout accountMoreDaysLayout;
    @ViewInject(R.id.account_more_money_layout)
    LinearLayout accountMoreMoneyLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detaile);
        ViewUtils.inject(this);
        // The caller must put a CarRepayDetailBean under "accountDetaile", because every following
        // line reads from this cast result.
        carRepayDetailBean= (SearchCommitStateResult.CarRepayDetailBean) getIntent().getSerializableExtra("accountDetaile");
        // Wraps the cycle number as a period label: a cycle of 3 is shown as "第3期".
        accountDetaileNameNum.setText("第"+carRepayDetailBean.getRepayCycle()+"期");
        // Keeps only the text before the first space of the repay-date string and drops whatever
        // follows it.
        String dateSubString=carRepayDetailBean.getRepayDateString().substring(0,carRepayDetailBean.getRepayDateString().indexOf(" "));
        accountDetaileDate.setText(dateSubString);
        accountDetaileAmount.setText(carRepayDetailBean.getRepayAmount());
        accountDetaileShouldMOney.setText(carRepayDetailBean.getRepayPrincipal());
        accountDetaileShouldInterestMoney.setText(carRepayDetailBean.getRepayInterest());
        // These start empty, so a missing value leaves its label blank and no unit is appended to
        // it.
        String realRepayDateString="";
        String overDueDayString="";
        String overDueInterestString="";
        // The real repayment date is shown as received, or left blank when StringUtil reports it
        // null or empty.
        if (!StringUtil.isNullOrEmpty(carRepayDetailBean.getRealRepayDateString())){
            realRepayDateString=carRepayDetailBean.getRealRepayDateString();
        }
        accountDetaileRefundDate.setText(realRepayDateString);
        // Status codes map to labels: "4" is repaid, "5" is overdue, "2" is being deducted, "3" is
        // deduction failed, and any other value is unpaid. Only "4" and "5" change the text
        // colour, so the other labels keep the layout's colour.
        if (carRepayDetailBean.getRepayStatus().equals("4")){
            accountDetaileState.setText("已还款");
            accountDetaileState.setTextColor(getResources().getColor(R.color.textColor2));

        }else if (carRepayDetailBean.getRepayStatus().equals("5")){
            accountDetaileState.setText("逾期中");
            accountDetaileState.setTextColor(getResources().getColor(R.color.textColor10));
        }else if (carRepayDetailBean.getRepayStatus().equals("2")){
            accountDetaileState.setText("扣款中");
        }else if (carRepayDetailBean.getRepayStatus().equals("3")){
            accountDetaileState.setText("扣款失败");
        }else{
            accountDetaileState.setText("未还款");
        }
        // The overdue-days and fine rows are made visible only for status "5". The units 天 and 元
        // are appended only when a value is present.
        if (carRepayDetailBean.getRepayStatus().equals("5")){
            accountMoreDaysLayout.setVisibility(View.VISIBLE);
            accountMoreMoneyLayout.setVisibility(View.VISIBLE);
            if (!StringUtil.isNullOrEmpty(carRepayDetailBean.getOverDueDay())){
                overDueDayString=carRepayDetailBean.getOverDueDay()+"天";
            }
            accountDetaileMoreDays.setText(overDueDayString);
            if (!StringUtil.isNullOrEmpty(carRepayDetailBean.getOverDueInterestString())){
                overDueInterestString=carRepayDetailBean.getOverDueInterestString()+"元";
            }
            accountDetaileFine.setText(overDueInterestString);
        }
    }
}
