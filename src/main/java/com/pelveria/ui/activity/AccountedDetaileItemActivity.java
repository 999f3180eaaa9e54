/*
 * Shows one bill detail entry, received as the serializable "mData" extra, by copying its caller,
 * passenger, date, addresses, reason, team name and amount into text views.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.AccountUnDetaileResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AccountedDetaileItemActivity extends BaseActivity{
	@ViewInject(R.id.acounted_detaile_item_title)
	TitleView mTitleView;
	@ViewInject(R.id.account_detaile_name)
	TextView nameTv;
	/**
	 * Despite its layout id, this view shows the passenger name.
	 */
	@ViewInject(R.id.account_detaile_phone)
	TextView passengerNameTv;
	@ViewInject(R.id.account_detaile_time)
	TextView accountTimeTv;
	@ViewInject(R.id.account_detaile_statrtAddr)
	TextView accountStartAddrTv;
	@ViewInject(R.id.account_detaile_endAddr)
	TextView accountEndAddrTv;
	@ViewInject(R.id.account_detaile_reason)
	TextView userCarReasonTv;
	@ViewInject(R.id.account_detaile_fee)
	TextView userCarFeeTv;
	@ViewInject(R.id.account_detaile_money)
	TextView userCarMoneyTv;
	AccountUnDetaileResult.BillDetailsEntity entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accounted_detaile_item);
		ViewUtils.inject(this);
		mTitleView.titleTV.setText("账单明细");
		// The extra must be present, because a null entity makes every setter below throw.
		entity = (AccountUnDetaileResult.BillDetailsEntity) getIntent().getSerializableExtra("mData");
		nameTv.setText(entity.getCallerName());
		passengerNameTv.setText(entity.getPassengerName());
		accountTimeTv.setText(entity.getRidingDate());
		accountStartAddrTv.setText(entity.getStartAddress());
		accountEndAddrTv.setText(entity.getEndAddress());
		userCarReasonTv.setText(entity.getRidingReasons());
		// The view named for a fee shows the team name.
		userCarFeeTv.setText(entity.getTeamName());
		// The amount gets "元" appended, so "30" shows as "30元".
		userCarMoneyTv.setText(entity.getPayAmount()+"元");

	}
}
