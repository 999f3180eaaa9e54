/*
 * Collects the applicant's identity and residence details and submits them as an ApplyEntity
 * through SelfCallCarService.checkFinancialService. onCreate pre-fills name and phone from the
 * stored login, then overrides the fields with any "identityInfo" bean passed in the intent. It
 * starts a one-shot AMap location request and a background thread that loads the three-level
 * region lists while a loading dialog is shown. That thread hands off to the main-thread handler,
 * which dismisses the dialog and builds the city picker. The residence city can also come back
 * from ChooseApplyCityActivity through onActivityResult.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.LoadingDailog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.service.SelfCallCarService;
import com.pelveria.ui.activity.car_financial.entity.ApplyEntity;
import com.pelveria.ui.activity.car_financial.entity.CommitApplyEntity;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
import com.pelveria.ui.activity.login.ChooseApplyCityActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * Implements AMapLocationListener so that the single fix requested in locationEvent is delivered
 * to onLocationChanged on this activity.
 */
public class IdentityInfoActivity extends BaseActivity implements AMapLocationListener {

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    @ViewInject(R.id.identity_info_name)
    private EditText identityName;
    @ViewInject(R.id.identity_info_card_number)
    private EditText identityCardNum;
    @ViewInject(R.id.identity_info_home_city)
    private TextView identityCity;
    @ViewInject(R.id.identity_info_address)
    private EditText identityAddress;
    @ViewInject(R.id.identity_info_phone_unm)
    private EditText identityPhone;
    @ViewInject(R.id.identity_info_live_type_tv)
    private TextView identityLiveType;
    @ViewInject(R.id.identity_info_commit_apply)
    private Button identityCommitBtn;
    /**
     * pwOptions picks from liveType and is ready after onCreate; pvOptionsCity stays null until
     * the handler receives message 0, so the city picker exists only after the background load has
     * finished.
     */
    private OptionsPopupWindow pwOptions, pvOptionsCity;
    private ArrayList<String> liveType = new ArrayList<>();
    /**
     * Sent as the apply location on submit; it keeps this default if the location fix has not
     * arrived yet or failed.
     */
    private String locationCity = "北京";
    private LoginResultEntity.ResultEntity userInfoEntity;
    private SearchCommitStateResult.ResultBean resultBean;

    /**
     * Reassigned in onCreate from the "bizNo" extra, so it is null when the caller does not pass
     * that extra.
     */
    private String bizNo = "";
    private static final int CITYNAME_CODE = 10;

    /**
     * Parallel lists for the city picker: workSubAddrs.get(i) belongs to workAddrs.get(i), and
     * workSubSubAddrs.get(i).get(j) belongs to workSubAddrs.get(i).get(j).
     */
    private ArrayList<String> workAddrs = new ArrayList<>();
    private ArrayList<ArrayList<String>> workSubAddrs = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> workSubSubAddrs = new ArrayList<>();
    private LoadingDailog loadingDailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_info);
        ViewUtils.inject(this);
        loadingDailog = new LoadingDailog(this);
        // Stays on screen until the handler dismisses it after the region lists have loaded.
        loadingDailog.ShowDialog();
        userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this);
        identityName.setText(StringUtil.isNullOrEmpty(userInfoEntity.getUserInfo().getRealName()) ? "" :
                userInfoEntity.getUserInfo().getRealName());
        identityPhone.setText(userInfoEntity.getUserInfo().getPhone());
        locationEvent();
        // A bean passed from the caller replaces the login values set above, including name and
        // phone.
        resultBean = (SearchCommitStateResult.ResultBean) getIntent().getSerializableExtra("identityInfo");
        bizNo = getIntent().getStringExtra("bizNo");
        if (resultBean != null) {
            identityName.setText(resultBean.getName());
            identityPhone.setText(resultBean.getPhone());
            identityCardNum.setText(resultBean.getIdNumber());
            identityCity.setText(resultBean.getLiveCity());
            identityAddress.setText(resultBean.getLiveDetailAddress());
            identityLiveType.setText(resultBean.getLiveType());
        }
        // The order of the entries matters because the picker reports the chosen one as an index
        // into this list.
        liveType.add("自有房屋");
        liveType.add("租房");
        liveType.add("其他");
        pwOptions = new OptionsPopupWindow(this);
        pwOptions.setPicker(liveType);
        setValues();
        // PopWindowHelper.saveDataState receives the three region lists off the main thread;
        // message 0 is posted only after it returns, so the handler never reads the lists while
        // this call is running.
        new Thread() {
            @Override
            public void run() {
                super.run();
                PopWindowHelper.saveDataState(IdentityInfoActivity.this, workAddrs, workSubAddrs, workSubSubAddrs);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views and the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                loadingDailog.DismissDialog();
                pvOptionsCity = new OptionsPopupWindow(IdentityInfoActivity.this);
                pvOptionsCity.setPicker(workAddrs, workSubAddrs, workSubSubAddrs, true);
                pvOptionsCity.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Joins the three chosen levels with commas, for example indexes (2,0,1)
                        // give workAddrs[2] + "," + workSubAddrs[2][0] + "," +
                        // workSubSubAddrs[2][0][1].
                        identityCity.setText(workAddrs.get(options1) + "," + workSubAddrs.get(options1).get(option2) + "," + workSubSubAddrs.get(options1).get(option2).get(options3));
                    }
                });
            }

        }
    };


    @Override
    public void setValues() {
        super.setValues();
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                identityLiveType.setText(liveType.get(options1));
            }
        });

        // Both watched fields share one watcher, which rechecks both values whenever either one
        // changes.
        identityAddress.addTextChangedListener(textWatcher);
        identityCardNum.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The button is enabled only when the address is non-blank and the trimmed card number
            // is longer than 11 characters: 11 characters leave it as it was, 12 enable it.
            // Nothing here disables it again, so commitClick's own checks still decide whether
            // anything is submitted.
            if (!identityAddress.getText().toString().trim().equals("") &&
                    !identityCardNum.getText().toString().trim().equals("") && identityCardNum.getText().toString().trim().length() > 11) {
                identityCommitBtn.setClickable(true);
                identityCommitBtn.setBackgroundResource(R.drawable.btn_sel);
            }
        }
    };


    @OnClick(R.id.identity_info_live_type)
    private void chooseIdentityLiveType(View v) {
        // Shows the live-type picker anchored to the bottom of the root identity_info view.
        pwOptions.showAtLocation((View) findViewById(R.id.identity_info), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.identity_info_home_city)
    private void chooseIdentityAddress(View v) {
        // Uses pvOptionsCity, which is only assigned once the background region load has finished
        // and the handler has run.
        pvOptionsCity.showAtLocation((View) findViewById(R.id.identity_info), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.identity_info_commit_apply)
    private void commitClick(View v) {
        // The checks run in field order and stop at the first failure, which shows a toast for
        // that field and submits nothing.
        String name = identityName.getText().toString();
        if (StringUtil.isNullOrEmpty(name)) {
            ToastHelper.showToast(this, "请填写姓名");
            return;
        }
        String identityCardNumStr = identityCardNum.getText().toString();
        if (StringUtil.isNullOrEmpty(identityCardNumStr)) {
            ToastHelper.showToast(this, "请填写身份证号码");
            return;
        }
        // The format check runs only after the empty check, so the toast tells a blank number
        // apart from a badly formed one.
        if (!CommonMethods.isIdentityCard(identityCardNumStr)) {
            ToastHelper.showToast(this, "请填写正确的身份证号码");
            return;
        }
        String identityCityStr = identityCity.getText().toString();
        if (StringUtil.isNullOrEmpty(identityCityStr)) {
            ToastHelper.showToast(this, "请选择居住城市");
            return;
        }
        String identityAddressStr = identityAddress.getText().toString();
        if (StringUtil.isNullOrEmpty(identityAddressStr)) {
            ToastHelper.showToast(this, "请填详细地址");
            return;
        }
        String liveType = identityLiveType.getText().toString();
        if (StringUtil.isNullOrEmpty(liveType)) {
            ToastHelper.showToast(this, "请选择居住类型");
            return;
        }
        ApplyEntity applyEntity = new ApplyEntity();
        applyEntity.setName(name);
        applyEntity.setIdNumber(identityCardNumStr);
        // The phone field is sent as it stands, with no empty or format check.
        applyEntity.setPhone(identityPhone.getText().toString());
        applyEntity.setLiveCity(identityCityStr);
        applyEntity.setLiveDetailAddress(identityAddressStr);
        // The device location and the typed residence city are sent as separate values.
        applyEntity.setApplyLocation(locationCity);
        applyEntity.setLiveType(liveType);
        applyEntity.setBizNo(bizNo);
        applyEntity.setAppPhone(userInfoEntity.getUserInfo().getPhone());
        applyEntity.setAppUserId(userInfoEntity.getUserInfo().getUserId());
        applyEntity.setAppToken(userInfoEntity.getAccessToken());
        // The request goes out with a CommitApplyEntity built on this activity, which receives the
        // result.
        SelfCallCarService.checkFinancialService(applyEntity, new CommitApplyEntity(this));

    }

    @OnClick(R.id.identity_info_home_city_layout)
    private void chooseLiveCityClick(View v) {
        Intent intent = new Intent(IdentityInfoActivity.this, ChooseApplyCityActivity.class);
        intent.putExtra("phone", userInfoEntity.getUserInfo().getPhone());
        // The chosen city returns through onActivityResult under CITYNAME_CODE as the "cityName"
        // extra.
        startActivityForResult(intent, CITYNAME_CODE);
    }

    /**
     * 定位
     */
    private void locationEvent() {
        mLocationClient = new AMapLocationClient(getApplicationContext());

        //设置定位监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix only, with address data requested so that getCity() can be filled in
        // onLocationChanged.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, for example when the chooser is closed without a result, leaves the current
        // city text unchanged; resultCode is not checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case CITYNAME_CODE:
                String strCityName = data.getStringExtra("cityName");
                identityCity.setText(strCityName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success; the city name then has every "市" character removed before it
        // is stored.
        if (aMapLocation.getErrorCode() == 0) {
            //可在其中解析amapLocation获取相应内容。
            locationCity = aMapLocation.getCity().replace("市", "");
        } else {
            //定位失败
            String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            // On failure only a log entry is written, and locationCity keeps its previous value.
            Log.e("AmapErr", errText);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped before the client is destroyed.
        mLocationClient.stopLocation();
        //销毁定位客户端。
        mLocationClient.onDestroy();
    }
}
