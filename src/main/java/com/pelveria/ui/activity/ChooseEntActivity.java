/*
 * Lists the enterprises passed in the "entInfo" extra as a single-choice list and acts on the
 * checked one when the button is pressed. setValues must run before setViews: it fills entsList,
 * which the adapter wraps, and preselects the row matching the stored login's entId. selectItem is
 * shared state: the adapter checks the row at that index, and resultEntity is refreshed to the
 * entry at that index after each click. With ifChange set, the button rewrites the stored login's
 * entId and closes. Otherwise it logs in with the phone and entId, stores the result, and opens
 * either RechargeActivity or a fresh MainActivity task.
 */
package com.pelveria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.QueryEntResEntity;
import com.pelveria.entity.VerifySmsCodeReqEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.UserLoginService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class ChooseEntActivity extends BaseActivity {

    @ViewInject(R.id.choose_ent_list)
    ListView choose_ent_list;

    private CommonAdapter<QueryEntResEntity.ResultEntity> chooseEntAdapter;
    private QueryEntResEntity queryEntResEntity;
    private List<QueryEntResEntity.ResultEntity> entsList = new ArrayList<>();
    private String userPhone;
    /**
     * When true, the button switches the enterprise for the already stored login instead of
     * sending a login request.
     */
    private boolean ifChange;
    /**
     * Index of the checked row; it stays 0 when no stored entId matches.
     */
    private int selectItem = 0;
    /**
     * Entry at selectItem, read by the button handler; it is kept in step through getEntInfo.
     */
    private QueryEntResEntity.ResultEntity resultEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_ent);

        ViewUtils.inject(this);

        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();

        queryEntResEntity = (QueryEntResEntity) getIntent().getSerializableExtra("entInfo");
        // The "entInfo" extra must be present; its results are copied into entsList, the same list
        // object the adapter wraps.
        entsList.addAll(queryEntResEntity.getResult());

        userPhone = getIntent().getStringExtra("phone");

        ifChange = getIntent().getBooleanExtra("ifChange", false);

        // Order matters: getCurrentEntInfo picks the index before getEntInfo reads the entry at
        // it. An empty entsList would make that read throw.
        getCurrentEntInfo();
        getEntInfo();
    }

    @Override
    public void setViews() {
        super.setViews();

        chooseEntAdapter = new CommonAdapter<QueryEntResEntity.ResultEntity>(this, entsList, R.layout.item_choose_ent_layout) {
            @Override
            public void convert(ViewHolder helper, QueryEntResEntity.ResultEntity item) {
                setItemView(helper, item, selectItem);
            }
        };

        choose_ent_list.setAdapter(chooseEntAdapter);

    }

    private void setItemView(ViewHolder holder, QueryEntResEntity.ResultEntity item, int selectItem) {
        TextView nameTV = (TextView) holder.getView(R.id.choose_ent_name_tv);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.choose_ent_cb);
        // Every row is set explicitly, because a recycled row view would otherwise keep the
        // checked state of a row drawn earlier.
        if (selectItem == holder.getPosition()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        nameTV.setText(item.getEntName());
    }

    @OnItemClick(R.id.choose_ent_list)
    private void onChooseEntItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem = position;
        // Redrawing all rows moves the single check mark to the tapped position.
        chooseEntAdapter.notifyDataSetChanged();

        getEntInfo();
    }

    private void getEntInfo() {
        resultEntity = entsList.get(selectItem);
    }

    private void getCurrentEntInfo() {
        for (int i = 0; i < entsList.size(); i++) {
            QueryEntResEntity.ResultEntity result = entsList.get(i);
            // With no stored login, the first enterprise is preselected.
            if (SharePreferenceHelper.GetLoginUserInfo(this) == null) {
                selectItem = 0;
                break;
            }

            // Picks the entry whose id equals the stored entId. If the third entry matches,
            // selectItem becomes 2; if none match, the loop ends and selectItem keeps its value.
            if (result.getId().equals(SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo().getEntId())) {
                selectItem = i;
                break;
            }
        }
    }

    @OnClick(R.id.list_btn)
    private void onLoginClick(View v) {
        if (ifChange) {
            //切换企业(EntId)
            changeUserInfo(resultEntity.getId());
            // The change path only updates shared preferences locally and closes, with no network
            // call.
            finish();
        } else {
            VerifySmsCodeReqEntity verifySmsCodeReqEntity = new VerifySmsCodeReqEntity();
            verifySmsCodeReqEntity.setEntId(resultEntity.getId());
            verifySmsCodeReqEntity.setUserPhone(userPhone);

            // The outcome arrives in LoginSubscriber, which stores the login and navigates on
            // success.
            UserLoginService.loginService(verifySmsCodeReqEntity, new LoginSubscriber(this));
        }
    }

    /**
     * Writes the login JSON and the login flag, then a third true value whose key is chosen inside
     * SharePreferenceHelper.
     */
    public void saveInfo(String s, boolean isLogin) {
        SharePreferenceHelper.SetLoginUserInfo(this, s);
        SharePreferenceHelper.Set(this, CommonVariables.SHAREPREFERENCE_ISLOGIN, isLogin);
        SharePreferenceHelper.Set(this, true);
    }

    /**
     * 修改登录信息(EntId)
     */
    private void changeUserInfo(String entId) {
        // Requires a stored login: only entId is changed, and the whole object is written back as
        // JSON.
        LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(this);
        resultEntity.getUserInfo().setEntId(entId);
        Gson gson = new GsonBuilder().serializeNulls().create();  // 序列化null
        SharePreferenceHelper.SetLoginUserInfo(this, gson.toJson(resultEntity));
    }

    /**
     * 登录请求回调
     */
    class LoginSubscriber extends DefaultSubscriber<LoginResultEntity> {
        public LoginSubscriber(Context context) {
            super(context);
        }

        @Override
        public void error() {
            ToastHelper.showToast(ChooseEntActivity.this, "登录失败,请重试");
        }

        @Override
        public void next(LoginResultEntity loginResultEntity) {
            if (SuccessHelper.success(loginResultEntity)) {
                LoginResultEntity.ResultEntity resultEntity = loginResultEntity.getResult();
                LogUtils.d(loginResultEntity.getResult().toString());
                Gson gson = new GsonBuilder().serializeNulls().create();  // 序列化null
                String res = gson.toJson(resultEntity);
                saveInfo(res, true);

                // A "WelcomeAd" source forwards amount and inviteCode to RechargeActivity and
                // leaves this screen open; any other source goes to MainActivity.
                String source = getIntent().getStringExtra("source");
                if (source != null && source.equals("WelcomeAd")) {
                    Intent intent = new Intent(ChooseEntActivity.this, RechargeActivity.class);
                    intent.putExtra("amount", getIntent().getStringExtra("amount"));
                    intent.putExtra("inviteCode", getIntent().getStringExtra("inviteCode"));
                    intent.putExtra("source", source);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ChooseEntActivity.this, MainActivity.class);
                    // Together these flags clear the existing back stack, so MainActivity becomes
                    // the root of a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            } else {
                // A failed response shows the server's message, and the list stays open for
                // another attempt.
                ToastHelper.showToast(ChooseEntActivity.this, loginResultEntity.getMsg());
            }

        }
    }

}
