/*
 * Shows the wallet balance, the gift balance and the wallet transactions grouped under month
 * headers. Each onResume calls setValues, which requests the balance through BalanceService and
 * attaches a new adapter over the shared balanceList. When a successful response arrives,
 * BalanceSubscriber hands it to reFreshViews. That method formats both amounts, rebuilds
 * balanceList with Calendar headers placed before each month's first row, and refreshes the
 * adapter.
 */
package com.pelveria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.PinnedSectionListView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.BalanceResEntity;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.BalanceService;
import com.pelveria.ui.adapters.BalanceAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//余额账户
public class BalanceActivity extends BaseActivity {

    @ViewInject(R.id.balance_account_tv)
    TextView balance_account_tv;                //钱包余额账户

    @ViewInject(R.id.give_balance_account_tv)
    TextView give_balance_account_tv;           //赠送余额

    @ViewInject(R.id.balance_account_list)
    PinnedSectionListView balanceListView;      //钱包流水列表

    private BalanceAdapter balanceAdapter;
    /**
     * Holds Calendar section headers and ResultEntity rows in display order. It is cleared and
     * refilled on each successful response.
     */
    private List<Object> balanceList = new ArrayList<>();  //分区数据

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the amounts each time the screen comes back into view,
        // for example after the recharge screen closes.
        setValues();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ViewUtils.inject(this);
    }

    @Override
    public void setValues() {
        super.setValues();

        try {
            BalanceService.getBalance(new BalanceSubscriber(this)); //获取钱包余额
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new adapter is built on every setValues call, but always over the same balanceList
        // instance. reFreshViews refreshes whichever adapter is current at that point.
        balanceAdapter = new BalanceAdapter(this, balanceList);
        balanceListView.setAdapter(balanceAdapter);
    }

    @Override
    public void setViews() {
        super.setViews();
    }

    @OnClick(R.id.balance_account_recharge_btn)
    void onRechargeClick(View view) {
        // 充值
        startActivity(new Intent(BalanceActivity.this,RechargeActivity.class));
    }

    //设置页面数据
    private void reFreshViews(BalanceResEntity body) throws Exception {

        balanceList.clear();
        // The pattern ##0.00 always shows two decimals and at least one integer digit: 5 becomes
        // 5.00 and 0.5 becomes 0.50.
        DecimalFormat fnum = new DecimalFormat("##0.00");       //金额保留两位小数
        // parseDouble throws on a null or non-numeric value. The exception reaches next(), which
        // prints it, so the adapter refresh is skipped after the list was already cleared.
        balance_account_tv.setText(fnum.format(Double.parseDouble(body.getBalance())));
        give_balance_account_tv.setText(fnum.format(Double.parseDouble(body.getGive_balance())));

        if (body.getResult().size()>0){ //有钱包流水的时候
            gererateData(body);
        }
        balanceAdapter.refresh(balanceList); //刷新列表
    }

    //分区listview
    private void gererateData(BalanceResEntity body) throws Exception {
        // The cast requires getResult to return an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList<BalanceResEntity.ResultEntity> sourceList = (ArrayList<BalanceResEntity.ResultEntity>)body.getResult();

        // Each row is compared with the row after it, and the loop stops before the last row.
        // Example: rows dated March, March, April give header(March), r0, r1, header(April), r2.
        for(int i = 0; i < sourceList.size()-1; i++) {
            SimpleDateFormat   format   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(sourceList.get(i).getRechargeTime());
            Date tempDate = format.parse(sourceList.get(i+1).getRechargeTime());

            //日历
            Calendar calendar = Calendar.getInstance();
            Calendar tempCal = Calendar.getInstance();

            calendar.setTime(date);
            tempCal.setTime(tempDate);

            if(i == 0) { //第一个item放section
                balanceList.add(calendar);
            }
            balanceList.add(sourceList.get(i));

            //判断月份是否相等,相等：放在同一个月。
            if(calendar.get(Calendar.MONTH) != tempCal.get(Calendar.MONTH) || calendar.get(Calendar.YEAR) != tempCal.get(Calendar.YEAR)) {
                balanceList.add(tempCal);
            }

        }
        // With a single row the loop body never runs, so the header for that row is added here.
        if (sourceList.size() == 1) { //只有一个item时放section
            Calendar onlyCal = Calendar.getInstance();
            onlyCal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sourceList.get(0).getRechargeTime()));
            balanceList.add(onlyCal);
        }
        // The last row is appended in every case, because the loop stops one short of it.
        balanceList.add(sourceList.get(sourceList.size()-1));
    }

    //网络请求
    private class BalanceSubscriber extends DefaultSubscriber<BalanceResEntity> {

        public BalanceSubscriber(Context context) {
            super(context);
        }

        @Override
        public void next(BalanceResEntity body) {
            if (SuccessHelper.success(body)) {
                try {
                    reFreshViews(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A failed response shows the server message and leaves the current list
                // unchanged.
                ToastHelper.showToast(BalanceActivity.this, body.getMsg());
            }
        }

        @Override
        public void error() {
            ToastHelper.showToast(BalanceActivity.this, "网络错误");
        }
    }

}
