/*
 * Collects enterprise details for a charge application inside RegistActivity and passes them on to
 * UploadFileActivity. onCreateView injects the views, hides four rows this form does not use, and
 * reads the user's phone and starting city from the parent activity. It also attaches one
 * TextWatcher to six fields. Each text change or agreement-box click reruns setBtnStatus, which
 * keeps the submit button usable only while the required fields are filled and the agreement is
 * checked. The city row opens ChooseApplyCityActivity, and the chosen name returns through
 * onActivityResult. applyCharge separately posts an entity as a multipart form and stores the
 * returned user information on success.
 */
package com.pelveria.ui.activity.login;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.DeviceInfoHelper;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.ApplyUseReqEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.ui.activity.ProtocolActivity;
import com.pelveria.utils.CommonUtils;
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
import com.umeng.analytics.MobclickAgent;

public class ApplyChargeFragment extends Fragment {

    /**
     * Request code shared by onChooseCityClick and onActivityResult; results carrying any other
     * request code are ignored.
     */
    private static final int CITYNAME_CODE = 12;

    private String strUserPhone;

    /**
     * Cast from getActivity in setValues, so this fragment must be hosted by RegistActivity; that
     * activity's intent also supplies the source and amount forwarded on submit.
     */
    private RegistActivity parentActivity;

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

    @ViewInject(R.id.xieyiCB)
    private CheckBox xieyiCB;

    @ViewInject(R.id.chargeSubmitBtn)
    private Button chargeSubmitBtn;

    /**
     * Static, so the field is shared by every instance of this fragment and is reassigned each
     * time ViewUtils.inject runs on a new view.
     */
    @ViewInject(R.id.cityNameET)
    public static TextView cityNameET;


    @ViewInject(R.id.regist_city_RL)
    RelativeLayout regist_city_RL;

    @ViewInject(R.id.regist_address_RL)
    RelativeLayout regist_address_RL;


    @ViewInject(R.id.regist_contact_phone_RL)
    RelativeLayout regist_contact_phone_RL;


    @ViewInject(R.id.regist_phone_RL)
    RelativeLayout regist_phone_RL;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_charge, container, false);
        ViewUtils.inject(this, view);
        setViews();
        setValues();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 隐藏不需要的View
     */
    private void setViews() {
        // Hidden rather than removed, so any views these rows contain still exist and can still be
        // read.
        regist_city_RL.setVisibility(View.GONE);
        regist_address_RL.setVisibility(View.GONE);
        regist_contact_phone_RL.setVisibility(View.GONE);
        regist_phone_RL.setVisibility(View.GONE);
    }

    private void setValues() {
        parentActivity = (RegistActivity) getActivity();
        strUserPhone = parentActivity.getStrUserPhone();
        // The city text starts from the static RegistActivity.City and is later replaced by the
        // picker result.
        cityNameET.setText(RegistActivity.City);
        // A single watcher serves all six fields, so typing in any of them rechecks the button
        // state.
        entNameET.addTextChangedListener(watcher);
        entAddrET.addTextChangedListener(watcher);
        entPhoneNameET.addTextChangedListener(watcher);
        entContactET.addTextChangedListener(watcher);
        entContactPhoneET.addTextChangedListener(watcher);
        entEmailET.addTextChangedListener(watcher);
        // Called once here so the button starts in the right state before any typing.
        setBtnStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // The static reference is cleared only if it still points at this fragment's own view, so
        // a newer instance that has already injected its own view keeps it.
        if (root != null && root.findViewById(R.id.cityNameET) == cityNameET) {
            cityNameET = null;
        }
        super.onDestroyView();
    }

    private void setBtnStatus() {
        String strEmail = entEmailET.getText().toString();
        // Name and contact are trimmed but email is not. A name of three spaces counts as empty,
        // while an email of three spaces counts as filled and is left for isEmail to reject on
        // submit.
        if (!entNameET.getText().toString().trim().equals("") && !entContactET.getText().toString().trim().equals("") && !strEmail.equals("") && xieyiCB.isChecked()) {
            // Only clickability and the background drawable change; the button is not disabled
            // through setEnabled.
            chargeSubmitBtn.setClickable(true);
            chargeSubmitBtn.setBackgroundResource(R.drawable.btn_sel);
        } else {
            chargeSubmitBtn.setClickable(false);
            chargeSubmitBtn.setBackgroundResource(R.drawable.btn_nosel);
        }
    }

    /**
     * 选择城市
     */
    @OnClick(R.id.cityRly)
    private void onChooseCityClick(View view) {
        Intent intent = new Intent(getActivity(), ChooseApplyCityActivity.class);
        intent.putExtra("phone", strUserPhone);
        startActivityForResult(intent, CITYNAME_CODE);
    }

    /**
     * 协议checkBox点击
     */
    @OnClick(R.id.xieyiCB)
    private void onXieyiClick(View view) {
        // Checking the box changes no text field and so never fires the watcher, which is why the
        // button state is rechecked here as well.
        MobclickAgent.onEvent(getActivity(), "cmp-0006");
        setBtnStatus();
    }

    /**
     * 服务协议-查看
     */
    @OnClick(R.id.xieyiTV)
    private void onProtocolClick(View view) {
        MobclickAgent.onEvent(getActivity(), "cmp-0007");
        //跳转到服务协议页面
        Intent intent = new Intent(getActivity(), ProtocolActivity.class);
        intent.putExtra("protocolType", "2");
        startActivity(intent);
    }

    /**
     * 提交商务充值/充值申请
     */
    @OnClick(R.id.chargeSubmitBtn)
    private void onChargeClick(View view) {
        // Validation stops at the first failure. If both the name and the email are invalid, only
        // the name field shows an error, and nothing moves on until both pass.
        MobclickAgent.onEvent(getActivity(), "cmp-0008");

        /**
         * 判断企业名称
         */
        if (!CommonMethods.chAndBracket(entNameET.getText().toString())) {
            entNameET.setError("只能输入汉字和括号");
        }

        /**
         * 判断邮箱
         */
        else if (!CommonMethods.isEmail(entEmailET.getText().toString())) {
            entEmailET.setError("请填写正确的邮箱");
        }
        else {
            ApplyUseReqEntity applyUseReqEntity = new ApplyUseReqEntity();
            applyUseReqEntity.setEntName(entNameET.getText().toString());
            // The displayed city text is sent as the city code, whether it came from
            // RegistActivity.City or from the picker.
            applyUseReqEntity.setCityCode(cityNameET.getText().toString());
            // Apply type "2" is fixed here; this path sets no invite code and no enterprise id.
            applyUseReqEntity.setApplyType("2");
            applyUseReqEntity.setPhone(strUserPhone);
            applyUseReqEntity.setAddress(entAddrET.getText().toString());
            applyUseReqEntity.setEmail(entEmailET.getText().toString());
            applyUseReqEntity.setLinkUser(entContactET.getText().toString());
            applyUseReqEntity.setLinkUserPhone(entContactPhoneET.getText().toString());
            applyUseReqEntity.setTelePhone(entPhoneNameET.getText().toString());
            // No request is made here. The entity travels in the intent to UploadFileActivity,
            // together with source and amount copied from the parent activity's intent.
            Intent intent = new Intent(getActivity(), UploadFileActivity.class);
            intent.putExtra("applyInfo", applyUseReqEntity);
            intent.putExtra("source", parentActivity.getIntent().getStringExtra("source"));
            intent.putExtra("amount", parentActivity.getIntent().getStringExtra("amount"));
            startActivity(intent);
        }
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are required by the interface and
     * left empty.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Zero is Activity.RESULT_CANCELED, so any other result code, including custom ones, is
        // treated as a city choice.
        if (resultCode != 0) {
            switch (requestCode) {
                case CITYNAME_CODE:
                    String strCityName = data.getStringExtra("cityName");
                    cityNameET.setText(strCityName);
                    break;
            }

        }
    }


    /**
     * 商务充值/充值申请
     */
    private void applyCharge(ApplyUseReqEntity applyUseReqEntity) {
        HttpUtilsHelper http = new HttpUtilsHelper(getActivity());
        // Sets a 60000 ms, that is 60 second, socket timeout for this upload.
        http.configSoTimeout(60000);
        MultipartEntity multipartEntity = new MultipartEntity();
        try {
            multipartEntity.addPart("entName", new StringBody(applyUseReqEntity.getEntName()));
            // Every part is a plain string body; entType is always "1" here, while applyType comes
            // from the entity.
            multipartEntity.addPart("entType", new StringBody("1"));
            multipartEntity.addPart("cityCode", new StringBody(applyUseReqEntity.getCityCode()));
            multipartEntity.addPart("applyType", new StringBody(applyUseReqEntity.getApplyType()));
            multipartEntity.addPart("inviteCode", new StringBody(applyUseReqEntity.getInviteCode()));
            multipartEntity.addPart("phone", new StringBody(applyUseReqEntity.getPhone()));
            multipartEntity.addPart("address", new StringBody(applyUseReqEntity.getAddress()));
            multipartEntity.addPart("telePhone", new StringBody(applyUseReqEntity.getTelePhone()));
            multipartEntity.addPart("linkUser", new StringBody(applyUseReqEntity.getLinkUser()));
            multipartEntity.addPart("linkUserPhone", new StringBody(applyUseReqEntity.getLinkUserPhone()));
            multipartEntity.addPart("email", new StringBody(applyUseReqEntity.getEmail()));
            multipartEntity.addPart("deviceToken", new StringBody(DeviceInfoHelper.deviceToken(getActivity())));
            multipartEntity.addPart("appVersion", new StringBody(CommonMethods.getAppVersionInfo(getActivity())));
            // entId is sent only when non-empty, so an entity without one produces a form with no
            // entId part at all.
            if (!TextUtils.isEmpty(applyUseReqEntity.getEntId())) {
                multipartEntity.addPart("entId", new StringBody(applyUseReqEntity.getEntId()));
            }

        } catch (Exception e) {
            // Any exception while building parts is only printed; the request below is still sent
            // with whatever parts were added before it.
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.setBodyEntity(multipartEntity);
        params.addHeader("humpJsonStyle", "true");
        LogUtils.d("URL+" + CommonVariables.CreateApi(CommonVariables.APPLY_CZ));
        http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.APPLY_CZ), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("请求结果:" + responseInfo.result);
                        Gson gson = new GsonBuilder().create();
                        // The reply is parsed as a LoginResultEntity. On success its result
                        // section is turned back into JSON and saved through CommonUtils.saveInfo
                        // before the success dialog is shown.
                        LoginResultEntity loginResultEntity = gson.fromJson(responseInfo.result, LoginResultEntity.class);
                        if (SuccessHelper.success(loginResultEntity)) {
                            LoginResultEntity.ResultEntity userInfo = loginResultEntity.getResult();
                            String strUserInfo = gson.toJson(userInfo);
                            CommonUtils.saveInfo(getActivity(), strUserInfo, true);
                            CommonUtils.showPassSuccessDialog(getActivity());
                        } else {
                            ToastHelper.showToast(getActivity(), loginResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtils.d(s.toString());
                        // Transport failures show a fixed retry message; the library's failure
                        // text is only logged.
                        ToastHelper.showToast(getActivity(), "提交失败,请重试");
                    }
                });

    }

}
