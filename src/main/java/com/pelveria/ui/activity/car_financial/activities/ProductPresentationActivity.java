/*
 * Shows a local product introduction page in a WebView and offers two actions: choosing a new car,
 * or applying for credit. Applying does not open a form directly. It asks the server for the
 * logged-in user's current submission state through SelfCallCarService, and the inner subscriber
 * uses the reply to pick the next screen. The back key walks back through the WebView's page
 * history before closing the screen.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.SelfCallCarService;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateEntity;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;

/**
 * Profile :产品介绍和选新车页面
 */
public class ProductPresentationActivity extends BaseActivity {
	@ViewInject(R.id.product_introduce_webview)
	WebView productIntroduce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_presentation);
		ViewUtils.inject(this);
		// The page is a bundled asset, so it loads without a network request; any links followed
		// inside it build the WebView history that onKeyDown steps back through.
		productIntroduce.loadUrl("file:///android_asset/cmp_financial.html");
	}

	@OnClick(R.id.apply_credit)
	private void applyCreditClick(View v) {
		// The click only starts the state query; the actual screen change happens later in
		// SearchCommitStateextends.next once the response arrives.
		searchCommitState();
	}

	@OnClick(R.id.choose_new_car)
	private void goToChooseNewCar(View v) {
		Intent intent = new Intent(ProductPresentationActivity.this, ChooseNewCarActivity.class);
		startActivity(intent);
	}

	private void searchCommitState() {
		// The request is built from the login data cached in shared preferences, so the user must
		// have logged in first; the phone, user id and access token identify whose application is
		// looked up.
		LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(ProductPresentationActivity.this);
		SearchCommitStateEntity entity = new SearchCommitStateEntity();
		entity.setAppPhone(resultEntity.getUserInfo().getPhone());
		entity.setAppUserId(resultEntity.getUserInfo().getUserId());
		entity.setAppToken(resultEntity.getAccessToken());
		SelfCallCarService.searchCommitStateService(entity, new SearchCommitStateextends());
	}

	/**
	 * Each request gets a new instance; as an inner class it can start activities and show toasts
	 * from this screen, and error() only shows a retry toast, leaving the user here.
	 */
	class SearchCommitStateextends extends DefaultSubscriber<SearchCommitStateResult> {

		public SearchCommitStateextends() {
			super(ProductPresentationActivity.this, true);
		}

		@Override
		public void error() {
			ToastHelper.showToast(ProductPresentationActivity.this, "请求失败,请重试");
		}

		@Override
		public void next(SearchCommitStateResult data) {
			if (SuccessHelper.success(data)) {
				// A non-empty fbStatus means an application already exists, and its exact value
				// picks the screen: "9" opens MineCreditActivity with the usage records, amount,
				// due date and repayment account; "2" opens PromptHintActivity with the status and
				// the remark as the reason; any other value opens ApplySuccessHineActivity.
				if (data.getResult() != null && !StringUtil.isNullOrEmpty(data.getResult().getFbStatus())) {
					if (data.getResult().getFbStatus().equals("9")) {
						Intent intent = new Intent(ProductPresentationActivity.this, MineCreditActivity.class);
						intent.putExtra("useRecord", (Serializable) data.getUseRecord());
						intent.putExtra("creditAmount", data.getResult().getCreditAmount());
						intent.putExtra("dueDate", data.getResult().getDueDateString());
						intent.putExtra("buyCarInfo", data.getCarOrder());
						intent.putExtra("accountInfo", (Serializable) data.getCarRepayDetail());
						intent.putExtra("repayAccountNo", data.getResult().getRepayAccountNo());
						intent.putExtra("repayBankName", data.getResult().getRepayBankName());
						intent.putExtra("reservePhone", data.getResult().getReservePhone());
						startActivity(intent);
					} else if (data.getResult().getFbStatus().equals("2")) {
						Intent intent = new Intent(ProductPresentationActivity.this, PromptHintActivity.class);
						intent.putExtra("state", data.getResult().getFbStatus());
						intent.putExtra("info", data.getResult().getRemark());
						startActivity(intent);
					} else {
						Intent intent = new Intent(ProductPresentationActivity.this, ApplySuccessHineActivity.class);
						startActivity(intent);
					}

				} else {
					// With no status, num comes from which form fields are already saved, checked
					// from carPriceRange down to name, and the first non-empty one decides. For
					// example, name and engageIndustry set with the other two empty gives 2; a
					// null result or all four empty gives 0.
					int num = 0;
					if (data.getResult() != null) {
						if (StringUtil.isNullOrEmpty(data.getResult().getCarPriceRange())) {
							if (StringUtil.isNullOrEmpty(data.getResult().getFirstContactRelation())) {
								if (StringUtil.isNullOrEmpty(data.getResult().getEngageIndustry())) {
									if (StringUtil.isNullOrEmpty(data.getResult().getName())) {
										num = 0;
									} else {
										num = 1;
									}
								} else {
									num = 2;
								}
							} else {
								num = 3;
							}
						} else {
							num = 4;
						}
					}
					Intent intent = new Intent(ProductPresentationActivity.this, ApplyCreditActivity.class);
					intent.putExtra("num", num);
					// The saved data is attached only when something was found, so num 0 opens the
					// form with nothing to prefill.
					if (num != 0) {
						intent.putExtra("commitInfo", data.getResult());
					}
					startActivity(intent);
				}
			} else {
				// A reply that SuccessHelper does not accept leaves the user on this screen with a
				// retry toast.
				ToastHelper.showToast(ProductPresentationActivity.this, "解析数据失败,请重试");
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key in both cases, so the default back handling never
		// runs on top of goBack or finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (productIntroduce.canGoBack()) {
				productIntroduce.goBack();
			} else {
				finish();
			}
			return true;
		}

		// Keys other than back are passed on to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
