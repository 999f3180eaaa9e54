/*
 * Hosts two fragments in one container and switches between them: a recharge form and a
 * prepaid-card form, chosen by a radio group. setValues creates both fragments once and shows the
 * recharge one first. Each tab change swaps the container content and relabels the top-right
 * button. The button's current text then decides which record screen it opens. The back icon and
 * the hardware Back key both go through back(), which reads the launching intent's "source" extra
 * to choose between returning to the index screen and simply finishing.
 */
package com.pelveria.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.helper.NaviLoginHelper;
import com.pelveria.ui.fragment.PrePayCardFragment;
import com.pelveria.ui.fragment.RechargeFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.umeng.analytics.MobclickAgent;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseActivity {

    @ViewInject(R.id.rechargeRecordTV)
    Button rechargeRecordTV;
    @ViewInject(R.id.chooseCarTypeRG)
    RadioGroup chooseCarTypeRG;

    /**
     * Both fragments are built once in setValues and reused on every tab switch, so switching back
     * shows the same instance rather than a new one.
     */
    private RechargeFragment rechargeFragment;
    private PrePayCardFragment prePayCardFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ViewUtils.inject(this);
        setViews();
        setValues();
    }

    @Override
    public void setValues() {
        super.setValues();
        fragmentManager = this.getFragmentManager();
        rechargeFragment = new RechargeFragment();
        prePayCardFragment = new PrePayCardFragment();
        changeFragment(rechargeFragment);
    }

    @Override
    public void setViews() {
        super.setViews();

    }

    /**
     * replace removes whatever fragment sits in the container and adds the given one. The
     * transaction is not added to the back stack, so Back leaves the screen instead of stepping
     * back through tabs.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.rechargFragment, fragment);
        transaction.commit();
    }

    //返回
    @OnClick(R.id.iv_backIndex)
    private void onBackClick(View view) {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() runs first, and the key event is then still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        //判断上一个界面是不是广告页
        String source = getIntent().getStringExtra("source");
        // The null check comes first because a launch without the "source" extra yields null, and
        // calling equals on it would throw.
        if (source != null && source.equals("WelcomeAd")) {
            //是广告页，跳转到首页
            NaviLoginHelper.naviToIndex(RechargeActivity.this);
        } else {
            //正常请求下，直接结束本页面
            finish();
        }
    }

    //充值记录
    @OnClick(R.id.rechargeRecordTV)
    void onRechargeRecordClick(View v) {
        // The button label acts as the tab state: onRadioGroupCheckChange sets it to either "充值记录"
        // or "绑卡记录". Any text other than "充值记录" opens the card-binding record screen, and only the
        // recharge branch sends the analytics event.
        if (rechargeRecordTV.getText().toString().equals("充值记录")) {
            //友盟统计
            MobclickAgent.onEvent(this, "cmp-0047");
            Intent intent = new Intent(this, RechargeRecordActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PrePayCardRecordActivity.class);
            startActivity(intent);
        }
    }

    //tab切换
    @OnRadioGroupCheckedChange(R.id.chooseCarTypeRG)
    void onRadioGroupCheckChange(RadioGroup view, int check) {
        // Only the two known radio button ids are handled; any other id leaves the fragment and
        // the label unchanged.
        switch (check) {
            case R.id.chargeRB:
                changeFragment(rechargeFragment);
                rechargeRecordTV.setText("充值记录");
                break;
            case R.id.prePayCardRB:
                changeFragment(prePayCardFragment);
                rechargeRecordTV.setText("绑卡记录");
                break;
        }
    }
}//end class
