/*
 * Shows the signed-in driver's account balance and transaction history, with a title-bar button
 * that opens the withdraw screen. onCreate binds the views, adds the title button and attaches an
 * adapter backed by mData. Each onResume fetches the account from the service in the background.
 * On success it formats the balance into the text view and replaces mData's contents in place, so
 * the existing adapter redraws.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.DriverAccountReq;
import com.pelveria.entity.DriverAccountRes;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalAccountActivity extends BaseActivity {
	@ViewInject(R.id.personalAccountTitle)
	TitleView personalAccountTitle;
	
	@ViewInject(R.id.personal_account_money)
	TextView personalAccountMoney;

	@ViewInject(R.id.personal_account_lv)
	ListView accountListView;

	CommonAdapter<DriverAccountRes.OrderListEntity> mAdapter;

	List<DriverAccountRes.OrderListEntity> mData;
	
	
	/**
	 * Holds the most recent successful response and stays null until the first successful load.
	 */
	DriverAccountRes driverAccountResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_account);
		ViewUtils.inject(this);
		// Both calls use injected views, so they must come after ViewUtils.inject; setValues
		// attaches the adapter that loadAccount later fills.
		setViews();
		setValues();

	}

	@Override
	public void setViews() {
		super.setViews();

		// The button is inflated with no parent and then added to the title's right-hand
		// container.
		TextView getMoneyTv = (TextView) getLayoutInflater().inflate(
				R.layout.right_title_btn, null);
		getMoneyTv.setText("申请提现");
		personalAccountTitle.rightView.addView(getMoneyTv);
		
		getMoneyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalAccountActivity.this,
						BalanceWithdrawActivity.class);
				// The withdraw screen gets the balance as displayed text, e.g. "1234.50". Before
				// the first successful load, or after a failed parse, it gets whatever the view
				// held before.
				intent.putExtra("okBalance", personalAccountMoney.getText().toString());
				startActivity(intent);
			}
		});
	}

	@Override
	public void setValues() {
		mData = new ArrayList<DriverAccountRes.OrderListEntity>();
		// The adapter wraps mData itself, so loadAccount refreshes it by changing that same list
		// and calling notifyDataSetChanged.
		mAdapter = new CommonAdapter<DriverAccountRes.OrderListEntity>(this,
				mData, R.layout.personal_account_item) {

			@Override
			public void convert(ViewHolder helper,
								DriverAccountRes.OrderListEntity item) {
				helper.setText(R.id.account_item_come_time, item.getTranTime());

				helper.setText(R.id.account_item_carNum,
						item.getCarNo() + " " + item.getTranType());

				// Withdrawal ("提现") entries show the amount as given. Any other type gets a
				// full-width plus sign, e.g. amount 50 becomes "＋50元".
				if(item.getTranType().contains("提现")){
					helper.setText(R.id.account_item_money,item.getTranAmt() + "元");
				}else {
					helper.setText(R.id.account_item_money, "＋" + item.getTranAmt() + "元");
				}

			}
		};
		accountListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first resume after onCreate and on every return to this screen, so the
		// balance and list are fetched again each time.
		loadAccount();
	}	

	private void setTotalBalance(String balance) {
		// The pattern "##0.00" gives exactly two decimals and no grouping, e.g. "1234.5" becomes
		// "1234.50" and ".5" becomes "0.50".
		DecimalFormat fnum = new DecimalFormat("##0.00");
		// A null or non-numeric balance makes parseDouble throw. The exception is logged and the
		// text keeps its previous value.
		try {
			personalAccountMoney
					.setText(fnum.format(Double.parseDouble(balance)));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d(e.getMessage());
		}
	}
	
	private void loadAccount() {
		// The user id comes from the login info stored in preferences.
		String strUserId = SharePreferenceHelper.GetLoginUserInfo(this)
				.getUserInfo().getUserId();
		DriverAccountReq driverAccountReq = new DriverAccountReq();
		driverAccountReq.setUserId(strUserId);
		API.DriverAccountService driverAccountService = createApi(API.DriverAccountService.class);
		Observable<DriverAccountRes> observer = driverAccountService.queryDriverAccount(driverAccountReq);
		// The request runs on a new thread, and results come back on the main thread so the
		// callbacks can update views.
		observer.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultSubscriber<DriverAccountRes>(this){
                    @Override
                    public void error(){
                        ToastHelper.showToast(PersonalAccountActivity.this, "获取信息失败");
                    }
                    @Override
                    public void next(DriverAccountRes driverAccountRes){
                        if (SuccessHelper.success(driverAccountRes)) {
                            driverAccountResult = driverAccountRes;
                            setTotalBalance(driverAccountRes.getBalance());

                            //加载消费记录
                            mData.clear();
                            mData.addAll(driverAccountRes.getOrderList());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // On a failed result the server message is shown, and the previous
                            // balance and list stay as they were.
                            ToastHelper.showToast(PersonalAccountActivity.this,
                                    driverAccountRes.getMsg());
                        }
                    }
                });
	}


}
