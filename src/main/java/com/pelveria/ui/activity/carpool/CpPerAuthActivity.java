/*
 * Collects a real name and an ID card number, checks them locally, adds the logged-in user's phone
 * from stored preferences, and submits them to the name-authentication service. The click handler
 * checks the input in a fixed order (name present, card present, card well formed) and stops at
 * the first failure with a toast, so only complete, well-formed input reaches the network. The
 * request runs on a new thread and its reply is handled on the main thread. A successful,
 * authenticated reply finishes the activity with RESULT_OK; any other reply or an error shows an
 * alert and leaves the screen open.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.AuthNameResult;
import com.pelveria.entity.AuthRealNameEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CpPerAuthActivity  extends BaseActivity{

   @ViewInject(R.id.cp_per_auth_name_et)
    EditText cp_per_auth_name_et;
    @ViewInject(R.id.cp_per_auth_identity_card_et)
    EditText cp_per_auth_identity_card_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_per_auth);
        // Must come after setContentView, because injection finds the annotated EditText fields in
        // the inflated layout; before it they are still null.
        ViewUtils.inject(this);
    }

    @OnClick(R.id.cp_per_auth_confirm_btn)
    private void onConfirmClick(View view){
        String authName = cp_per_auth_name_et.getText().toString();
        if(StringUtil.isNullOrEmpty(authName)){
            ToastHelper.showToast(this,"请填写正式姓名");
            return;
        }
        String authNumberCard = cp_per_auth_identity_card_et.getText().toString();
        if(StringUtil.isNullOrEmpty(authNumberCard)){
            ToastHelper.showToast(this,"请填写身份证号");
            return;
        }
        // This runs only after the empty check, so an empty card number gets the fill-in message
        // and never the format message.
        if(!CommonMethods.isIdentityCard(authNumberCard)){
            ToastHelper.showToast(this,"请填写正确的身份证号");
            return;
        }
        // The phone number comes from the stored login info, not from the form, so the request is
        // tied to the current account.
        LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(this);
        AuthRealNameEntity authRealNameEntity = new AuthRealNameEntity();
        authRealNameEntity.setUserIdCard(authNumberCard);
        authRealNameEntity.setUserName(authName);
        authRealNameEntity.setUserPhone(resultEntity.getUserInfo().getPhone());

        authNameMethod(authRealNameEntity);
    }

    private void authNameMethod(AuthRealNameEntity authRealNameEntity) {
        API.AuthNameService authRealNameService = createApi(API.AuthNameService.class);
        Observable<AuthNameResult> observable = authRealNameService.commitAuth(authRealNameEntity);
        // Subscribing on a new thread keeps the network call off the UI thread, and observing on
        // the main thread lets the callbacks show dialogs and call finish.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AuthNameResult>(this) {
                    @Override
                    public void error() {
                        DialogHelper.Alert(CpPerAuthActivity.this,"很遗憾,您的认证失败");
                    }

                    @Override
                    public void next(AuthNameResult authNameResult) {
                        // Both checks are needed: a reply that succeeds but has its auth flag
                        // false is treated as a failure and shows the server's message.
                        if(SuccessHelper.success(authNameResult) && authNameResult.getAuth()){
                            Intent intent = new Intent();
                            // The empty intent only carries the RESULT_OK code back to the caller.
                            setResult(CpPerAuthActivity.this.RESULT_OK, intent);
                            finish();
                        }else{
                            DialogHelper.Alert(CpPerAuthActivity.this,authNameResult.getMsg());
                        }
                    }
                });
    }
}
