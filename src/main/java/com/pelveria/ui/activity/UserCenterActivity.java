/*
 * Shows the logged-in company's details from stored login data and decides whether the real-name
 * authentication button and the contract hint appear. onCreate binds views, then setValues loads
 * userInfoEntity, then setViews fills the text views and runs setUserAuthStatus. That order
 * matters because setViews reads the field that setValues fills. The auth button opens
 * AuthEntActivity. The contract button sends a contract request carrying the company's ent id and
 * closes this screen when the server reports success.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.GetUserInfoReqEntity;
import com.pelveria.entity.HtApplyResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserCenterActivity extends BaseActivity {
    @ViewInject(R.id.authBtn)
    private Button authBtn;
    @ViewInject(R.id.heTongBtn)
    private Button heTongBtn;
    @ViewInject(R.id.titleView)
    private TitleView titleView;
    @ViewInject(R.id.comNameTV)
    private TextView comNameTV;
    @ViewInject(R.id.comCityTV)
    private TextView comCityTV;
    @ViewInject(R.id.entAddrTV)
    private TextView entAddrTV;
    @ViewInject(R.id.entPhoneTV)
    private TextView entPhoneTV;
    @ViewInject(R.id.entContactTV)
    private TextView entContactTV;
    @ViewInject(R.id.entContactNameTV)
    private TextView entContactNameTV;
    @ViewInject(R.id.entEmailTV)
    private TextView entEmailTV;
    @ViewInject(R.id.htClearTV)
    private TextView htClearTV;
    /**
     * Null until setValues runs; setViews, setUserAuthStatus and applyHetong all read it without a
     * null check.
     */
    private UserInfoEntity userInfoEntity=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Binding must come before setValues and setViews, because the view fields stay null until
        // inject runs and setViews writes to them at once.
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        // The screen assumes a login result is stored, since getUserInfo is called on what
        // GetLoginUserInfo returns.
        userInfoEntity= SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
    }

    @Override
    public void setViews() {
        super.setViews();

        comNameTV.setText(userInfoEntity.getEntName());
        comCityTV.setText(userInfoEntity.getCityCode());
        entAddrTV.setText(userInfoEntity.getAddress());
        entPhoneTV.setText(userInfoEntity.getTelePhone());
        entContactTV.setText(userInfoEntity.getLinkUser());
        entContactNameTV.setText(userInfoEntity.getLinkUserPhone());
        entEmailTV.setText(userInfoEntity.getEmail());
        // Runs last so the visibility rules act on views already filled with the same entity.
        setUserAuthStatus(userInfoEntity);

    }



    /**
     * 根据审核、角色、认证和合同状态设置认证按钮与提示的显示
     * @param userInfoEntity 当前登录用户信息
     */
    private void setUserAuthStatus(UserInfoEntity userInfoEntity) {
        // Records an analytics event each time the status is evaluated, which is once per setViews
        // call.
        MobclickAgent.onEvent(this,"cmp-0043");
        String isShow=userInfoEntity.getSxstatus();
        // Both checks act as gates: if sxstatus is not "0", or role is not "1", both the button
        // and the hint are hidden whatever the other statuses are.
        if(isShow.equals("0")){
            if(userInfoEntity.getRole().equals("1")){
                String mAuthenticotion=userInfoEntity.getAuthentication();
                String mContract=userInfoEntity.getContrac();

                /**用户认证状态**/
                if(mAuthenticotion.equals("4")||mAuthenticotion.equals("3")){
                    authBtn.setVisibility(View.VISIBLE);
                    htClearTV.setVisibility(View.GONE);
                }
                if(mAuthenticotion.equals("1")){
                    authBtn.setVisibility(View.VISIBLE);
                    htClearTV.setVisibility(View.GONE);
                    // Shows the button but disables it, and grey background and fixed text mark
                    // the in-progress state.
                    authBtn.setEnabled(false);
                    authBtn.setText("实名认证中");
                    authBtn.setBackgroundResource(R.drawable.btn_nosel);
                }
                // Here the contract status decides. For example, authentication "2" with contract
                // "0" hides the button and shows the hint. Contract "1" only shows the hint and
                // leaves the button as the layout set it. Contract "2" hides both.
                if(mAuthenticotion.equals("2")){
                    /**合同协议状态按钮的显示与隐藏**/
                    if(mContract.equals("0")){
                        authBtn.setVisibility(View.GONE);
                        htClearTV.setVisibility(View.VISIBLE);
                    }
                    if(mContract.equals("1")){
                        htClearTV.setVisibility(View.VISIBLE);
                    }
                    if(mContract.equals("2")){
                        authBtn.setVisibility(View.GONE);
                        htClearTV.setVisibility(View.GONE);
                    }
                }
            }
            else {
                authBtn.setVisibility(View.GONE);
                htClearTV.setVisibility(View.GONE);
            }
        }else {
            authBtn.setVisibility(View.GONE);
            htClearTV.setVisibility(View.GONE);
        }
    }

    /**
     *实名认证
     */
    @OnClick(R.id.authBtn)
    private void onAuthClick(View view){
        MobclickAgent.onEvent(this,"cmp-0045");
        Intent intent = new Intent(this,AuthEntActivity.class);
        startActivity(intent);
    }

    /**
     * 合同申请
     */
    @OnClick(R.id.heTongBtn)
    private void onHetongClick(View view) {
        applyHetong();
    }

    /**
     * 合同申请
     */
    private void applyHetong(){
        GetUserInfoReqEntity getUserInfoReqEntity=new GetUserInfoReqEntity();
        // The request carries only the company id taken from the stored user info.
        getUserInfoReqEntity.setEntId(userInfoEntity.getEntId());
        API.HtApplyService htApplyService=createApi(API.HtApplyService.class);
        Observable<HtApplyResEntity> observable= htApplyService.htApply(getUserInfoReqEntity);
        // The network call runs on a new thread and its callbacks run on the main thread, so the
        // toasts and finish() below touch the UI safely.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HtApplyResEntity>() {
                    // Completion changes nothing on screen. Errors show a toast and onNext gives feedback.
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showToast(UserCenterActivity.this,"合同申请失败");
                    }
                    @Override
                    public void onNext(HtApplyResEntity ht) {
                        // SuccessHelper decides success. On failure the server's own message is
                        // shown and the screen stays open for another try.
                        if (SuccessHelper.success(ht)){
                            ToastHelper.showToast(UserCenterActivity.this,"合同申请成功");
                            UserCenterActivity.this.finish();
                        }else {
                            ToastHelper.showToast(UserCenterActivity.this,ht.getMsg());
                        }
                    }
                });
    }
}
