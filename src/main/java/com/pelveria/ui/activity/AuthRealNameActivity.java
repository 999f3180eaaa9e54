/*
 * Collects a real name and an identity card number, checks them on the device, and submits them
 * together with the logged-in user's phone number for real-name verification. onCreate fills the
 * phone text view from the stored login info. The commit click validates the input and builds the
 * request. On a positive answer, the handler reads the "source" extra of the launching intent and
 * either opens a car screen, returns RESULT_OK to the caller, or opens the personal-car screen,
 * then finishes. A rejection, a failed response or a network error instead shows an alert whose
 * button goes to the home screen.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.AuthNameResult;
import com.pelveria.entity.AuthRealNameEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.enums.AuthNameSourceEnum;
import com.pelveria.enums.InnerCarModelEnum;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.IntentUtils;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.ui.activity.self_drive.activities.ChooseCarTypeActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 实名认证
 * source : 从哪里跳到认证界面，用于设置哪里的返回
 */
public class AuthRealNameActivity extends BaseActivity {


    @ViewInject(R.id.auth_name_name_et)
    private EditText authNameNameEt;
    @ViewInject(R.id.auth_name_number_et)
    private EditText authNameNumerEt;
    @ViewInject(R.id.auth_name_commit_btn)
    private Button authNameCommitBtn;
    @ViewInject(R.id.auth_name_phone_tv)
    private TextView authNamePhoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_real_name);
        // Fields marked @ViewInject are bound only by this call, so no view may be touched before
        // it.
        ViewUtils.inject(this);
        // The request later reads its phone back from this text view, so the phone submitted is
        // the stored login phone and never typed input.
        LoginResultEntity.ResultEntity userInfoEntity=SharePreferenceHelper.GetLoginUserInfo(this);
        authNamePhoneTv.setText(userInfoEntity.getUserInfo().getPhone());
    }

    /**
     * 提交认证
     */
    @OnClick(R.id.auth_name_commit_btn)
    public void commitAuthBtn(View view) {
        // The checks run in order and stop at the first failure: empty name, then empty number,
        // then the isIdentityCard format test. A request is sent only when all three pass.
        if (StringUtil.isNullOrEmpty(authNameNameEt.getText().toString())) {
            ToastHelper.showToast(this, "请输入本人的真实姓名");
        } else if (StringUtil.isNullOrEmpty(authNameNumerEt.getText().toString())) {
            ToastHelper.showToast(this, "请输入姓名对应的身份证号码");
        } else if (!CommonMethods.isIdentityCard(authNameNumerEt.getText().toString())) {
            ToastHelper.showToast(this, "不是有效的身份证号");
        } else {
            AuthRealNameEntity authRealNameEntity = new AuthRealNameEntity();
            authRealNameEntity.setUserIdCard(authNameNumerEt.getText().toString());
            authRealNameEntity.setUserName(authNameNameEt.getText().toString());
            authRealNameEntity.setUserPhone(authNamePhoneTv.getText().toString());
            authNameMethod(authRealNameEntity);
        }
    }


    /**
     * 实名认证请求
     */
    private void authNameMethod(AuthRealNameEntity authRealNameEntity) {
        // The call runs on a new thread and results arrive on the main thread, so the handlers
        // below can update views and start activities directly.
        API.AuthNameService authRealNameService = createApi(API.AuthNameService.class);
        Observable<AuthNameResult> observable = authRealNameService.commitAuth(authRealNameEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AuthNameResult>(this) {
                    @Override
                    public void next(AuthNameResult authNameResult) {
                        if (SuccessHelper.success(authNameResult)) {
                            // A successful response can still carry getAuth() false. That case
                            // shows the server message with a home-screen button, the same as a
                            // failed response.
                            if (authNameResult.getAuth()) {
                                // equals is called on the extra itself, so the launching intent
                                // must supply "source". Each branch matches one AuthNameSourceEnum
                                // value.
                                if (getIntent().getStringExtra("source").equals(AuthNameSourceEnum.ZHUANCAR.getSource())) {
                                    //专车
                                    Intent callCarIntent = new Intent(AuthRealNameActivity.this, CallCarActivity.class);
                                    callCarIntent.putExtra("carType", InnerCarModelEnum.FOREIGN.getName());
                                    startActivity(callCarIntent);
                                } else if (getIntent().getStringExtra("source").equals(AuthNameSourceEnum.INNERCAR.getSource())) {
                                    //接送团队
                                    Intent callCarIntent = new Intent(AuthRealNameActivity.this, ChooseCarTypeActivity.class);
                                    callCarIntent.putExtra("carType", InnerCarModelEnum.PRITOPUB.getName());
                                    startActivity(callCarIntent);
                                } else if (getIntent().getStringExtra("source").equals(AuthNameSourceEnum.CARPOOL.getSource())) {
                                    //拼车返回界面
                                    Intent callCarIntent = new Intent();
                                    // For the carpool source no screen is opened. RESULT_OK with
                                    // an empty intent is set, and it reaches the caller when
                                    // finish() runs below.
                                    setResult(RESULT_OK, callCarIntent);
                                } else {
                                    // Any source value not matched above leads to the personal-car
                                    // screen.
                                    Intent addCarIntnet = new Intent(AuthRealNameActivity.this, AddPersonalCarActivity.class);
                                    startActivity(addCarIntnet);
                                }
                                // Finishing drops the form from the back stack, so pressing back
                                // on the next screen does not return here.
                                finish();
                            } else {
                                DialogHelper.Alert(AuthRealNameActivity.this, authNameResult.getMsg(), "回到首页", new IDialogCallBack() {
                                    @Override
                                    public void Confirm() {
                                        IntentUtils.showHomeAcitivity(AuthRealNameActivity.this);
                                    }
                                });
                            }
                        } else {
                            DialogHelper.Alert(AuthRealNameActivity.this, authNameResult.getMsg(), "回到首页", new IDialogCallBack() {
                                @Override
                                public void Confirm() {
                                    IntentUtils.showHomeAcitivity(AuthRealNameActivity.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void error() {
                        // error() has no server response to show, so a fixed failure message is
                        // used.
                        DialogHelper.Alert(AuthRealNameActivity.this, "很遗憾,您的认证失败", "回到首页", new IDialogCallBack() {
                            @Override
                            public void Confirm() {
                                IntentUtils.showHomeAcitivity(AuthRealNameActivity.this);
                            }
                        });
                    }
                });
    }
}
