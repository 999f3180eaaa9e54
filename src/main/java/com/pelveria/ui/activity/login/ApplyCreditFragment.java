/*
 * Collects a company's credit application inside the registration activity and submits it to the
 * server. When the view is built, the fields are injected and setValues links every text field and
 * the agreement checkbox to setBtnStatus. The submit button is therefore enabled only while all
 * seven text inputs are non-blank and the box is ticked. The seek bar snaps to one of three quota
 * steps and keeps the chosen amount in intQuota, and the city label is filled from a city picker
 * launched for a result. On submit, phone, email and invite code are validated in turn, then a
 * request entity is built and sent through the parent activity's API; a successful result is
 * stored through the parent and a success dialog is shown.
 */
package com.pelveria.ui.activity.login;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.DeviceInfoHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.interfaces.CallBack;

import com.pelveria.R;
import com.pelveria.entity.ApplyUseReqEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.ui.activity.ProtocolActivity;
import com.pelveria.utils.CommonUtils;
import com.pelveria.utils.RetrofitCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import retrofit.Call;
import retrofit.Response;

public class ApplyCreditFragment extends Fragment {

    /**
     * 省市回调
     */
    private final static int CITYNAME_CODE = 12;

    @ViewInject(R.id.entNameET)
    private EditText entNameET;
    @ViewInject(R.id.xieyiCB)
    private CheckBox xieyiCB;
    @ViewInject(R.id.entAddrET)
    private EditText entAddrET;
    @ViewInject(R.id.entContactET)
    private EditText entContactET;
    @ViewInject(R.id.creditSubmitBtn)
    private Button creditSubmitBtn;
    @ViewInject(R.id.entContactPhoneET)
    private EditText entContactPhoneET;
    @ViewInject(R.id.entPhoneNameET)
    private EditText entPhoneNameET;
    @ViewInject(R.id.entEmailET)
    private EditText entEmailET;
    @ViewInject(R.id.quotaBar)
    private SeekBar quotaBar;
    @ViewInject(R.id.inviteCodeET)
    private EditText inviteCodeET;
    /**
     * CityName  省市
     */
    @ViewInject(R.id.cityNameET)
    public TextView cityNameET;

    /**
     * Shared by all seven text fields; only afterTextChanged acts, re-evaluating the button state
     * after every edit.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setBtnStatus();
        }
    };

    /**
     * Read from the parent activity in setValues; sent as the request's user phone and passed to
     * the city picker.
     */
    private String strUserPhone;
    /**
     * Expected amount sent on submit; it stays 5000 unless the seek bar is released in a higher
     * band.
     */
    private int intQuota = 5000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_credit, container, false);
        // Injection must come before setValues, which dereferences the injected views and would
        // hit null fields otherwise.
        ViewUtils.inject(this, view);
        //初始化控件
        setValues();
        return view;
    }

    /**
     * Assigned in setValues, so applyCreidt depends on onCreateView having run; the cast there
     * throws ClassCastException if another activity hosts this fragment.
     */
    private RegistActivity parentActivity;

    private void setValues() {
        parentActivity = (RegistActivity) getActivity();
        strUserPhone = parentActivity.getStrUserPhone();
        entNameET.addTextChangedListener(watcher);
        entAddrET.addTextChangedListener(watcher);
        entContactET.addTextChangedListener(watcher);
        entContactPhoneET.addTextChangedListener(watcher);
        entPhoneNameET.addTextChangedListener(watcher);
        entEmailET.addTextChangedListener(watcher);
        inviteCodeET.addTextChangedListener(watcher);
        //默认选择
        cityNameET.setText(RegistActivity.City);
        setSeekBar();
        // Run once at startup so the button starts disabled while fields are empty, since the
        // watcher fires only on edits.
        setBtnStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 申请额度策略，默认5000，可滑动到10000或20000
     */
    private void setSeekBar() {
        // Only the release matters: progress changes while dragging are ignored, so intQuota
        // reflects where the thumb ends up.
        quotaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.e("Progress:" + seekBar.getProgress());
                // The checks assume a 0 to 100 scale and snap to 0, 50 or 100. Tracing: 20 gives 0
                // and 5000, 60 or 75 give 50 and 10000, 80 gives 100 and 20000. A value such as 60
                // matches both of the first two checks, which set the same result.
                int nowProgress = seekBar.getProgress();
                if ((nowProgress > 25 && nowProgress <= 50) || (nowProgress > 50 && nowProgress < 75)) {
                    seekBar.setProgress(50);
                    intQuota = 10000;
                }
                if (nowProgress > 50 && nowProgress <= 75) {
                    seekBar.setProgress(50);
                    intQuota = 10000;
                }
                if (nowProgress <= 25) {
                    seekBar.setProgress(0);
                    intQuota = 5000;
                }
                if (nowProgress > 75) {
                    seekBar.setProgress(100);
                    intQuota = 20000;
                }
            }
        });
    }

    private void setBtnStatus() {

        // Trimmed, so whitespace-only input counts as empty; the checkbox state is part of the
        // rule, which is why onXieyiClick also calls this method.
        if (!entNameET.getText().toString().trim().equals("")
                && !entAddrET.getText().toString().trim().equals("")
                && !entContactET.getText().toString().trim().equals("")
                && !entContactPhoneET.getText().toString().trim().equals("")
                && !entPhoneNameET.getText().toString().trim().equals("")
                && !entEmailET.getText().toString().trim().equals("")
                && !inviteCodeET.getText().toString().trim().equals("")
                && xieyiCB.isChecked()) {
            creditSubmitBtn.setClickable(true);
            creditSubmitBtn.setBackgroundResource(R.drawable.btn_sel);
        } else {
            // setClickable(false) together with the btn_nosel drawable marks the form as
            // incomplete.
            creditSubmitBtn.setClickable(false);
            creditSubmitBtn.setBackgroundResource(R.drawable.btn_nosel);
        }
    }

    @OnClick(R.id.cityNameET)
    private void onChooseCityClick(View v) {
        Intent intent = new Intent(getActivity(), ChooseApplyCityActivity.class);
        // The picker replies through onActivityResult with the same request code and a cityName
        // extra.
        intent.putExtra("phone", strUserPhone);
        startActivityForResult(intent, CITYNAME_CODE);
    }

    @OnClick(R.id.xieyiCB)
    private void onXieyiClick(View v) {

        // Needed because the text watcher does not observe the checkbox.
        setBtnStatus();
    }

    @OnClick(R.id.xieyiTV)
    private void onProtocolClick(View v) {
        Intent intent = new Intent(getActivity(), ProtocolActivity.class);
        intent.putExtra("protocolType", "1");
        startActivity(intent);
    }

    /**
     * 申请信用额度
     */
    @OnClick(R.id.creditSubmitBtn)
    private void onCreditClick(View v) {
        // Validation stops at the first failing field, so only one error is shown per tap;
        // emptiness is not rechecked here because the button state already requires every field.
        if (!CommonMethods.isMobileNO(entContactPhoneET.getText().toString())) {
            entContactPhoneET.setError("请输入正确的手机号");
        } else if (!CommonMethods.isEmail(entEmailET.getText().toString())) {
            entEmailET.setError("请填写正确的邮箱");
        } else if (!CommonMethods.isCorrect(inviteCodeET.getText().toString())) {
            inviteCodeET.setError("验证码格式不正确");
        } else {
            ApplyUseReqEntity entity = new ApplyUseReqEntity();
            entity.setEntName(entNameET.getText().toString());
            // The city code is filled with the displayed city name text, not a separate code.
            entity.setCityCode(cityNameET.getText().toString());
            entity.setAddress(entAddrET.getText().toString());
            entity.setTelePhone(entPhoneNameET.getText().toString());
            entity.setLinkUser(entContactET.getText().toString());
            entity.setLinkUserPhone(entContactPhoneET.getText().toString());
            entity.setEmail(entEmailET.getText().toString());
            // Sent as a string, for example 10000 becomes "10000".
            entity.setExpectAmount(String.valueOf(intQuota));
            entity.setApplyType("1");
            entity.setUserPhone(strUserPhone);
            entity.setInviteCode(inviteCodeET.getText().toString());
            entity.setDeviceToken(DeviceInfoHelper.deviceToken(getActivity()));
            entity.setAppVersion(CommonMethods.getAppVersionInfo(getActivity()));
            applyCreidt(entity);
        }

    }

    private void applyCreidt(ApplyUseReqEntity entity) {
        // The service comes from the parent activity, so this needs setValues to have run first.
        API.ApplyCreditService mService = parentActivity.createApi(API.ApplyCreditService.class);
        Call<LoginResultEntity> call = mService.applyCredit(entity);
        call.enqueue(new RetrofitCallBack<>(getActivity(), new CallBack<LoginResultEntity>() {
            @Override
            public void onResponse(Response<LoginResultEntity> response) {
                if (response.body() != null) {
                    LoginResultEntity entity = response.body();
                    if (SuccessHelper.success(entity)) {
                        // serializeNulls keeps null members of the result as explicit JSON nulls
                        // in the stored string.
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        LoginResultEntity.ResultEntity result = entity.getResult();
                        String strUserInfo = gson.toJson(result);
                        parentActivity.saveInfo(strUserInfo, true);
                        CommonUtils.showSuccessDialog(getActivity());
                    } else {
                        // A server-side rejection shows the server's own message, while a null
                        // body and a transport failure both show the same retry toast.
                        ToastHelper.showToast(getActivity(), entity.getMsg());
                    }
                } else {
                    ToastHelper.showToast(getActivity(), "请求失败,请重新提交");
                }

            }

            @Override
            public void onFailure(Throwable t) {
                ToastHelper.showToast(getActivity(), "请求失败,请重新提交");
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is not checked, so any non-null intent for the city request updates the
        // label; a null intent leaves it unchanged.
        if (intent != null) {
            switch (requestCode) {
                case CITYNAME_CODE:
                    String strCityName = intent.getStringExtra("cityName");
                    cityNameET.setText(strCityName);
                    break;
            }
        }
    }
}
