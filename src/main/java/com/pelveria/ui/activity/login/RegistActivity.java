/*
 * Hosts two application forms as tabs, swapping one container between ApplyChargeFragment and
 * ApplyCreditFragment as the radio group changes, with the charge form shown first. It resolves
 * the user's phone once, from the intent or else the stored login, and exposes it through
 * getStrUserPhone. saveInfo persists login data and then sets a stored flag.
 */
package com.pelveria.ui.activity.login;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

/**
 * 企业申请:充值申请(ApplyChargeFragment)与授信申请(ApplyCreditFragment)两个标签页。
 * 选择城市的结果由系统直接交给发起的Fragment。
 */
public class RegistActivity extends BaseActivity {

    /**
     * 默认城市,两个申请页用来预填城市
     */
    public static String City = "";

    @ViewInject(R.id.registTitleView)
    TitleView registTitleView;

    private ApplyChargeFragment applyChargeFragment;
    private ApplyCreditFragment applyCreditFragment;
    private String strUserPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // Injection must happen before setViews, which uses the injected title view.
        ViewUtils.inject(this);
        // setValues creates the fragments that setViews then shows, so these two calls must keep
        // this order.
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        // The phone comes with the intent; without it the stored login's phone is used.
        strUserPhone = getIntent().getStringExtra("phone");
        if (TextUtils.isEmpty(strUserPhone)) {
            LoginResultEntity.ResultEntity loginInfo = SharePreferenceHelper.GetLoginUserInfo(this);
            if (loginInfo != null && loginInfo.getUserInfo() != null) {
                strUserPhone = loginInfo.getUserInfo().getPhone();
            }
        }
        // The fragments are created once; tab switches re-add these same instances instead of
        // building new ones.
        applyChargeFragment = new ApplyChargeFragment();
        applyCreditFragment = new ApplyCreditFragment();
    }

    @Override
    public void setViews() {
        super.setViews();
        registTitleView.titleTV.setText("企业申请");
        changeFragment(applyChargeFragment);
    }

    private void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace removes whatever fragment is already in the container, so only one form is
        // attached at a time.
        transaction.replace(R.id.registFragmentLayout, fragment);
        // commit schedules the change rather than applying it at once; the swap shows after the
        // main thread runs it.
        transaction.commit();
    }

    //tab切换
    @OnRadioGroupCheckedChange(R.id.registTypeRG)
    void onRadioGroupCheckChange(RadioGroup view, int check) {
        // Any other checked id, such as -1 when the group is cleared, leaves the current form in
        // place.
        switch (check) {
            case R.id.registChargeRB:
                changeFragment(applyChargeFragment);
                break;
            case R.id.registCreditRB:
                changeFragment(applyCreditFragment);
                break;
        }
    }

    /**
     * Returns null or empty when neither the intent nor the stored login supplied a phone.
     */
    public String getStrUserPhone() {
        return strUserPhone;
    }

    /**
     * 保存登录信息
     */
    public void saveInfo(String strUserInfo, boolean isLogin) {
        // The login data is saved before the flag is set.
        CommonUtils.saveInfo(this, strUserInfo, isLogin);
        SharePreferenceHelper.Set(this, true);
    }
}
