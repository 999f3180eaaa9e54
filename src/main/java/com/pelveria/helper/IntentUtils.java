/*
 * Navigation helpers that start the home or login screen with CLEAR_TOP and NEW_TASK. Both login
 * variants first blank the stored token, login time and user info, so the login screen opens with
 * no session. Launch failures are only logged.
 */
package com.pelveria.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelveria.constant.CommonVariables;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.login.LoginActivity;
import com.lidroid.xutils.util.LogUtils;

public class IntentUtils {
	
	/**
	 * 重启 首页
	 */
	public static void showHomeAcitivity(Context fromContext){
		Intent intent = new Intent(fromContext, MainActivity.class);
		// NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP removes any
		// activities above an existing MainActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			fromContext.startActivity(intent);
		} catch (Exception e) {
			LogUtils.d("重启出错", e);
		}
	}

	/**
	 * 带参数跳转登录页，用户登录状态都置空
	 */
	public static void showLoginAcitivity(Context fromContext, Bundle mBundle){

		// The session values are cleared before the launch, so they are blank even if
		// startActivity throws.
		SharePreferenceHelper.Set(fromContext, CommonVariables.USER_INFO_USERTOKEN, "");//userToken置空
		SharePreferenceHelper.Set(fromContext, CommonVariables.USER_LOGIN_DATETIME, "");//登录过期时间置空
		SharePreferenceHelper.SetLoginUserInfo(fromContext, "");//用户信息置空
		Intent intent = new Intent(fromContext, LoginActivity.class);// 跳转到登录页面
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The optional bundle passes extra data to the login screen, and null skips it.
		if(mBundle!=null){
			intent.putExtras(mBundle);
		}
		try {
			fromContext.startActivity(intent);
		} catch (Exception e) {
			LogUtils.d("重启出错", e);
		}
	}
	/**
	 * 登录 用户登录状态都置空
	 */
	public static void showLoginAcitivity(Context fromContext) {

		// Same clearing as the bundle variant, for callers with no extras to pass.
		SharePreferenceHelper.Set(fromContext, CommonVariables.USER_INFO_USERTOKEN, "");//userToken置空
		SharePreferenceHelper.Set(fromContext, CommonVariables.USER_LOGIN_DATETIME, "");//登录过期时间置空
		SharePreferenceHelper.SetLoginUserInfo(fromContext, "");//用户信息置空
		Intent intent = new Intent(fromContext, LoginActivity.class);// 跳转到登录页面
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			fromContext.startActivity(intent);
		} catch (Exception e) {
			LogUtils.d("重启出错", e);
		}
	}
}
