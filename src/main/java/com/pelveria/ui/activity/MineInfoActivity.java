/*
 * Shows the logged-in user's phone, real name and team, all read from the login record stored
 * through SharePreferenceHelper, and lets the user save an edited real name to the server. The
 * title bar gets a save button whose click sends the update request. On success the cached user
 * info takes the new name, the whole login record is written back as JSON, and the screen closes.
 * Other buttons open the price rule, protocol, feedback and about screens. Logout clears the
 * stored login data and starts LoginActivity in a new task.
 */
package com.pelveria.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.interfaces.CallBack;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.UpdateUserInfoReqEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.NaviLoginHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.ui.activity.login.LoginActivity;
import com.pelveria.utils.RetrofitCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import retrofit.Call;
import retrofit.Response;

public class MineInfoActivity extends BaseActivity {
	@ViewInject(R.id.mine_info_title)
	TitleView mine_info_title;
	@ViewInject(R.id.name_mine_tv)
	TextView name_mine_tv;
	@ViewInject(R.id.phone_mine_tv)
	TextView phone_mine_tv;
	@ViewInject(R.id.team_mine_tv)
	TextView team_mine_tv;

	/**
	 * Loaded once in setValues and shared by setViews, the save listener and the update callback.
	 * The update callback changes it and persists it as part of the login record.
	 */
	private UserInfoEntity userInfoEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_mine_info);
        
        // Must run after setContentView, so the @ViewInject fields and @OnClick methods bind to
        // the inflated layout. Before this call the view fields are null.
        ViewUtils.inject(this);
        
        // setValues has to come first because setViews dereferences userInfoEntity.
        setValues();
        setViews();
    }
	
	@Override
	public void setValues() {
		super.setValues();
		userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(MineInfoActivity.this).getUserInfo();
	}
	@Override
	public void setViews() {
		super.setViews();
		phone_mine_tv.setText(userInfoEntity.getPhone());
		name_mine_tv.setText(userInfoEntity.getRealName());
		team_mine_tv.setText(userInfoEntity.getTeamName());
		// The button is inflated without a parent and then added to the title bar's right
		// container, once per setViews call.
		TextView saveTV = (TextView) getLayoutInflater().inflate(R.layout.right_title_btn, null);
		saveTV.setText("保存");
		saveTV.setOnClickListener(onUpdateListener);
		mine_info_title.rightView.addView(saveTV);
	}
	/**
     * 价格细则按钮
     *
     * @param view
     */
    @OnClick(R.id.price_rule_btn)
    void onPriceRuleClick(View view) {
        Intent intent = new Intent(this, PriceRuleActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.agreement_btn)
    void onProtocolClick(View view) {
        MobclickAgent.onEvent(this, "cmp-0052");
        Intent intent = new Intent(this, ProtocolActivity.class);
        // Reads the stored record again instead of using the field, so the choice reflects what is
        // saved now. When it is null, no screen opens.
        UserInfoEntity userEntity = SharePreferenceHelper.GetLoginUserInfo(MineInfoActivity.this).getUserInfo();
        if(userEntity!=null) {
            String mSxstatus = userEntity.getSxstatus();//授信状态
            String mAuthStatus = userEntity.getAuthentication();//实名认证
            String mContract = userEntity.getContrac();//线上签约
            // Type "1" is chosen when the credit status is not "0" and authentication is "0", or
            // the contract is "2", or the credit status is "2". Otherwise type "2" is chosen.
            // Example: credit "1", authentication "1", contract "0" gives "2".
            if ((!mSxstatus.equals("0") && mAuthStatus.equals("0")) || mContract.equals("2") || mSxstatus.equals("2")) {
                intent.putExtra("protocolType", "1");
            } else {
                intent.putExtra("protocolType", "2");
            }
            startActivity(intent);
        }
    }
    @OnClick(R.id.feedback_btn)
    void onFeedBackClick(View view) {
        MobclickAgent.onEvent(this, "cmp-0053");
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.about_btn)
    void onAboutClick(View view) {
        MobclickAgent.onEvent(this, "cmp-0050");
        Intent intent = new Intent(this, ProtocolActivity.class);
        // The same ProtocolActivity serves the about screen, selected by type "3".
        intent.putExtra("protocolType", "3");
        startActivity(intent);
    }
    @OnClick(R.id.logout_btn)
    void onLogOutClick(View view) {
        MobclickAgent.onEvent(this, "cmp-0054");
        // Only the positive button logs out. The negative listener does nothing, so the dialog
        // just closes.
        new AlertDialog.Builder(this)
        .setMessage("退出登录?")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                onYonghutuichu();
            }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        })
        .create().show();
    }
	/**
	 * 提交修改用户信息
	 */
	private void updateUserInfo(UpdateUserInfoReqEntity updateUserInfoReqEntity) {
		API.UpdateUserInfoService updateUserInfoService = createApi(API.UpdateUserInfoService.class);
		Call<BaseResult> callUpdate = updateUserInfoService.updateUserInfo(updateUserInfoReqEntity);
		callUpdate.enqueue(new RetrofitCallBack<BaseResult>(this, new CallBack<BaseResult>() {
			@Override
			public void onResponse(Response<BaseResult> response) {
				BaseResult baseResult = response.body();

				if (baseResult != null) {
					if (SuccessHelper.success(baseResult)) {
						ToastHelper.showToast(MineInfoActivity.this, "更新信息成功");

						// 修改结果成功后重置Userinfo
						userInfoEntity.setRealName(name_mine_tv.getText().toString());
						// The full stored record is read back so that only its user info part is
						// replaced and its other fields, such as the access token, are kept.
						LoginResultEntity.ResultEntity loginResultEntity = SharePreferenceHelper.GetLoginUserInfo(MineInfoActivity.this);
						loginResultEntity.setUserInfo(userInfoEntity);
						// serializeNulls writes null fields as explicit nulls, so the saved JSON
						// keeps every key of the record.
						Gson gson = new GsonBuilder().serializeNulls().create();
						SharePreferenceHelper.SetLoginUserInfo(MineInfoActivity.this, gson.toJson(loginResultEntity));
						// The screen closes only on success. After a server error or network
						// failure it stays open so the user can try again.
						finish();
					} else {
						ToastHelper.showToast(MineInfoActivity.this, baseResult.getMsg());
					}
				} else {
					ToastHelper.showToast(MineInfoActivity.this, "更新信息失败");
				}
			}

			@Override
			public void onFailure(Throwable t) {
				ToastHelper.showToast(MineInfoActivity.this, "更新信息失败");
			}
		}));
	}

	/**
	 * Created as a field initializer, before onCreate runs. It reads userInfoEntity only when
	 * clicked, by which time setValues has filled it.
	 */
	View.OnClickListener onUpdateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String strRealName = name_mine_tv.getText().toString();
			// A name that is empty or only whitespace is rejected, but the untrimmed text is what
			// gets sent.
			if (strRealName.trim().equals("")) {
				ToastHelper.showToast(MineInfoActivity.this, "请输入您的姓名");
			} else {
				UpdateUserInfoReqEntity userInfoReqEntity = new UpdateUserInfoReqEntity();
				userInfoReqEntity.setId(userInfoEntity.getUserId());
				userInfoReqEntity.setRealName(strRealName);
				updateUserInfo(userInfoReqEntity);
			}
		}
	};
	/**
	 * Clears the stored token, login time, login record, user name, password and the "ifShow"
	 * flag. It then starts LoginActivity with CLEAR_TASK and NEW_TASK, which empties the back
	 * stack, so Back cannot return here.
	 */
	public void onYonghutuichu() {
        ToastHelper.showToast(this, "注销成功!");
        NaviLoginHelper.cleanCache();
        SharePreferenceHelper.Set(getApplicationContext(), CommonVariables.USER_INFO_USERTOKEN, "");
        SharePreferenceHelper.Set(getApplicationContext(), CommonVariables.USER_LOGIN_DATETIME, "");
        SharePreferenceHelper.SetLoginUserInfo(getApplicationContext(), "");
        SharePreferenceHelper.Set(getApplicationContext(), CommonVariables.USER_INFO_USERNAME, "");
        SharePreferenceHelper.Set(getApplicationContext(), CommonVariables.USER_INFO_USERPASSROD, "");
        SharePreferenceHelper.Set(getApplicationContext(), "ifShow", false);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
	
}
