/*
 * Sends the user to the login or main screen while discarding the current task, and resets
 * in-memory session state. naviLogin runs cleanCache and clears stored login data before launching
 * LoginActivity; naviToIndex only relaunches MainActivity. Both cast the context to Activity to
 * finish it, so they need an Activity context.
 */
package com.pelveria.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelveria.app.CmpApplication;
import com.pelveria.constant.CommonVariables;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.flight.FlightActivity;
import com.pelveria.ui.activity.hotel.HotelActivity;
import com.pelveria.ui.activity.login.LoginActivity;
import com.pelveria.ui.activity.meeting.MeetingActivity;
import com.pelveria.ui.activity.train.TrainActivity;

public class NaviLoginHelper {
	/**
	 * 跳转登录页功能
	 * 
	 * @param context
	 */
	public static void naviLogin(final Context context) {
		cleanCache();

		// Stored login info becomes an empty string and the login flag false, so later reads treat
		// the user as logged out.
		SharePreferenceHelper.SetLoginUserInfo(context, "");
		SharePreferenceHelper.Set(context,
				CommonVariables.SHAREPREFERENCE_ISLOGIN, false);
		SharePreferenceHelper.Set(context, "ifShow", false);
		Intent intent = new Intent(context, LoginActivity.class);
		// CLEAR_TASK works only together with NEW_TASK; combined, they empty the back stack so
		// Back cannot return to old screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	public static void naviToIndex(final Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	public static void cleanCache() {
		FlightActivity.ifCache = false;
		TrainActivity.ifCache = false;
		HotelActivity.ifCache = false;
		MeetingActivity.ifCache = false;
		CmpApplication.strUserToken = null;
	}

}
