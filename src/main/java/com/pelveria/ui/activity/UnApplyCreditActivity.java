/*
 * Lets an enterprise user apply for credit with a chosen quota; on success it opens UnAuthActivity
 * and closes itself. setValues reads the stored login and the boolean "Auth" extra before setViews
 * uses them. With Auth set, the form section is hidden and only the enterprise id and name are
 * sent. Without it, the fields are prefilled from the stored user and watched to enable the submit
 * button; they are then validated and sent with the quota, device token and app version. The city
 * comes back from ChooseApplyCityActivity through onActivityResult under request code 12.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.DeviceInfoHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.interfaces.CallBack;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.ApplyUseReqEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.ui.activity.login.ChooseApplyCityActivity;
import com.pelveria.utils.RetrofitCallBack;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import retrofit.Call;
import retrofit.Response;

/**
 * 无账期用户申请授信的页面
 */
public class UnApplyCreditActivity extends BaseActivity {
    @ViewInject(R.id.entNameET)
    private EditText entNameET;

    @ViewInject(R.id.entAddrET)
    private EditText entAddrET;

    @ViewInject(R.id.entPhoneNameET)
    private EditText entPhoneNameET;

    @ViewInject(R.id.entContactET)
    private EditText entContactET;

    @ViewInject(R.id.entContactPhoneET)
    private EditText entContactPhoneET;

    @ViewInject(R.id.entEmailET)
    private EditText entEmailET;

    @ViewInject(R.id.creditSubmitBtn)
    private Button creditSubmitBtn;

    @ViewInject(R.id.xieyiCB)
    private CheckBox xieyiCB;

    @ViewInject(R.id.cityNameET)
    public TextView cityNameET;

    @ViewInject(R.id.inviteCodeET)
    private EditText inviteCodeET;

    @ViewInject(R.id.common_layout)
    private LinearLayout common_layout;

    @ViewInject(R.id.applyCodeLL)
    private RelativeLayout applyCodeLL;

    @ViewInject(R.id.quotaBar)
    private SeekBar quotaBar;

    private UserInfoEntity userEntity;

    /**
     * True when the launching intent passes "Auth"; both setViews and onAppCreditClick use it to
     * choose between the short request and the full form.
     */
    private boolean ifAuth;

    private String strEntName;
    private String strContactName;
    private String strContactPhone;
    private String strEntPhone;
    private String strAddress;
    private String strEmail;
    private String strCityName;

    /**
     * Request code that pairs the city-picker launch with its result in onActivityResult.
     */
    private static final int CITYNAME_CODE = 12;

    /**
     * The default of 5000 matches the lowest seek-bar stop and is the amount sent if the bar is
     * never released.
     */
    private int intQuota = 5 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_apply_credit);
        // Injection wires the @OnClick handlers and so marks the submit button clickable;
        // setSubmitBtnStatus, run later from setViews, then sets the button's final state.
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        LoginResultEntity.ResultEntity entity = SharePreferenceHelper.GetLoginUserInfo(this);

        if (entity != null) {
            userEntity = entity.getUserInfo();
            // The "Auth" extra is read only when a stored login exists; otherwise ifAuth keeps its
            // default of false.
            ifAuth = getIntent().getBooleanExtra("Auth", false);
        }
    }

    @Override
    public void setViews() {
        super.setViews();

        setSeekBar();
        applyCodeLL.setVisibility(View.GONE);

        if (ifAuth) {
            // In this branch no watchers are attached and setSubmitBtnStatus never runs, so the
            // button keeps the clickable state it had after injection.
            common_layout.setVisibility(View.GONE);
        } else {
            entNameET.setText(userEntity.getEntName());
            cityNameET.setText(userEntity.getCityCode());
            entAddrET.setText(userEntity.getAddress());
            entPhoneNameET.setText(userEntity.getTelePhone());
            entContactET.setText(userEntity.getLinkUser());
            entContactPhoneET.setText(userEntity.getLinkUserPhone());
            entEmailET.setText(userEntity.getEmail());
            entNameET.addTextChangedListener(watcher);
            entAddrET.addTextChangedListener(watcher);
            entContactET.addTextChangedListener(watcher);
            entContactPhoneET.addTextChangedListener(watcher);
            entPhoneNameET.addTextChangedListener(watcher);
            entEmailET.addTextChangedListener(watcher);
            setSubmitBtnStatus();
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setSubmitBtnStatus();
        }
    };

    private void setSeekBar() {
        quotaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The quota changes only when the finger is lifted, and the progress snaps to one
                // of three stops. A release at 20 snaps to 0 with 5000, one at 60 or 75 snaps to
                // 50 with 10000, and one at 80 snaps to 100 with 20000. The setProgress calls
                // re-fire onProgressChanged, which does nothing.
                LogUtils.e("Progress:" + seekBar.getProgress());
                // 将进度吸附到固定档位并设置对应额度
                int progress = seekBar.getProgress();
                if (progress > 25 && progress <= 50 || progress > 50 && progress < 75) {
                    seekBar.setProgress(50);
                    intQuota = 10 * 1000;
                }
                if (progress > 50 && progress <= 75) {
                    seekBar.setProgress(50);
                    intQuota = 10 * 1000;
                }
                if (progress <= 25) {
                    seekBar.setProgress(0);
                    intQuota = 5 * 1000;
                }
                if (progress > 75) {
                    seekBar.setProgress(100);
                    intQuota = 20 * 1000;
                }
            }
        });
    }

    /**
     * Copies all seven inputs into fields and enables the button only when six of them are
     * non-empty; the city text is stored but takes no part in the test.
     */
    private void setSubmitBtnStatus() {
        strEntName = entNameET.getText().toString();
        strCityName = cityNameET.getText().toString();
        strAddress = entAddrET.getText().toString();
        strEntPhone = entPhoneNameET.getText().toString();

        strContactName = entContactET.getText().toString();
        strContactPhone = entContactPhoneET.getText().toString();
        strEmail = entEmailET.getText().toString();
        if (strEntName.equals("")
                || strEntPhone.equals("")
                || strAddress.equals("")
                || strContactPhone.equals("")
                || strContactName.equals("")
                || strEmail.equals("")
                ) {
            creditSubmitBtn.setClickable(false);
            creditSubmitBtn.setBackgroundResource(R.drawable.btn_nosel);
        } else {
            creditSubmitBtn.setClickable(true);
            creditSubmitBtn.setBackgroundResource(R.drawable.btn_sel);
        }
    }

    @OnClick(R.id.cityNameET)
    private void onChooseCityClick(View view) {
        Intent intent = new Intent(this, ChooseApplyCityActivity.class);
        intent.putExtra("phone", userEntity.getPhone());
        startActivityForResult(intent, CITYNAME_CODE);
    }

    @OnClick(R.id.creditSubmitBtn)
    private void onAppCreditClick(View view) {
        ApplyUseReqEntity applyUseReqEntity = new ApplyUseReqEntity();
        // The authorized request carries only the enterprise id and name, with no validation and
        // no quota.
        if (ifAuth) {
            applyUseReqEntity.setEntId(userEntity.getEntId());
            applyUseReqEntity.setEntName(userEntity.getEntName());
        } else {
            // Stops at the first failure: the email is checked only once the phone passes, and a
            // failure marks its field with an error and sends nothing.
            if (!CommonMethods.isMobileNO(entContactPhoneET.getText().toString())) {
                entContactPhoneET.setError("请输入正确的手机号");
                return;
            }
            else if (!CommonMethods.isEmail(entEmailET.getText().toString())) {
                entEmailET.setError("请填写正确的邮箱");
                return;
            }
            applyUseReqEntity.setEntName(entNameET.getText().toString());
            applyUseReqEntity.setCityCode(cityNameET.getText().toString());

            applyUseReqEntity.setAddress(entAddrET.getText().toString());

            applyUseReqEntity.setTelePhone(entPhoneNameET.getText().toString());

            applyUseReqEntity.setLinkUser(entContactET.getText().toString());

            applyUseReqEntity.setLinkUserPhone(entContactPhoneET.getText().toString());

            applyUseReqEntity.setEmail(entEmailET.getText().toString());

            applyUseReqEntity.setExpectAmount(String.valueOf(intQuota));
            applyUseReqEntity.setInviteCode(inviteCodeET.getText().toString());

            // Apply type "1", the device token and the app version are attached only in the
            // full-form branch.
            applyUseReqEntity.setApplyType("1");
            applyUseReqEntity.setEntId(userEntity.getEntId());
            applyUseReqEntity.setDeviceToken(DeviceInfoHelper.deviceToken(this));
            applyUseReqEntity.setAppVersion(CommonMethods.getAppVersionInfo(this));
        }


        applyCredit(applyUseReqEntity);
    }

    private void applyCredit(ApplyUseReqEntity entity) {
        API.CreditService creditService = createApi(API.CreditService.class);
        Call<BaseResult> call = creditService.aCredit(entity);
        // A null body and a transport failure show the same generic toast. A success starts
        // UnAuthActivity and then finishes this activity, so back navigation does not return to
        // the form.
        call.enqueue(new RetrofitCallBack<BaseResult>(this, new CallBack<BaseResult>() {
            @Override
            public void onResponse(Response<BaseResult> response) {
                BaseResult result = response.body();
                if (result != null) {
                    if (SuccessHelper.success(result)) {
                        startActivity(new Intent(UnApplyCreditActivity.this, UnAuthActivity.class));
                        finish();
                    } else {
                        ToastHelper.showToast(UnApplyCreditActivity.this, result.getMsg());
                    }
                } else ToastHelper.showToast(UnApplyCreditActivity.this, "申请授信失败");
            }

            @Override
            public void onFailure(Throwable t) {
                ToastHelper.showToast(UnApplyCreditActivity.this, "申请授信失败");
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the picker without a result intent leaves the city text unchanged. The local
        // strCityName shadows the field, which is refreshed at the next setSubmitBtnStatus call.
        switch (requestCode) {
            case CITYNAME_CODE:
                if (data != null) {
                    String strCityName = data.getStringExtra("cityName");
                    cityNameET.setText(strCityName);
                }
                break;
            default:
                break;
        }
    }
}
