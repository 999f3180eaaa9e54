/*
 * Shows one billed statement handed in as the serializable "mData" extra: bill and due dates, four
 * amounts, repayment state, and a list of bill detail rows. Tapping a row posts that row's pay
 * order id and the stored access token to the ACCOUNTEDBILL API. A reply with code "200" opens
 * AccountedDetaileItemActivity with the reply's first bill detail; any other code shows the server
 * message in a dialog. The list given to the adapter is also read by the click listener, so a row
 * position indexes the same entry.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.AccountUnDetaileEntity;
import com.pelveria.entity.AccountUnDetaileResult;
import com.pelveria.entity.AccountedDetaileResult;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class AccountedDetaileActivity extends BaseActivity{
	@ViewInject(R.id.account_detaile_title)
	TitleView mTitleView;
	@ViewInject(R.id.accounted_detaile_listview)
	ListView mListView;
	@ViewInject(R.id.accounted_zhangddan_time)
	TextView mTimeTv;
	@ViewInject(R.id.accounted_huankuan_time)
	TextView mHuanKuanTv;
	@ViewInject(R.id.accounted_yinghuan_money)
	TextView mYingHuanMoney;
	@ViewInject(R.id.accounted_zhangdan_money)
	TextView mZhangDanMoney;
	@ViewInject(R.id.accounted_fee_money)
	TextView mFeeMoney;
	@ViewInject(R.id.accounted_late_money)
	TextView mLateMoney;
	@ViewInject(R.id.accounted_state)
	TextView mState;
	List<AccountedDetaileResult.BillDetailsEntity> mList;
	private AccountedDetaileResult result;
	CommonAdapter<AccountedDetaileResult.BillDetailsEntity> mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accounted_detaile);
		ViewUtils.inject(this);
		mTitleView.titleTV.setText("已出账单");
		// The "mData" extra must be present; if it is missing, result is null and the getters
		// below throw.
		result = (AccountedDetaileResult) getIntent().getSerializableExtra("mData");
		mList = result.getBillDetails();
		mTimeTv.setText("账单日 : "+result.getBillDate());
		mHuanKuanTv.setText("到期还款日 : "+result.getLastReturnDate());
		// An empty amount string shows as "0元"; any other value gets "元" appended, so "12.5" shows
		// as "12.5元".
		mYingHuanMoney.setText((result.getShouldReturnAmt().equals("")?"0元":result.getShouldReturnAmt() +"元"));
		mZhangDanMoney.setText((result.getTotalAmt().equals("")?"0元":result.getTotalAmt() +"元"));
		mFeeMoney.setText((result.getServiceChange().equals("")?"0元":result.getServiceChange() +"元"));
		mLateMoney.setText((result.getLateFees().equals("")?"0元":result.getLateFees() +"元"));
		// State "0" shows as unpaid in textColor5 and "1" as paid in textColor1. Any other value,
		// including an unexpected code, shows the overdue text in textColor5.
		if (result.getReturnState().equals("0")){
			mState.setText("未还款");
			mState.setTextColor(getResources().getColor(R.color.textColor5));
		}else if (result.getReturnState().equals("1")){
			mState.setText("已还款");
			mState.setTextColor(getResources().getColor(R.color.textColor1));
		}else {
			mState.setText("逾期未还款");
			mState.setTextColor(getResources().getColor(R.color.textColor5));
		}

		// Each row uses the un_account_item layout and shows the riding date, the passenger name
		// and the pay amount.
		mAdapter = new CommonAdapter<AccountedDetaileResult.BillDetailsEntity>(this, mList, R.layout.un_account_item) {
			@Override
			public void convert(ViewHolder helper, AccountedDetaileResult.BillDetailsEntity item) {
				helper.setText(R.id.account_un_tiem,"用车时间 : "+item.getRidingDate());
				helper.setText(R.id.account_un_passenger,"乘车人 : "+item.getPassengerName()+" ");
				helper.setText(R.id.account_un_money,item.getPayAmount()+"元");
			}
		};
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mList directly. This holds because the adapter wraps the
				// same list and no header views are added.
				AccountItemDetaileData(mList.get( position).getPayOrderId());
			}
		});

	}
	/**
	 * Fetches the detail of one pay order and, on success, opens the item screen with it. The JSON
	 * body carries only the order id.
	 */
	private void AccountItemDetaileData(String payOrder_id) {
		// Needs a stored login. A null userInfo makes getAccessToken below throw.
		LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
		AccountUnDetaileEntity entity = new AccountUnDetaileEntity();
		entity.setOrderId(payOrder_id);

		Gson gson = new Gson();
		try {
			LogUtils.d("请求信息:" + gson.toJson(entity) );

			Map<String, String> mMapHeader = new HashMap<String, String>();
			mMapHeader.put("humpJsonStyle", "true");
			mMapHeader.put("accessToken", userInfo.getAccessToken());

			StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
			BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
			HttpUtils http = new HttpUtilsHelper(this, "", true);
			// Timeout of 60 × 1000 = 60000 ms.
			http.configTimeout(60 * 1000);

			http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.ACCOUNTEDBILL), baseReqParams, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							LogUtils.d("开始信息:" +"开始上传..." );
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.d("消息成功信息:" + responseInfo.result);
							Gson gson = new GsonBuilder().serializeNulls().create();
							AccountUnDetaileResult result=gson.fromJson(responseInfo.result, AccountUnDetaileResult.class);
							// Gson returns null for an empty body, which ends in the generic error
							// toast instead of reaching the code check.
							if (result != null) {
								if (result.getCode().equals("200")){
									Intent it = new Intent(AccountedDetaileActivity.this,AccountedDetaileItemActivity.class);
									// Only the first detail of the reply is forwarded, so a "200"
									// reply must carry at least one entry for get(0) to succeed.
									it.putExtra("mData", (Serializable) result.getBillDetails().get(0));
									startActivity(it);
								} else {
									DialogHelper.Alert(AccountedDetaileActivity.this, result.getMsg());
								}
							}else {
								ToastHelper.showToast(AccountedDetaileActivity.this, "请求数据出错");
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.d("异常信息:" + msg);
							// A network failure only shows a toast; the request is not retried.
							Toast.makeText(getApplicationContext(),"请检查网络连接,重新刷新",Toast.LENGTH_SHORT).show();
						}
					});
		} catch (UnsupportedEncodingException e) {
			// If building the string entity fails, no request is sent and nothing is shown to the
			// user.
			e.printStackTrace();
		}

	}
}
