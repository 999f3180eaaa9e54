/*
 * Shared session and navigation helpers. saveInfo stores the login payload and login flag in
 * preferences. Two modal success dialogs route the user onward when their button is pressed, and
 * naviToMainActivity restarts the app at MainActivity. Both dialogs read the hosting activity's
 * launch intent at click time to choose between a recharge flow and the main screen.
 */
package com.pelveria.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelveria.R;
import com.pelveria.constant.CommonVariables;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.RechargeActivity;

public class CommonUtils {

    /**
     * Writes the raw login result and the login-state flag as two separate preference entries.
     */
    public static void saveInfo(Context context, String result, boolean flag) {
        SharePreferenceHelper.SetLoginUserInfo(context, result);
        //保存用户登录状态
        SharePreferenceHelper.Set(context, CommonVariables.SHAREPREFERENCE_ISLOGIN, flag);
    }

    public static void showSuccessDialog(final Activity context) {
        final Dialog mDialog = new Dialog(context, R.style.Unsuccess_dialog);
        final View v = LayoutInflater.from(context).inflate(R.layout.apply_success_layout, null);
        Button okBtn = (Button) v.findViewById(R.id.pay_btn);
        // Not cancelable, so Back and outside taps do not close it; the button is the only way
        // out.
        mDialog.setCancelable(false);
        mDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // If this activity was opened with source WelcomeAd, its amount and inviteCode
                // extras go on to RechargeActivity and this activity stays open. Any other or
                // missing source goes to the main screen, which finishes it.
                String source=context.getIntent().getStringExtra("source");
                if(source!=null&&source.equals("WelcomeAd")){
                    Intent intent=new Intent(context,RechargeActivity.class);
                    intent.putExtra("source",source); //标记从欢迎页过来的
                    intent.putExtra("amount",context.getIntent().getStringExtra("amount")); //金额
                    intent.putExtra("inviteCode",context.getIntent().getStringExtra("inviteCode")); //邀请码
                    context.startActivity(intent);
                }else{
                    naviToMainActivity(context);
                }
            }
        });
    }

    /**
     * Same click routing as showSuccessDialog; only the inflated layout differs.
     */
    public static void showPassSuccessDialog(final Activity context) {
        final Dialog mDialog = new Dialog(context, R.style.Unsuccess_dialog);
        final View v = LayoutInflater.from(context).inflate(R.layout.pass_success_layout, null);
        Button okBtn = (Button) v.findViewById(R.id.pay_btn);
        mDialog.setCancelable(false);
        mDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                String source=context.getIntent().getStringExtra("source");
                if(source!=null&&source.equals("WelcomeAd")){
                    Intent intent=new Intent(context,RechargeActivity.class);
                    intent.putExtra("source",source); //标记从欢迎页过来的
                    intent.putExtra("amount",context.getIntent().getStringExtra("amount")); //金额
                    intent.putExtra("inviteCode",context.getIntent().getStringExtra("inviteCode")); //邀请码
                    context.startActivity(intent);
                }else{
                    naviToMainActivity(context);
                }
            }
        });
    }

    /**
     * CLEAR_TASK together with NEW_TASK empties the existing task, so MainActivity becomes its
     * only activity. The context must be an Activity because it is cast for finish; otherwise a
     * ClassCastException is thrown after MainActivity has already been started.
     */
    public static void naviToMainActivity(Context context){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
        ((Activity)context).finish();
    }
}
