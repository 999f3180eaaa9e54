/*
 * Runs a phone-and-SMS-code screen that works in two modes, login and registration, with the
 * current mode held only in the text of the right title button. Tapping the code row checks the
 * phone number, requests a code through Retrofit, and starts a background countdown thread; an SMS
 * broadcast receiver registered in onStart writes incoming messages into the code field. In login
 * mode, the login button queries the user's enterprises and branches on how many come back: choose
 * one, register one, or log straight in, save the user and open the main or recharge screen. In
 * registration mode it verifies the code, then posts a multipart form through xUtils and saves the
 * returned user.
 */
package com.pelveria.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.DeviceInfoHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.interfaces.CallBack;
import cmp.com.common.utils.KeyBoardUtil;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.ApplyUseReqEntity;
import com.pelveria.entity.CheckCodeReqEntity;
import com.pelveria.entity.CheckCodeResEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.QueryEntResEntity;
import com.pelveria.entity.VerifySmsCodeReqEntity;
import com.pelveria.entity.VerifySmsCodeResEntity;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.receiver.SMSBroadcastReceiver;
import com.pelveria.service.UserLoginService;
import com.pelveria.ui.activity.ChooseEntActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.ProtocolActivity;
import com.pelveria.ui.activity.RechargeActivity;
import com.pelveria.ui.views.RegistAdWindow;
import com.pelveria.utils.CommonUtils;
import com.pelveria.utils.RetrofitCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit.Call;
import retrofit.Response;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity {
    /**
     * ViewUtils.inject in onCreate fills every ViewInject field, so these views are null until
     * setContentView and the injection have both run.
     */
    @ViewInject(R.id.loginNameET)
    private EditText loginNameET;
    @ViewInject(R.id.loginTitle)
    private TitleView loginTitle;
    @ViewInject(R.id.loginBtn)
    private Button loginBtn;
    @ViewInject(R.id.xieyiCB)
    private CheckBox checkBox;
    @ViewInject(R.id.checkCodeTV)
    private TextView checkCodeTV;
    @ViewInject(R.id.checkCodeLL)
    private LinearLayout checkCodeLL;
    /**
     * Shown only in registration mode; the mode listener switches it between VISIBLE and
     * INVISIBLE.
     */
    @ViewInject(R.id.protocalLL)
    LinearLayout protocalLL;
    //验证码输入框
    @ViewInject(R.id.loginPwdET)
    private EditText smsCodeET;
    /**
     * Inflated in setViews. Its text is the mode flag that setLoginBtnStatus, getCheckCode and the
     * mode listener compare: "注册新用户" means the screen is in login mode, and any other text means
     * registration mode.
     */
    private TextView rightTitle;

    //手机号
    private String strUserPhone ;
    /**
     * Set from the result of a code request that returns code 200, then sent as the id of the
     * verify request; null until such a request succeeds.
     */
    private String strId;

    //验证码广播
    private SMSBroadcastReceiver mSMSBroadcastReceiver;

    @Override
    protected void onResume(){
        super.onResume();
    }
    @Override
    protected void onStop(){
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver held in the field, which onStart created and registered.
        unregisterReceiver(mSMSBroadcastReceiver);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is created and registered on every onStart, after the previous one is
        // unregistered. onDestroy unregisters the one held in this field.
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        // ACTION is declared at the end of the class but is a field initializer, so it holds the
        // SMS-received action before onStart runs.
        final IntentFilter intentFilter = new IntentFilter(ACTION);
        // The highest priority puts this receiver ahead of lower-priority receivers of the ordered
        // SMS broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver,intentFilter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                // setText fires the shared TextWatcher, so an SMS-filled code also refreshes the
                // login button state.
                smsCodeET.setText(message);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before setValues and setViews, which both use injected views.
        ViewUtils.inject(this);
        setValues();
        setViews();
    }
    /**
     * Text lengths taken before and after each edit; the watcher compares them to tell typing from
     * deleting when it spaces the phone number.
     */
    private int beforeLen = 0;
    private int afterLen = 0;

    @Override
    public void setValues() {
        super.setValues();
        // Both fields share one watcher, so an edit in either field recomputes the button state;
        // the spacing logic runs only while the phone field has focus.
        loginNameET.addTextChangedListener(watcher);
        smsCodeET.addTextChangedListener(watcher);
    }

    TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            // Records the length of whichever field is about to change, before the change.
            beforeLen = s.length();

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs before the focus check, so code-field edits also enable or disable the button.
            setLoginBtnStatus();
            // Because the watcher is shared, focus decides whether this edit belongs to the phone
            // field.
            if (loginNameET.isFocused()) {
                String txt = loginNameET.getText().toString();
                afterLen = txt.length();
                // Typing grows the text. Example: "138" then "1" gives length 4, so a space goes
                // in before the last character, giving "138 1". Later "138 1234" plus "5" reaches
                // length 9 and becomes "138 1234 5", which yields "138 1234 5678". The nested
                // setText call re-enters the watcher with length 5 (or 10), which is neither 4 nor
                // 9, so no further insert happens.
                if (afterLen > beforeLen) {
                    if (txt.length() == 4 || txt.length() == 9) {
                        // setText moves the cursor to the start, so it is put back at the end.
                        loginNameET.setText(new StringBuffer(txt).insert(txt.length() - 1, " ").toString());
                        loginNameET.setSelection(loginNameET.getText().length());
                    }
                } else {

                    // When the text shrank or kept its length, it is changed only if it begins
                    // with a space; that last character is then removed. The spaces inserted above
                    // never come first, so deleting from "138 1" to "138 " leaves it as is.
                    if (txt.startsWith(" ")) {
                        loginNameET.setText(new StringBuffer(txt).delete(
                                afterLen - 1, afterLen).toString());
                        loginNameET.setSelection(loginNameET.getText().length());

                    }

                }
            }
        }
    };

    @Override
    public void setViews() {
        super.setViews();
        // Opens the soft keyboard on the phone field at start.
        KeyBoardUtil.show(this, loginNameET);

        loginTitle.backView.setVisibility(View.GONE);
        // Inflated with no parent and then added to the title's right container; it starts in
        // login mode.
        rightTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.right_title_btn, null);
        rightTitle.setText("注册新用户");
        loginTitle.rightView.addView(rightTitle);
        // Both fields are empty here, so the button starts disabled.
        setLoginBtnStatus();
        rightTitle.setOnClickListener(changeLoginOrRegistListener);
        showAdWindow();
    }

    private void showAdWindow() {
        // The ad window appears only while the stored flag from getRegAd is false.
        if(!SharePreferenceHelper.getRegAd(this)){
            //注册广告
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(LoginActivity.this,"CMP16_0002");
                    RegistAdWindow registAdWindow = new RegistAdWindow(LoginActivity.this);
                    registAdWindow.showWindow(findViewById(R.id.loginParentLL));
                }
            }, 500);
        }
    }

    /**
     * Seconds left before another code may be requested. TimeCount decrements it on a worker
     * thread, and posted UI runnables read it.
     */
    private int iGetCodeTime = 60;
    /**
     * Created with the activity on the main thread, so runnables posted from TimeCount run on the
     * UI thread.
     */
    private Handler mHandler = new Handler();

    //登录显示状态
    private void setLoginBtnStatus() {
        // The button is disabled if either field is blank after trimming. In registration mode it
        // also needs the agreement checkbox checked; in login mode two non-blank fields are
        // enough. For example, with both fields filled and the box unchecked, it is enabled in
        // login mode and disabled in registration mode.
        if (StringUtils.isEmpty(loginNameET.getText().toString().trim())
                || StringUtils.isEmpty(smsCodeET.getText().toString().trim())) {
            loginBtn.setBackgroundResource(R.drawable.btn_nosel);
            loginBtn.setClickable(false);
        } else {
            if (!rightTitle.getText().equals("注册新用户")) {
                if (checkBox.isChecked()) {
                    loginBtn.setBackgroundResource(R.drawable.btn_sel);
                    loginBtn.setClickable(true);
                } else {
                    loginBtn.setBackgroundResource(R.drawable.btn_nosel);
                    loginBtn.setClickable(false);
                }
            }else{
                loginBtn.setBackgroundResource(R.drawable.btn_sel);
                loginBtn.setClickable(true);
            }
        }
    }

    /**
     * Runs on a new Thread started after a successful code request and ticks once per second.
     * Starting from 60, the loop shows 59 down to 1, 59 ticks in all, and exits once the counter
     * reaches 1. The end runnable then sets it to 59, so the next countdown shows 58 down to 1.
     */
    class TimeCount implements Runnable {

        @Override
        public void run() {
            while (iGetCodeTime > 1) {
                iGetCodeTime--;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when the runnable runs, not when it was posted.
                        checkCodeTV.setText("重新发送(" + iGetCodeTime + ")");
                        checkCodeTV.setTextColor(getResources().getColor(R.color.textColor2));
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged, and the loop keeps counting.
                    e.printStackTrace();
                }
            }
            // Undoes the disabling done on a successful request: it enables the code row again,
            // restores the label and colour, and stores the next start value.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //倒计时结束后按钮设置
                    iGetCodeTime = 59;
                    checkCodeLL.setEnabled(true);
                    checkCodeTV.setText("获取验证码");
                    checkCodeTV.setTextColor(getResources().getColor(R.color.textColor4));
                }
            });
        }

    }

    //处理了登录和注册的切换
    private View.OnClickListener changeLoginOrRegistListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches from login to registration: the right button now reads "登录", and the title,
            // button text and protocol row switch to registration. The else branch reverses this.
            if (rightTitle.getText().equals("注册新用户")) {
                MobclickAgent.onEvent(LoginActivity.this,"cmp-0000");
                rightTitle.setText("登录");
                loginTitle.titleTV.setText("注册新用户");
                loginBtn.setText("注册");
                protocalLL.setVisibility(View.VISIBLE);
            } else {
                MobclickAgent.onEvent(LoginActivity.this,"cmp-0003");
                rightTitle.setText("注册新用户");
                loginTitle.titleTV.setText("注册新用户");
                loginTitle.titleTV.setText("登录");
                loginBtn.setText("登录");
                protocalLL.setVisibility(View.INVISIBLE);
            }
            // Called again because the checkbox rule depends on the mode just switched.
            setLoginBtnStatus();
        }
    };

    /**
     * 获取验证码
     */
    @OnClick(R.id.checkCodeLL)
    private void onCheckCodeClick(View view) {
        MobclickAgent.onEvent(this,"cmp-0001");
        // Removes the spaces the watcher inserted, so validation and the request see bare digits.
        strUserPhone = loginNameET.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(strUserPhone)) {
            ToastHelper.showToast(this, "请输入您的手机号");
            return;
        }
        if (!CommonMethods.isMobileNO(strUserPhone)) {
            ToastHelper.showToast(this, "请输入正确的手机号");
            return;
        }

        CheckCodeReqEntity checkCodeEntity = new CheckCodeReqEntity();
        checkCodeEntity.setUserPhone(strUserPhone);
        // getCheckCode adds the request type from the current mode before sending.
        getCheckCode(checkCodeEntity);
    }

    /**
     * 登录
     */
    @OnClick(R.id.loginBtn)
    private void onLogin(View view) {
        // Same normalisation and checks as the code request; the SMS code itself is not trimmed.
        strUserPhone = loginNameET.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(strUserPhone.trim())) {
            ToastHelper.showToast(this, "请输入您的手机号");
            return;
        }
        if (!CommonMethods.isMobileNO(strUserPhone)) {
            ToastHelper.showToast(this, "请输入正确的手机号");
            return;
        }

        String checkCode = smsCodeET.getText().toString();
        if (TextUtils.isEmpty(checkCode)) {
            ToastHelper.showToast(this, "请输入验证码");
            return;
        }

        VerifySmsCodeReqEntity entity = new VerifySmsCodeReqEntity();
        entity.setUserPhone(strUserPhone);
        entity.setSmsCode(checkCode);
        // strId is null if no code request has succeeded in this activity.
        entity.setId(strId);
        entity.setDeviceToken(DeviceInfoHelper.deviceToken(this));
        entity.setAppVersion(CommonMethods.getAppVersionInfo(this));

        // Mode is read from the button text here; the mode listener always sets it together with
        // the right title text.
        if (loginBtn.getText().toString().equals("注册")) {
            MobclickAgent.onEvent(this,"cmp-0005");
            this.registUser(entity);
        } else {
            MobclickAgent.onEvent(this,"cmp-0002");
            // The enterprise query result goes to QueryEntsSubcriber.next, and on success to
            // handleQueryResult.
            UserLoginService.queryEntService(entity, new QueryEntsSubcriber(this));
        }
    }

    /**
     * 注册登录协议同意
     */
    @OnClick(R.id.xieyiCB)
    private void onXieyiClick(View view) {
        MobclickAgent.onEvent(this, "cmp-0006");
        // The checkbox counts only in registration mode, but the state is recomputed on each tap.
        setLoginBtnStatus();
    }

    /**
     * 服务协议
     */
    @OnClick(R.id.protocolTV)
    private void onProtocolClick(View view) {
        MobclickAgent.onEvent(this,"cmp-0007");
        Intent intent = new Intent(this, ProtocolActivity.class);
        intent.putExtra("protocolType", "2");
        startActivity(intent);
    }

    /**
     * 获取短信校验码
     *
     * @param checkCodeEntity
     */
    private void getCheckCode(CheckCodeReqEntity checkCodeEntity) {
        // In login mode the type is "login", otherwise "register".
        if (rightTitle.getText().equals("注册新用户")) {
            checkCodeEntity.setType("login");
        } else {
            checkCodeEntity.setType("register");
        }
        API.CheckCodeService checkCodeService = CmpApplication.getInstence().createApi(API.CheckCodeService.class);
        Call<CheckCodeResEntity> callCode = checkCodeService.getCheckCode(checkCodeEntity);
        RetrofitCallBack<CheckCodeResEntity> callback = new RetrofitCallBack<CheckCodeResEntity>(this, new CallBack<CheckCodeResEntity>() {

            @Override
            public void onResponse(Response<CheckCodeResEntity> response) {
                CheckCodeResEntity checkCodeResEntity = response.body();
                if (checkCodeResEntity != null) {
                    // The code is compared as the string "200". A null body gets no toast at all.
                    if (checkCodeResEntity.getCode().equals("200")) {
                        // The row stays disabled until TimeCount's final runnable enables it
                        // again.
                        checkCodeLL.setEnabled(false);
                        new Thread(new TimeCount()).start();
                        strId = checkCodeResEntity.getResult().getId();
                        ToastHelper.showToast(LoginActivity.this, "验证码已发送");
                    } else {
                        ToastHelper.showToast(LoginActivity.this, checkCodeResEntity.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastHelper.showToast(LoginActivity.this, "网络错误");
            }
        });
        callCode.enqueue(callback);
    }


    /**
     * 验证码校验
     *
     * @param verifySmsCodeReqEntity
     */
    public void registUser(final VerifySmsCodeReqEntity verifySmsCodeReqEntity) {
        API.VerifyUserService verifySmsCodeService = createApi(API.VerifyUserService.class);
        Call<VerifySmsCodeResEntity> callUser = verifySmsCodeService.verifyUser(verifySmsCodeReqEntity);

        RetrofitCallBack<VerifySmsCodeResEntity> callback = new RetrofitCallBack<VerifySmsCodeResEntity>(this, new CallBack<VerifySmsCodeResEntity>() {

            @Override
            public void onResponse(Response<VerifySmsCodeResEntity> response) {
                VerifySmsCodeResEntity verifySmsCodeResEntity = response.body();
                if (verifySmsCodeResEntity != null) {
                    // On success, the phone stored by onLogin is used for the follow-up form
                    // request.
                    if (verifySmsCodeResEntity.getCode().equals("200")) {
                        //注册成功请求提交充值资料
                        ApplyUseReqEntity applyUseReqEntity = new ApplyUseReqEntity();
                        applyUseReqEntity.setPhone(strUserPhone);
                        applyCharge(applyUseReqEntity);
                    } else {
                        ToastHelper.showToast(LoginActivity.this, verifySmsCodeResEntity.getMsg());
                    }
                } else {
                    // A null body and a transport failure show the same toast.
                    ToastHelper.showToast(LoginActivity.this, "验证失败");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastHelper.showToast(LoginActivity.this, "验证失败");
            }
        });
        callUser.enqueue(callback);
    }

    //注册成功请求提交充值资料
    private void applyCharge(ApplyUseReqEntity applyUseReqEntity) {

        // Sends a multipart POST through xUtils with a 60-second socket timeout.
        String url = CommonVariables.APPLY_CZ;
        HttpUtilsHelper http = new HttpUtilsHelper(this);
        http.configSoTimeout(60 * 1000);
        MultipartEntity multipartEntity = new MultipartEntity();
        // If building a part throws, the error is printed and the request is still sent with the
        // parts added before it.
        try {
            multipartEntity.addPart("phone", new StringBody(applyUseReqEntity.getPhone()));
            multipartEntity.addPart("deviceToken", new StringBody(DeviceInfoHelper.deviceToken(this)));
            multipartEntity.addPart("appVersion", new StringBody(CommonMethods.getAppVersionInfo(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.setBodyEntity(multipartEntity);
        params.addHeader("humpJsonStyle", "true");
        // The accessToken header is added only when login info is already stored.
        LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(this);
        if (resultEntity != null) {
            params.addHeader("accessToken", resultEntity.getAccessToken());
        }
        LogUtils.d("URL+" + CommonVariables.CreateApi(url));
        http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(url), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("请求结果:" + responseInfo.result);
                // Without serializeNulls, null fields of the user are left out of the saved JSON,
                // unlike in LoginSubscriber.
                Gson gson = new GsonBuilder().create();
                //由json串转换成model
                LoginResultEntity loginResultEntity = gson.fromJson(responseInfo.result, LoginResultEntity.class);
                //是否成功
                if (SuccessHelper.success(loginResultEntity)) {
                    //先把登录信息保存
                    LoginResultEntity.ResultEntity user = loginResultEntity.getResult();
                    String strUserInfo = gson.toJson(user);
                    // Saves through CommonUtils.saveInfo, not this class's saveInfo.
                    CommonUtils.saveInfo(LoginActivity.this, strUserInfo, true);
                    CommonUtils.showSuccessDialog(LoginActivity.this);
                } else {
                    ToastHelper.showToast(LoginActivity.this, loginResultEntity.getMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // s carries the failure text from xUtils.
                LogUtils.d(s.toString());
                ToastHelper.showToast(LoginActivity.this, "提交失败,请重试");
            }
        });
    }


    /**
     * 保存登录信息
     *
     * @param strUserInfo
     */
    public void saveInfo(String strUserInfo, boolean isLogin) {
        // Called by LoginSubscriber after a successful login: it stores the user JSON, sets the
        // login flag, and calls a further Set overload with true.
        SharePreferenceHelper.SetLoginUserInfo(this, strUserInfo);
        SharePreferenceHelper.Set(this, CommonVariables.SHAREPREFERENCE_ISLOGIN, isLogin);
        SharePreferenceHelper.Set(this, true);
    }

    /**
     * 查询企业列表后的处理
     *
     * @param queryEntResEntity
     */
    private void handleQueryResult(QueryEntResEntity queryEntResEntity) {
        //有多家企业
        if (queryEntResEntity.getResult().size() > 1) {
            // With more than one enterprise, the whole result, the phone and every extra from this
            // screen's intent go to the chooser, so extras such as source pass through.
            Intent intent = new Intent(this, ChooseEntActivity.class);
            intent.putExtra("entInfo", queryEntResEntity);
            intent.putExtra("phone", strUserPhone);
            intent.putExtras(getIntent());
            startActivity(intent);
        } else if (queryEntResEntity.getResult().isEmpty()) {
            //还没有企业,申请企业账户
            Intent intent = new Intent(this, RegistActivity.class);
            // With no enterprise, the phone and this screen's extras go to RegistActivity.
            intent.putExtra("phone", strUserPhone);
            intent.putExtras(getIntent());
            startActivity(intent);
        } else {
            //跳转到登录
            VerifySmsCodeReqEntity verifySmsCodeReqEntity = new VerifySmsCodeReqEntity();
            // Reached when the list has exactly one entry.
            verifySmsCodeReqEntity.setEntId(queryEntResEntity.getResult().get(0).getId());
            // The login request is built fresh, so it carries only the enterprise id and the
            // phone.
            verifySmsCodeReqEntity.setUserPhone(strUserPhone);
            UserLoginService.loginService(verifySmsCodeReqEntity, new LoginSubscriber(this));
        }
    }

    //查询企业列表
    class QueryEntsSubcriber extends DefaultSubscriber<QueryEntResEntity> {
        /**
         * next sends successful query results to handleQueryResult and toasts the server message
         * otherwise; error shows a generic failure toast.
         */
        public QueryEntsSubcriber(Context context) {
            super(context);
        }

        @Override
        public void error() {
            ToastHelper.showToast(LoginActivity.this, "登录失败");
        }

        @Override
        public void next(QueryEntResEntity queryEntResEntity) {
            if (SuccessHelper.success(queryEntResEntity)) {
                handleQueryResult(queryEntResEntity);
            } else {
                ToastHelper.showToast(LoginActivity.this, queryEntResEntity.getMsg());
            }
        }
    }

    //登录subscriber
    class LoginSubscriber extends DefaultSubscriber<LoginResultEntity> {

        /**
         * next saves the user and navigates on success; otherwise it toasts the server message.
         */
        public LoginSubscriber(Context context) {
            super(context);
        }

        @Override
        public void error() {
            ToastHelper.showToast(LoginActivity.this, "登录失败,请重试");
        }

        @Override
        public void next(LoginResultEntity loginResultEntity) {
            if (SuccessHelper.success(loginResultEntity)) {
                LoginResultEntity.ResultEntity user = loginResultEntity.getResult();
                LogUtils.d(loginResultEntity.getResult().toString());
                // serializeNulls keeps null user fields as explicit nulls in the stored JSON.
                Gson gson = new GsonBuilder().serializeNulls().create();
                //把获取的到信息保存到共享参数中
                String strUserInfo = gson.toJson(user);
                saveInfo(strUserInfo, true);
                // Reads source from the intent that opened this screen. "WelcomeAd" leads to the
                // recharge screen with amount and inviteCode forwarded, and this screen is not
                // finished.
                String source = getIntent().getStringExtra("source");
                //来自广告的登录，直接进入充值界面
                if (source != null && source.equals("WelcomeAd")) {
                    Intent intent = new Intent(LoginActivity.this, RechargeActivity.class);
                    intent.putExtra("amount", getIntent().getStringExtra("amount"));
                    intent.putExtra("inviteCode", getIntent().getStringExtra("inviteCode"));
                    intent.putExtra("source", source);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // Together, CLEAR_TASK and NEW_TASK make MainActivity the root of a cleared
                    // task, and finish removes this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }

            } else {
                ToastHelper.showToast(LoginActivity.this, loginResultEntity.getMsg());
            }
        }
    }

    /**
     * Android's SMS-received broadcast action, used for the receiver's IntentFilter in onStart.
     */
    private final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
}
