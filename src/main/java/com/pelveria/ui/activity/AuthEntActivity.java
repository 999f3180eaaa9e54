/*
 * Company authentication form that prefills its fields from the stored login user. When the user's
 * authentication status is "3", it also fetches and shows a rejection reason for the user's
 * entity. One shared TextWatcher re-checks, after every edit, that all six text fields are
 * non-blank and enables or disables the next button to match. On next, it validates the company
 * name, contact phone and email, builds an ApplyUseReqEntity and hands it to UploadFileActivity.
 * The city comes back from ChooseApplyCityActivity, and any data returned from the upload step
 * closes this screen.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.ApplyUseReqEntity;
import com.pelveria.entity.RejectReqEntity;
import com.pelveria.entity.RejectResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.ui.activity.login.ChooseApplyCityActivity;
import com.pelveria.ui.activity.login.UploadFileActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthEntActivity extends BaseActivity {
	@ViewInject(R.id.entNameET)
	private EditText entNameET;
	@ViewInject(R.id.entAddrET)
	private EditText entAddrET;
	@ViewInject(R.id.entPhoneNameET)
	private EditText entPhoneNameET;
	@ViewInject(R.id.entContactET)
	private EditText entContactET;
	@ViewInject(R.id.entContactPhoneET)
	private EditText entContactPhoneET;
	@ViewInject(R.id.entEmailET)
	private EditText entEmailET;
	@ViewInject(R.id.cityNameET)
	private TextView cityNameET;
	@ViewInject(R.id.authNextBtn)
	private Button authNextBtn;
	@ViewInject(R.id.rejectReasonTV)
	TextView rejectReasonTV;
	/**
	 * These request codes tell the city picker and the upload step apart in onActivityResult.
	 */
	private static final int REQUEST_CODE = 101;
	private static final int CITYNAME_CODE = 12;

	private UserInfoEntity userInfoEntity;

	/**
	 * One watcher instance is attached to all six fields, so an edit in any of them re-evaluates
	 * the button.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			setSubmitBtnStatus();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_ent);
		ViewUtils.inject(this);

		setValues();
		// setValues must run first because setViews reads userInfoEntity, which setValues loads.
		setViews();
	}

	@Override
	public void setValues() {
		super.setValues();
		userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this)
				.getUserInfo();
		// getAuthentication must be non-null here, since equals is called on it; only status "3"
		// triggers the rejection-reason request.
		if (userInfoEntity.getAuthentication().equals("3")) {
			getRejectReason(userInfoEntity.getEntId());
		}
	}

	@Override
	public void setViews() {
		super.setViews();

		entNameET.setText(userInfoEntity.getEntName());
		entAddrET.setText(userInfoEntity.getAddress());
		entPhoneNameET.setText(userInfoEntity.getTelePhone());
		entContactET.setText(userInfoEntity.getLinkUser());
		entContactPhoneET.setText(userInfoEntity.getLinkUserPhone());
		entEmailET.setText(userInfoEntity.getEmail());

		// The listeners are attached after the prefill, so those setText calls do not each re-run
		// the check; the explicit call below sets the initial button state.
		entNameET.addTextChangedListener(watcher);
		entAddrET.addTextChangedListener(watcher);
		entPhoneNameET.addTextChangedListener(watcher);
		entContactET.addTextChangedListener(watcher);
		entContactPhoneET.addTextChangedListener(watcher);
		entEmailET.addTextChangedListener(watcher);

		setSubmitBtnStatus();
	}

	private void setSubmitBtnStatus() {

		// Each field is trimmed, so spaces-only input counts as empty. The city is not part of
		// this check.
		if (entNameET.getText().toString().trim().equals("")
				|| entAddrET.getText().toString().trim().equals("")
				|| entContactET.getText().toString().trim().equals("")
				|| entPhoneNameET.getText().toString().trim().equals("")
				|| entContactPhoneET.getText().toString().trim().equals("")
				|| entEmailET.getText().toString().trim().equals("")) {
			// setClickable(false) blocks taps, and the background swap shows the disabled look.
			authNextBtn.setClickable(false);
			authNextBtn.setBackgroundResource(R.drawable.btn_nosel);
		} else {
			authNextBtn.setClickable(true);
			authNextBtn.setBackgroundResource(R.drawable.btn_sel);
		}
	}

	@OnClick(R.id.chooseCityLayout)
	private void onChooseCityClick(View view) {
		Intent intent = new Intent(this, ChooseApplyCityActivity.class);
		intent.putExtra("phone", userInfoEntity.getPhone());
		startActivityForResult(intent, CITYNAME_CODE);
	}

	@OnClick(R.id.authNextBtn)
	private void onNextClick(View view) {

		// Only the first failing field gets an error shown. The literal name placeholder is
		// rejected even though it is non-empty.
		if (entNameET.getText().toString().trim().equals("未知企业")) {
			entNameET.setError("请输入正确的企业名称");
		} else if (!CommonMethods.isMobileNO(entContactPhoneET.getText()
				.toString())) {
			entContactPhoneET.setError("请输入正确的手机号");
		} else if (!CommonMethods.isEmail(entEmailET.getText().toString())) {
			entEmailET.setError("请填写正确的邮箱");
		} else {
			ApplyUseReqEntity mApplyUseReqEntity = new ApplyUseReqEntity();
			mApplyUseReqEntity.setEntName(entNameET.getText().toString());
			// The displayed city name text is what is sent as cityCode.
			mApplyUseReqEntity.setCityCode(cityNameET.getText().toString());
			mApplyUseReqEntity.setApplyType("2");
			mApplyUseReqEntity.setPhone(userInfoEntity.getPhone());
			mApplyUseReqEntity.setAddress(entAddrET.getText().toString());
			mApplyUseReqEntity.setEmail(entEmailET.getText().toString());
			mApplyUseReqEntity.setLinkUser(entContactET.getText().toString());
			mApplyUseReqEntity.setLinkUserPhone(entContactPhoneET.getText()
					.toString());
			mApplyUseReqEntity.setTelePhone(entPhoneNameET.getText().toString());
			mApplyUseReqEntity.setEntId(userInfoEntity.getEntId());

			Intent intent = new Intent(this, UploadFileActivity.class);
			intent.putExtra("applyInfo", mApplyUseReqEntity);
			// The request goes out with the Auth flag set; the upload step's result comes back
			// under REQUEST_CODE.
			intent.putExtra("Auth", true);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	private void getRejectReason(String entId) {
		RejectReqEntity rejectReqEntity = new RejectReqEntity();
		rejectReqEntity.setEntId(entId);

		API.RejectReasonService rejectService = CmpApplication.getInstence()
				.createApi(API.RejectReasonService.class);

		Observable<RejectResEntity> observable = rejectService
				.getRejectReason(rejectReqEntity);

		observable.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultSubscriber<RejectResEntity>(AuthEntActivity.this) {
					@Override
					public void error() {

						ToastHelper.showToast(AuthEntActivity.this, "获取驳回原因失败");
					}

					@Override
					public void next(RejectResEntity rejectResEntity) {
						if (SuccessHelper.success(rejectResEntity)) {
							rejectReasonTV.setVisibility(View.VISIBLE);
							// The rejection text view stays hidden unless the reason is fetched
							// successfully; the note appears on a new line after the label.
							rejectReasonTV.setText("驳回原因:\n"
									+ rejectResEntity.getResult().getNote());
						} else {

							ToastHelper.showToast(AuthEntActivity.this,
									rejectResEntity.getMsg());
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is ignored. A null intent is skipped, while any returned intent from the
		// upload step finishes this screen.
		if (data != null) {
			switch (requestCode) {
			case CITYNAME_CODE:
				String strCityName = data.getStringExtra("cityName");

				cityNameET.setText(strCityName);
				break;
			case REQUEST_CODE:
				finish();
				break;

			default:
				break;
			}
		}
	}
}
