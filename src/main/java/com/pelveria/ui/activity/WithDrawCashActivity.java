/*
 * Collects bank card details and submits them as a new card. The account name, the bank card and
 * the branch are prefilled from stored login data and from intent extras. A text watcher keeps the
 * submit button clickable only while both the card number and the branch are non-blank. On
 * success, the entered card goes back to the caller as a result and the screen closes.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.AddBankCardEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.QueryAllBankCardResult;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithDrawCashActivity extends BaseActivity {

	@ViewInject(R.id.commit_apply)
	Button commit_applyBtn;
	@ViewInject(R.id.account_name)
	TextView accountName;
	@ViewInject(R.id.bank_number)
	EditText bankNumber;
	@ViewInject(R.id.chooseBankNameTV)
	TextView chooseBankNameTV;
	@ViewInject(R.id.choose_branch_name)
	EditText chooseBranchName;
	private String bankName;
	private String branchName;
	private String bankCrad;
	private String mAccoutTotal;

	LoginResultEntity.ResultEntity userInfo;
	/**
	 * Options for the bank picker. The first entry is also the label shown when no bank name is
	 * passed in.
	 */
	ArrayList<String> reasonItem = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_draw_cash);
		ViewUtils.inject(this);
		// setValues must run first because setViews reads userInfo.
		setValues();
		setViews();
	}

	@Override
	public void setViews() {
		super.setViews();
		// The real name is preferred, and the phone number is shown when the real name is empty.
		String strRealName = userInfo.getUserInfo().getRealName();
		if (TextUtils.isEmpty(strRealName)) {
			accountName.setText(userInfo.getUserInfo().getPhone());
		} else {
			accountName.setText(strRealName);
		}

		mAccoutTotal = getIntent().getStringExtra("okBalance");
		bankName = getIntent().getStringExtra("bankName");
		branchName = getIntent().getStringExtra("branchName");
		bankCrad = getIntent().getStringExtra("bankCrad");
		// With no extra, the label becomes the first picker option, so the picker later preselects
		// index 0.
		chooseBankNameTV.setText(StringUtil.isNullOrEmpty(bankName) ? "中国银行" : bankName);
		bankNumber.setText(StringUtil.isNullOrEmpty(bankCrad) ? "" : bankCrad);
		chooseBranchName.setText(StringUtil.isNullOrEmpty(branchName) ? "" : branchName);

		// This runs after inject, which binds the click handler and so makes the button clickable.
		// The listeners are attached after the prefill, so setBtnStatus is run once here to
		// reflect the prefilled text; later edits run it through the watcher.
		setBtnStatus();
		bankNumber.addTextChangedListener(watcher);
		chooseBranchName.addTextChangedListener(watcher);


	}

	@Override
	public void setValues() {
		super.setValues();
		userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
		reasonItem.add("中国银行");
		reasonItem.add("招商银行");
		reasonItem.add("工商银行");
		reasonItem.add("农业银行");
		reasonItem.add("交通银行");
		reasonItem.add("建设银行");
	}

	@OnClick(R.id.chooseBankNameTV)
	void onChooseBankNameClick(View v) {
		OptionsPopupWindow pwOptions = new OptionsPopupWindow(this);
		pwOptions.setPicker(reasonItem);
		String reason = chooseBankNameTV.getText().toString();
		// The current label picks the initial row. For example, "工商银行" selects index 2.
		pwOptions.setSelectOptions(reasonItem.indexOf(reason));
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Only the first picker column is used, and its index maps straight back into
				// reasonItem.
				chooseBankNameTV.setText(reasonItem.get(options1));
			}
		});
		// Anchors the popup to the bottom of the screen's parent view, so it slides up over the
		// form.
		pwOptions.showAtLocation((View) findViewById(R.id.addPersonalCarParent), Gravity.BOTTOM, 0, 0);
	}

	TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			setBtnStatus();
		}
	};

	private void setBtnStatus() {
		// Trimming counts whitespace-only input as empty. For example, a card number of "  " keeps
		// the button unclickable with the grey background.
		if (bankNumber.getText().toString().trim().equals("") ||
				chooseBranchName.getText().toString().trim().equals("")) {
			commit_applyBtn.setClickable(false);
			commit_applyBtn.setBackgroundResource(R.drawable.btn_nosel);
		} else {
			commit_applyBtn.setClickable(true);
			commit_applyBtn.setBackgroundResource(R.drawable.btn_sel);
		}
	}

	@OnClick(R.id.commit_apply)
	public void commitApply(View v) {
		// Re-reads the stored user into a local variable that shadows the field of the same name.
		UserInfoEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();

		String bankNumberStr = bankNumber.getText().toString();
		// This check does not trim, unlike setBtnStatus. It only alerts when the text is truly
		// empty.
		if (StringUtil.isNullOrEmpty(bankNumberStr)) {
			DialogHelper.Alert(this, "请填写正确的银行卡号");
		} else {
			// Declared final because the anonymous subscriber reads it later to build the returned
			// card.
			final AddBankCardEntity addBankCardEntity = new AddBankCardEntity();
			addBankCardEntity.setMobile(userInfo.getPhone());
			// The card holder name follows the same rule as the account label: the real name, or
			// the phone when the real name is empty.
			addBankCardEntity.setName(StringUtil.isNullOrEmpty(userInfo.getRealName()) ? userInfo.getPhone() : userInfo.getRealName());
			addBankCardEntity.setBankName(chooseBankNameTV.getText().toString());
			addBankCardEntity.setBankCard(bankNumberStr);
			addBankCardEntity.setBranchName(chooseBranchName.getText().toString());

			API.AddBankCardService withDrawCashService = createApi(API.AddBankCardService.class);
			Observable<BaseResult> observer = withDrawCashService.addBankCard(addBankCardEntity);
			observer.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new DefaultSubscriber<BaseResult>(this) {
						@Override
						public void error() {
							ToastHelper.showToast(WithDrawCashActivity.this, "添加银行卡信息失败");
						}

						@Override
						public void next(BaseResult drawCashResult) {

							// On success, the returned BankBean is built from the submitted
							// values, not from anything in the response.
							if (SuccessHelper.success(drawCashResult)) {
								Intent intent = new Intent(WithDrawCashActivity.this, ChooseBankCardActivity.class);
								QueryAllBankCardResult.BankBean bankBean = new QueryAllBankCardResult.BankBean();
								bankBean.setBankName(addBankCardEntity.getBankName());
								bankBean.setName(addBankCardEntity.getName());
								bankBean.setBankCard(addBankCardEntity.getBankCard());
								bankBean.setBranchName(addBankCardEntity.getBranchName());
								intent.putExtra("addBankInfo", bankBean);
								// RESULT_OK with the "addBankInfo" extra hands the new card to the
								// caller before this screen closes.
								WithDrawCashActivity.this.setResult(RESULT_OK, intent);
								WithDrawCashActivity.this.finish();
							} else {
								// On failure the server's message appears in a dialog and the form
								// stays filled for another attempt.
								DialogHelper.Alert(WithDrawCashActivity.this, drawCashResult.getMsg());
							}
						}
					});
		}
	}
}
