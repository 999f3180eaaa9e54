/*
 * Settings screen that shows the app version and turns taps into actions: opening the about or
 * protocol page, checking for updates, opening feedback, or logging out. Most handlers first
 * record an analytics event through MobclickAgent. Logout asks for confirmation, then blanks the
 * stored login values and opens the login screen in a fresh task.
 */
package com.pelveria.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.NaviLoginHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.login.LoginActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.setting_title)
    TitleView settingTitle;
    @ViewInject(R.id.version)
    TextView mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        //更换标题
        settingTitle.titleTV.setText("设 置");

        // The label is the fixed prefix followed by whatever CommonMethods.getAppVersionInfo
        // returns.
        mVersion.setText("当前版本：" + CommonMethods.getAppVersionInfo(getApplicationContext()));
    }

    @OnClick(R.id.about)
    private void about(View v) {
        MobclickAgent.onEvent(this, "cmp-0050");
        Intent intent = new Intent(SettingActivity.this, ProtocolActivity.class);
        // ProtocolActivity receives "3" as protocolType here; userProtocal sends "1" or "2"
        // instead.
        intent.putExtra("protocolType", "3");
        startActivity(intent);
    }

    @OnClick(R.id.function_introduce)
    private void functionIntroduce(View view) {

    }

    @OnClick(R.id.check_version)
    private void checkVersion(View v) {
        MobclickAgent.onEvent(this, "cmp-0051");
        // With the automatic popup off, the listener below decides what the user sees for each
        // status.
        UmengUpdateAgent.setUpdateAutoPopup(false);//通知回调接口
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // A status other than 0 to 3 falls through the switch with no message.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(SettingActivity.this, "您已经是最高版本", Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // Starts the check; the listener must already be registered above to receive the result.
        UmengUpdateAgent.forceUpdate(this);

    }

    @OnClick(R.id.user_protocal)
    private void userProtocal(View v) {
        MobclickAgent.onEvent(this, "cmp-0052");

        Intent intent = new Intent(SettingActivity.this, ProtocolActivity.class);
        UserInfoEntity _UserEntity = SharePreferenceHelper.GetLoginUserInfo(SettingActivity.this).getUserInfo();
        // Without stored user info, nothing opens.
        if (_UserEntity != null) {
            String mSxstatus = _UserEntity.getSxstatus();
            String mAuthStatus = _UserEntity.getAuthentication();
            String mContract = _UserEntity.getContrac();

            // Sends "2" when (Sxstatus is "0" or Authentication is not "0"), Contrac is not "2"
            // and Sxstatus is not "2"; otherwise "1". Example: Sxstatus "0", Authentication "0",
            // Contrac "1" gives "2"; Sxstatus "1", Authentication "0" gives "1"; any Contrac of
            // "2" gives "1".
            if ((mSxstatus.equals("0") || !mAuthStatus.equals("0")) && !mContract.equals("2") && !mSxstatus.equals("2")) {
                intent.putExtra("protocolType", "2");
            } else {
                intent.putExtra("protocolType", "1");
            }
            startActivity(intent);
        }


    }

    @OnClick(R.id.feedback_rootLayout)
    private void onFeedbackClick(View v) {
        MobclickAgent.onEvent(this, "cmp-0053");
        startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
    }

    @OnClick(R.id.cancle_login)
    private void cancleLogin(View v) {
        MobclickAgent.onEvent(this, "cmp-0054");
        // Only the positive button logs out; the negative button does nothing beyond closing the
        // dialog.
        new AlertDialog.Builder(this).setMessage("退出登录?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onYonghutuichu();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * Clears the navigation cache, then blanks the token, login time, user info, username and
     * password and sets "ifShow" to false, all before going to the login screen.
     */
    public void onYonghutuichu() {
        ToastHelper.showToast(SettingActivity.this, "注销成功!");
        NaviLoginHelper.cleanCache();
        SharePreferenceHelper.Set(getApplicationContext(), CommonVariables.USER_INFO_USERTOKEN, "");
        SharePreferenceHelper.Set(getApplicationContext(), CommonVariables.USER_LOGIN_DATETIME, "");
        SharePreferenceHelper.SetLoginUserInfo(getApplicationContext(), "");
        SharePreferenceHelper.Set(getApplicationContext(), CommonVariables.USER_INFO_USERNAME, "");
        SharePreferenceHelper.Set(getApplicationContext(), CommonVariables.USER_INFO_USERPASSROD, "");
        SharePreferenceHelper.Set(getApplicationContext(), "ifShow", false);


        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK discards the existing task, so Back from the login
        // screen cannot return to screens that were open while logged in.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);//跳转到 登录 页面

        finish();//结束当前的 activity 的生命周期
    }

}
