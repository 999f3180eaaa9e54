/*
 * Shows a hint screen whose text depends on an optional "state" extra, and lets the user ask again
 * through the same submission-state query used by ProductPresentationActivity. When a state is
 * present, the screen shows the refusal reason passed in "info". The button re-queries the server,
 * and the inner subscriber routes to the credit form, the credit overview or the success page.
 * After a successfully parsed reply it closes itself.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
 * Profile:审批未通过和评估中页面
 */
public class PromptHintActivity extends BaseActivity{
	@ViewInject(R.id.again_apply_credit_btn) Button againApplyBtn;
	@ViewInject(R.id.prompt_hint_tv) TextView tvHintTv;
	@ViewInject(R.id.hint_refuse_reason) TextView tvRefuseReasonTv;
	/**
	 * Both values are overwritten in onCreate from the intent extras, so these initial empty
	 * strings only matter before then.
	 */
	String reasion="";
	String state = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prompt_hint);
		ViewUtils.inject(this);
		reasion=getIntent().getStringExtra("info");
		state=getIntent().getStringExtra("state");
		// ProductPresentationActivity passes its fbStatus "2" here, so that path always switches
		// the screen into refusal mode; without a state, the layout's own texts stay and the
		// reason view keeps its layout visibility.
		if(!StringUtil.isNullOrEmpty(state)){
			tvRefuseReasonTv.setVisibility(View.VISIBLE);
			tvRefuseReasonTv.setText("拒绝原因:"+reasion);
			tvHintTv.setText("审批未通过!");
			againApplyBtn.setText("再次申请");
		}
		
		
	}
	
	/**
	 * Profile:再次申请
	 */
	@OnClick(R.id.again_apply_credit_btn)
	private void againApplyCreditClick(View view){
		// The button re-checks the server instead of opening the form directly, so the next screen
		// reflects the current status.
		searchCommitState();
	}
	
	/**
	 * This builds the same request from cached login data as ProductPresentationActivity, and it
	 * likewise needs a logged-in user.
	 */
	private  void searchCommitState(){
		LoginResultEntity.ResultEntity resultEntity=SharePreferenceHelper.GetLoginUserInfo(PromptHintActivity.this);
		SearchCommitStateEntity entity=new SearchCommitStateEntity();
		entity.setAppPhone(resultEntity.getUserInfo().getPhone());
		entity.setAppUserId(resultEntity.getUserInfo().getUserId());
		entity.setAppToken(resultEntity.getAccessToken());
		SelfCallCarService.searchCommitStateService(entity, new SearchCommitStateextends());
	}
	
	
	class SearchCommitStateextends extends DefaultSubscriber<SearchCommitStateResult>{

		public SearchCommitStateextends() {
			super(PromptHintActivity.this, true);
		}

		@Override
		public void error() {
			ToastHelper.showToast(PromptHintActivity.this, "请求失败,请重试");
		}

		@Override
		public void next(SearchCommitStateResult data) {
			if (SuccessHelper.success(data)){
				if(data.getResult()!=null&&!StringUtil.isNullOrEmpty(data.getResult().getFbStatus())){
					// Unlike ProductPresentationActivity, status "2" here opens
					// ApplyCreditActivity with num 0 and no saved data, so a refused user starts a
					// fresh application rather than landing on this hint page again.
					if(data.getResult().getFbStatus().equals("2")){
						Intent intent=new Intent(PromptHintActivity.this, ApplyCreditActivity.class);
						intent.putExtra("num", 0);
						startActivity(intent);
					}else if(data.getResult().getFbStatus().equals("9")){
						Intent intent = new Intent(PromptHintActivity.this,MineCreditActivity.class);
						intent.putExtra("useRecord", (Serializable)data.getUseRecord());
						intent.putExtra("creditAmount", data.getResult().getCreditAmount());
						intent.putExtra("dueDate", data.getResult().getDueDateString());
						intent.putExtra("buyCarInfo", data.getCarOrder());
						intent.putExtra("accountInfo", (Serializable)data.getCarRepayDetail());
						intent.putExtra("repayAccountNo", data.getResult().getRepayAccountNo());
						intent.putExtra("repayBankName", data.getResult().getRepayBankName());
						intent.putExtra("reservePhone", data.getResult().getReservePhone());
						startActivity(intent);
					}else{
						Intent intent = new Intent(PromptHintActivity.this, ApplySuccessHineActivity.class);
						startActivity(intent);
					} 
				}else{
					// This follows the same rule as the other screen: the most advanced non-empty
					// field wins. For example, a non-empty carPriceRange gives 4 whatever the
					// other fields hold, and a null result gives 0.
					int num=0;
					if(data.getResult()!=null){
						if(StringUtil.isNullOrEmpty(data.getResult().getCarPriceRange())){
							if(StringUtil.isNullOrEmpty(data.getResult().getFirstContactRelation())){
								if(StringUtil.isNullOrEmpty(data.getResult().getEngageIndustry())){
									if(StringUtil.isNullOrEmpty(data.getResult().getName())){
										num=0;
									}else{
										num=1;
									}
								}else{
									num=2;
								}
							}else{
								num=3;
							}
						}else{
							num=4;
						}
					}
					Intent intent = new Intent(PromptHintActivity.this, ApplyCreditActivity.class);
					intent.putExtra("num", num);
					if(num!=0){
						intent.putExtra("commitInfo", data.getResult());
					}
					startActivity(intent);
				}
				// This screen closes after any navigation from an accepted reply, so back does not
				// return to the hint; on a request error or a rejected reply it stays open for a
				// retry.
				finish();
			}else{
				ToastHelper.showToast(PromptHintActivity.this, "解析数据失败,请重试");
			}
		}
		
	}

}
