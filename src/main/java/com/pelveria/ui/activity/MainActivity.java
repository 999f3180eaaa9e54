/*
 * Hosts the app's bottom tabs in a single content container. Each tab's fragment is created the
 * first time its tab is selected; after that, tabs are switched by hiding one fragment and showing
 * another, so each fragment keeps its state. currentTab and currentFragment track what is on
 * screen. The order-message fragment is created only after an unfinished-order request returns,
 * and the result is passed to it as arguments. A push intent, whether at launch or through
 * onNewIntent, switches to the message tab.
 */
package com.pelveria.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.UnFinishedOrderReqEntity;
import com.pelveria.entity.UnFinishedOrderResEntity;
import com.pelveria.enums.PushTypeEnum;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.MessageService;
import com.pelveria.ui.activity.carpool.CpIndexFragment;
import com.pelveria.ui.fragment.ActivityFragment;
import com.pelveria.ui.fragment.ActivityMessageFragment;
import com.pelveria.ui.fragment.IndexFragment;
import com.pelveria.ui.fragment.MainSlidingFragment;
import com.pelveria.ui.fragment.MineFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 主界面:首页、拼车、活动、订单消息、消息、我的六个标签页,左上"菜单"打开侧滑菜单MainSlidingFragment。
 * 每个标签页第一次选中时创建,之后只隐藏/显示,所以首页一直在界面中(R.id.index_fragment_layout可查找)。
 */
public class MainActivity extends BaseActivity {

    /**
     * Backdrop of the side menu. Its visibility is the menu's open state, which onBackPressed
     * checks.
     */
    @ViewInject(R.id.main_sliding_bg)
    View main_sliding_bg;
    @ViewInject(R.id.main_title_tv)
    TextView main_title_tv;
    @ViewInject(R.id.main_tab_rg)
    RadioGroup main_tab_rg;

    private FragmentManager fragmentManager;
    private IndexFragment indexFragment;
    private CpIndexFragment cpIndexFragment;
    private ActivityFragment activityFragment;
    /**
     * Null until the unfinished-order request ends, when addMessageFragment creates it.
     */
    private MessageFragment messageFragment;
    private ActivityMessageFragment activityMessageFragment;
    private MineFragment mineFragment;
    /**
     * The fragment now shown in main_content_layout; the next showFragment call hides it.
     */
    private Fragment currentFragment;
    /**
     * Id of the selected tab. It is compared with clicks and checked when a late order result
     * arrives.
     */
    private int currentTab;
    /**
     * Blocks a second unfinished-order request while one is running; it is reset when the result
     * or the error arrives.
     */
    private boolean isLoadingMsg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be injected before setViews, which uses main_tab_rg and main_title_tv.
        ViewUtils.inject(this);
        setValues();
        setViews();
        // Handles a push that launched this screen; onNewIntent handles pushes that arrive while
        // the screen already exists.
        showPushTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that getIntent later returns the push intent and not the intent that first
        // launched the screen.
        setIntent(intent);
        showPushTab(intent);
    }

    @Override
    public void setValues() {
        super.setValues();
        // createInterceptor re-reads the stored login only while strUserToken is empty, so it is
        // cleared first: the header then carries the token of the login that opened this screen.
        CmpApplication.strUserToken = null;
        cmpApplication.createInterceptor();
        fragmentManager = getFragmentManager();
    }

    @Override
    public void setViews() {
        super.setViews();
        // 侧滑菜单
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.main_sliding_layout, MainSlidingFragment.newInstance());
        transaction.commit();
        // The home tab is shown first, so the index fragment is always added.
        showTab(R.id.main_index_rb);
    }

    /**
     * 推送消息打开消息页
     */
    private void showPushTab(Intent intent) {
        PushTypeEnum pushType = (PushTypeEnum) intent.getSerializableExtra("pushType");
        if (pushType != null) {
            // Refreshes the message list only if that tab was already built. If it is still null,
            // showTab creates it next.
            if (activityMessageFragment != null) {
                activityMessageFragment.onRefresh();
            }
            showTab(R.id.main_msg_rb);
        }
    }

    //打开侧滑菜单
    @OnClick(R.id.main_menu_btn)
    private void onMenuClick(View view) {
        main_sliding_bg.setVisibility(View.VISIBLE);
    }

    //点击菜单外关闭侧滑菜单
    @OnClick(R.id.main_sliding_bg)
    private void onMenuOutsideClick(View view) {
        main_sliding_bg.setVisibility(View.GONE);
    }

    //标签页切换
    @OnClick({R.id.main_index_rb, R.id.main_carpool_rb, R.id.main_activity_rb, R.id.main_order_msg_rb,
            R.id.main_msg_rb, R.id.main_mine_rb})
    private void onTabClick(View view) {
        // Tapping the selected tab again does not swap fragments.
        if (view.getId() == currentTab) {
            // 再次点击活动页时刷新
            if (currentTab == R.id.main_activity_rb) {
                ActivityFragment.reFresh();
            }
            return;
        }
        showTab(view.getId());
    }

    private void showTab(int tabId) {
        currentTab = tabId;
        main_tab_rg.check(tabId);
        for (int i = 0; i < main_tab_rg.getChildCount(); i++) {
            RadioButton tab = (RadioButton) main_tab_rg.getChildAt(i);
            // Only the selected tab gets textColor4, and its label becomes the screen title.
            tab.setTextColor(getResources().getColor(tab.getId() == tabId ? R.color.textColor4 : R.color.textColor1));
            if (tab.getId() == tabId) {
                main_title_tv.setText(tab.getText());
            }
        }
        // Stays null for an unknown id, and for the order tab while its fragment is still loading.
        // In those cases no swap happens, and the previous fragment stays visible under the
        // checked tab.
        Fragment fragment = null;
        switch (tabId) {
            case R.id.main_index_rb:
                if (indexFragment == null) {
                    indexFragment = IndexFragment.newInstance();
                }
                fragment = indexFragment;
                break;
            case R.id.main_carpool_rb:
                if (cpIndexFragment == null) {
                    cpIndexFragment = CpIndexFragment.newInstance();
                }
                fragment = cpIndexFragment;
                break;
            case R.id.main_activity_rb:
                if (activityFragment == null) {
                    activityFragment = ActivityFragment.newInstance();
                }
                fragment = activityFragment;
                break;
            case R.id.main_order_msg_rb:
                // Added once the unfinished orders have come back (loadMsgData).
                if (messageFragment == null) {
                    loadMsgData();
                }
                fragment = messageFragment;
                break;
            case R.id.main_msg_rb:
                if (activityMessageFragment == null) {
                    activityMessageFragment = ActivityMessageFragment.newInstance();
                }
                fragment = activityMessageFragment;
                break;
            case R.id.main_mine_rb:
                if (mineFragment == null) {
                    mineFragment = MineFragment.newInstance();
                }
                fragment = mineFragment;
                break;
        }
        if (fragment != null) {
            showFragment(fragment);
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // A fragment that is already added is shown again with its existing view; otherwise it is
        // added to the container.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content_layout, fragment);
        }
        // Allows the commit after the state has been saved, for example when the order result
        // arrives while the screen is in the background; such a change may be lost if the screen
        // is restored.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * 查询未完成订单,结果作为MessageFragment的msgData
     */
    private void loadMsgData() {
        if (isLoadingMsg) {
            return;
        }
        isLoadingMsg = true;
        // Requires a stored login: the login and its user info are read without null checks.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        UnFinishedOrderReqEntity unFinishedOrderReqEntity = new UnFinishedOrderReqEntity();
        unFinishedOrderReqEntity.setent_id(userInfo.getUserInfo().getEntId());
        unFinishedOrderReqEntity.setuser_phone(userInfo.getUserInfo().getPhone());
        // Always asks for the first page.
        unFinishedOrderReqEntity.setpage_num("1");
        MessageService.fetchMsgData(unFinishedOrderReqEntity, new MsgSubscriber());
    }

    private void addMessageFragment(UnFinishedOrderResEntity unFinishedOrderResEntity) {
        // Reset before the finishing check, so the flag never stays set.
        isLoadingMsg = false;
        if (isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        // A failed or empty result leaves the Bundle empty.
        if (unFinishedOrderResEntity != null && unFinishedOrderResEntity.getResult() != null) {
            bundle.putSerializable("msgData", unFinishedOrderResEntity);
        }
        messageFragment = MessageFragment.newInstance();
        messageFragment.setArguments(bundle);
        // If the user has left the order tab, the fragment is not shown now; showTab adds it the
        // next time that tab is chosen.
        if (currentTab == R.id.main_order_msg_rb) {
            showFragment(messageFragment);
        }
    }

    private class MsgSubscriber extends DefaultSubscriber<UnFinishedOrderResEntity> {

        public MsgSubscriber() {
            super(MainActivity.this);
        }

        @Override
        public void next(UnFinishedOrderResEntity unFinishedOrderResEntity) {
            // SuccessHelper decides whether the response counts as successful; any other response
            // is handled like an error.
            addMessageFragment(SuccessHelper.success(unFinishedOrderResEntity) ? unFinishedOrderResEntity : null);
        }

        @Override
        public void error() {
            // MessageFragment loads the orders itself when it has no msgData.
            addMessageFragment(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open side menu. Then, on the activity tab, ActivityFragment.goBack
        // takes Back when it returns true. Only otherwise does the screen close.
        if (main_sliding_bg.getVisibility() == View.VISIBLE) {
            main_sliding_bg.setVisibility(View.GONE);
        } else if (currentTab == R.id.main_activity_rb && ActivityFragment.goBack()) {
            // 活动页网页后退
        } else {
            super.onBackPressed();
        }
    }
}
