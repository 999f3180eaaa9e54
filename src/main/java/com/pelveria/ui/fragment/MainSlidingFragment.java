/*
 * Shows the signed-in user's name, company and balance in a sliding side menu, and turns its menu
 * rows into navigation to other screens. On every resume the cached login record is shown at once,
 * then fresh user info is requested. That info arrives in onLogin, which does four things in
 * order: it tells an outside listener, updates the labels, stops at a locked or deleted account,
 * and otherwise runs an activation check. The activation check either offers activation or queries
 * the balance, which may raise a low-balance prompt. Click handlers read the cached login record
 * to decide which screen a user's role may open.
 */
package com.pelveria.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmp.com.common.entity.ContactsEntity;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.LoadingDailog;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.ActivateReqEntity;
import com.pelveria.entity.ActivateResEntity;
import com.pelveria.entity.BalanceQueryResEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.QueryEntResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.entity.VerifySmsCodeReqEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.NaviLoginHelper;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.interfaces.ILoginCallBack;
import com.pelveria.interfaces.QueryBalanceCallback;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.net.GetUserInfoImpl;
import com.pelveria.net.QueryBalanceRequest;
import com.pelveria.service.UserLoginService;
import com.pelveria.ui.activity.BalanceActivity;
import com.pelveria.ui.activity.ChooseEntActivity;
import com.pelveria.ui.activity.InviteContactActivity;
import com.pelveria.ui.activity.InvoiceActivity;
import com.pelveria.ui.activity.ManagerCreditedActivity;
import com.pelveria.ui.activity.PrepaidCardActivity;
import com.pelveria.ui.activity.RechargeActivity;
import com.pelveria.ui.activity.UserCenterActivity;
import com.pelveria.ui.activity.market_event.CardAndCouponsActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainSlidingFragment extends Fragment implements ILoginCallBack {


    /**
     * Injected views stay null until ViewUtils.inject runs in onCreateView, so nothing may touch
     * them earlier.
     */
    @ViewInject(R.id.userComNameTV)
    private TextView userComNameTV;
    @ViewInject(R.id.userNameTV)
    private TextView userNameTV;

    @ViewInject(R.id.xinyongguanli_RL)
    private RelativeLayout xinyongguanli_RL;
    @ViewInject(R.id.creditManagerTV)
    private TextView creditManagerTV;
    @ViewInject(R.id.recharge_com_RL_sliding)
    private RelativeLayout recharge_com_RL_sliding;
    @ViewInject(R.id.userBalanceTV)
    private TextView userBalanceTV;
    @ViewInject(R.id.chargeLabelTV)
    private TextView chargeLabelTV;
    @ViewInject(R.id.team_com_RL_sliding)
    private RelativeLayout team_com_RL_sliding;
    @ViewInject(R.id.yue_RL)
    private RelativeLayout yueRL;
    @ViewInject(R.id.sliding_manager_xingcheng)
    private RelativeLayout sliding_manager_xingcheng;
    @ViewInject(R.id.route_managerTV)
    private TextView route_managerTV;
    /**
     * Created and shown in onTeamClick and dismissed by the handler once the contact list arrives.
     */
    private LoadingDailog dialogPro;
    private ArrayList<ContactsEntity> mData;
    /**
     * Public and static, so it outlives the fragment; onLogin overwrites it with the latest
     * insideUseCar value.
     */
    public static String INSIDE_CAR = "";

    /**
     * Static, so one listener is shared by every instance: setting it through any instance
     * replaces it for all, and any instance's onDestroy clears it.
     */
    private static UserInfoCallBack userInfoCallBack;

    public void setUserInfoCallBack(UserInfoCallBack userInfoCallBack) {
        MainSlidingFragment.userInfoCallBack = userInfoCallBack;
    }

    // 这个接口，是用来让MainSlidingFragment向外传输
    // 用户信息数据的
    public interface UserInfoCallBack {

        void userInfo(UserInfoEntity userInfoEntity);

    }

    public MainSlidingFragment() {
        // Required empty public constructor
    }

    /**
     * Runs on every return to the foreground, so the menu labels and balance are refreshed each
     * time the menu becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        setValues();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static listener so it is not held after the fragment is destroyed.
        userInfoCallBack = null;
    }

    public static MainSlidingFragment newInstance() {
        MainSlidingFragment fragment = new MainSlidingFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.main_sliding_fragment, container,
                false);
        // Binds the @ViewInject fields and the @OnClick methods below to this inflated view.
        ViewUtils.inject(this, view);
        return view;
    }

    /**
     * Cached login record read from preferences in setValues; it stays null when nothing is
     * stored, and the click handlers read the role, entId and phone from it.
     */
    private LoginResultEntity.ResultEntity userInfo;

    /**
     * If nothing is stored, nothing is shown and no request is made. Otherwise the cached user is
     * displayed first, then a fresh lookup by userId and entId is started with this fragment as
     * the callback.
     */
    private void setValues() {
        // 根据userId entId 获取用户信息
        userInfo = SharePreferenceHelper.GetLoginUserInfo(getActivity());
        if (userInfo != null) {
            setUserInfo(userInfo.getUserInfo());
            GetUserInfoImpl getUserInfo = new GetUserInfoImpl(getActivity(), this);
            getUserInfo.getUserInfo(userInfo.getUserInfo().getUserId(), userInfo.getUserInfo().getEntId());
        }
    }

    /**
     * A null entity is ignored entirely. For a valid user, the listener and labels are updated
     * before the locked and deleted checks, so even a blocked user's name is shown behind the
     * alert.
     */
    @Override
    public void onLogin(UserInfoEntity userInfoEntity) {
        if (userInfoEntity != null) {
            if (userInfoCallBack != null) {
                // 向外传递用户数据
                userInfoCallBack.userInfo(userInfoEntity);
            }
            // 显示用户数据
            setUserInfo(userInfoEntity);
            INSIDE_CAR = userInfoEntity.getInsideUseCar();

            //判断用户是否被锁定
            if (userInfoEntity.getLocked().equals("1")) {
                DialogHelper.Alert(getActivity(), "该用户已被锁定", false, new IDialogCallBack() {
                    @Override
                    public void Confirm() {
                        NaviLoginHelper.naviLogin(getActivity());
                    }
                });
                // A locked or deleted user returns here, so there is no activation call and the
                // stored login record is not updated; confirming the alert sends the user to
                // login.
                return;
            }
            //判断用户是否被删除
            if (userInfoEntity.getDeleteStatus().equals("1")) {
                DialogHelper.Alert(getActivity(), "该用户已被删除", false, new IDialogCallBack() {
                    @Override
                    public void Confirm() {
                        NaviLoginHelper.naviLogin(getActivity());
                    }
                });
                return;
            }

            // Started before the record is saved; its response arrives asynchronously on the main
            // thread.
            activate(userInfoEntity.getEntId());

            Gson gson = new GsonBuilder().create();
            LoginResultEntity.ResultEntity loginResultEntity = SharePreferenceHelper.GetLoginUserInfo(getActivity());
            if (loginResultEntity != null) {
                loginResultEntity.setUserInfo(userInfoEntity);
            }
            // Writes the fresh user entity back into the stored login record as JSON, so the next
            // setValues shows it immediately.
            SharePreferenceHelper.SetLoginUserInfo(getActivity(), gson.toJson(loginResultEntity));
        }

    }

    /**
     * Asks the server whether the enterprise needs activation. The answer leads to one of two
     * outcomes: an activation prompt, or a balance query that ends in queryBalanceCallback.
     */
    private void activate(String entId){
        ActivateReqEntity activateReqEntity=new ActivateReqEntity();
        activateReqEntity.setEntId(entId);
        API.ActivateService activateService= CmpApplication.getInstence().createApi(API.ActivateService.class);
        Observable<ActivateResEntity> cityObservable=activateService.activate(activateReqEntity);
        // The request runs on a new thread and results are delivered on the main thread, where the
        // views and popups may be touched.
        cityObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActivateResEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A detached fragment has no activity for the toast, so late responses are
                        // dropped.
                        if (getActivity() == null) return;
                        ToastHelper.showToast(getActivity(), "访问数据错误");
                    }

                    @Override
                    public void onNext(ActivateResEntity entity) {
                        if (getActivity() == null) return;
                        if(SuccessHelper.success(entity)){
                            ActivateResEntity.ResultEntity resultEntity = entity.getResult();
                            // Content is split on single spaces and tokens 1 and 2 become the
                            // popup's two text lines; for content "x title message", temp[1] is
                            // "title" and temp[2] is "message".
                            String[] temp=resultEntity.getContent().split(" ");
                            // An isview of "1" means the prompt is shown and no balance query is
                            // made; confirming opens the recharge screen.
                            if(resultEntity.getIsview().equals("1")){//是否显示激活提示
                                PopWindowHelper.createPop(getActivity(), false, temp[1], temp[2], "稍后再说", "立即激活", "", new IDialogCallBack() {
                                    @Override
                                    public void Confirm() {
                                        startActivity(new Intent(getActivity(),RechargeActivity.class));
                                    }
                                });
                            }else{
                                // The balance result comes back through queryBalanceCallback,
                                // which updates the label and may prompt a recharge.
                                QueryBalanceRequest queryBalanceRequest = new QueryBalanceRequest();
                                queryBalanceRequest.queryBalance(getActivity(),userInfo.getUserInfo().getEntId());
                                queryBalanceRequest.setQueryBalanceCallback(queryBalanceCallback);
                            }
                        }else{
                            ToastHelper.showToast(getActivity(), entity.getMsg() == null ? "请求失败" : entity.getMsg());
                        }
                    }
                });
    }

    /**
     * Adds up the balances of all result entries, shows the total, and prompts a recharge when it
     * is at or below the server's limit.
     */
    public QueryBalanceCallback queryBalanceCallback = new QueryBalanceCallback() {
        @Override
        public void getBalance(BalanceQueryResEntity balanceQueryResEntityCallBack) {
            if (getActivity() == null) return;
            double totalBalance = 0;
            for (BalanceQueryResEntity.ResultEntity resultentity : balanceQueryResEntityCallBack.getResult()) {
                // Each balance arrives as a string; for entries "100.5" and "50" the total is
                // 150.5. An empty result leaves the total at 0.
                totalBalance += Double.parseDouble(resultentity.getBalance());
            }
            userBalanceTV.setText(getShowBalance(totalBalance));
            // The comparison includes equality, so a total exactly at limitAmt still triggers the
            // prompt; with an empty result, any limit of 0 or more triggers it.
            if (totalBalance <= balanceQueryResEntityCallBack.getLimitAmt()) {
                PopWindowHelper.createPop(getActivity(), false, "尊敬的用户,您的余额不足请尽快充值", "",
                        "取消", "充值", "", new IDialogCallBack() {
                            @Override
                            public void Confirm() {
                                MobclickAgent.onEvent(getActivity(), "cmp-0019");
                                Intent it = new Intent(getActivity(), RechargeActivity.class);
                                startActivity(it);
                            }
                        });
            }

        }
    };

    /**
     * Falls back to the phone number when the real name is null or empty; a null entity changes
     * nothing.
     */
    public void setUserInfo(UserInfoEntity userEntity) {
        if (userEntity != null) {
            String strRealName = userEntity.getRealName();
            if (TextUtils.isEmpty(strRealName))
                userNameTV.setText(userEntity.getPhone());
            else
                userNameTV.setText(strRealName);

            userComNameTV.setText(userEntity.getEntName());
        }
    }


    /**
     * The total is turned into an integer string by CommonMethods.getIntPrice and parsed back to
     * an int for display.
     */
    private String getShowBalance(double b) {

        int balance = Integer.parseInt(CommonMethods
                .getIntPrice(Double.toString(b)));
        // Amounts above 5000 are shown as a fixed "5000-plus" text instead of the exact figure. If
        // the converted value is 7234, the label reads the capped text; if it is 320, it reads
        // "可用金额  320元".
        if (balance > 5000) {
            return "可用金额  5000余元";
        }
        return "可用金额  " + balance + "元";
    }

    @OnClick(R.id.sliding_customer_mycenter)
    private void onUserCenterClick(View view) {
        MobclickAgent.onEvent(getActivity(), "cmp-0038");
        startActivity(new Intent(getActivity(), UserCenterActivity.class));
    }

    @OnClick(R.id.reCharge_btn)
    private void reChargeBtn(View view) {
        startActivity(new Intent(getActivity(), PrepaidCardActivity.class));
    }

    @OnClick(R.id.sliding_manager_xingcheng)
    private void managerRoute(View view) {
        // Role "2" gets the admin-only toast; every other role opens BalanceActivity.
        if (userInfo.getUserInfo().getRole().equals("2")) {
            ToastHelper.showToast(getActivity(), "仅限管理员查看");
        } else {
            startActivity(new Intent(getActivity(), BalanceActivity.class));
        }
    }

    @OnClick(R.id.xinyongguanli_RL)
    private void onCreditManagerClick(View view) {
        startActivity(new Intent(getActivity(), ManagerCreditedActivity.class));
    }

    @OnClick(R.id.coupons_r_layout)
    void onCouponsClick(View view) {
        Intent intent = new Intent(getActivity(), CardAndCouponsActivity.class);
        // The web page address is built from a fixed base plus CommonVariables.WebUrl.COUPONS_URL
        // and passed to the activity under the key "url".
        intent.putExtra("url", "http://app.example/Cmp-Car-Web" + CommonVariables.WebUrl.COUPONS_URL);
        startActivity(intent);
    }

    @OnClick(R.id.invoice_r_layout)
    void onInvoiceClick(View view) {
        Intent intent = new Intent(getActivity(), InvoiceActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.sliding_Recharge)
    private void onRechargeClick(View view) {
        MobclickAgent.onEvent(getActivity(), "cmp-0023");
        startActivity(new Intent(getActivity(), RechargeActivity.class));
    }

    /**
     * 团队管理
     *
     * @param view
     */
    @OnClick(R.id.sliding_team_management)
    private void onTeamClick(View view) {
        MobclickAgent.onEvent(getActivity(), "cmp-0029");
        // With no cached login record the click only logs the analytics event.
        if (null != userInfo) {
            // Only role "1" may invite colleagues; other roles are told to ask the enterprise
            // administrator.
            if (userInfo.getUserInfo().getRole().equals("1")) {
                dialogPro = new LoadingDailog(getActivity());
                dialogPro.ShowDialog();
                // Contacts are read off the main thread; the result is handed to the handler,
                // because the handler is what starts the next screen.
                new Thread() {
                    public void run() {
                        super.run();
                        Looper.prepare();

                        List<ContactsEntity> mList = CommonMethods
                                .getContacts(getActivity());

                        // The code 1 is the only one the handler acts on.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = mList;
                        handler.sendMessage(message);

                    }

                    ;
                }.start();

            } else {
                ToastHelper.showToast(getActivity(), "请联系企业管理员邀请同事");
            }
        }

    }

    /**
     * Created when the fragment is constructed, so it handles messages on that thread's looper; it
     * dismisses the loading dialog and then opens the invite screen.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The cast requires that getContacts return an ArrayList, so that the list can
                // also be put into the intent as a serializable extra.
                mData = (ArrayList<ContactsEntity>) msg.obj;
                if (null != dialogPro) {
                    dialogPro.DismissDialog();
                }
                // The dialog is dismissed before this check, so it closes even if the fragment has
                // been detached meanwhile.
                if (getActivity() == null) return;
                Intent it = new Intent(getActivity(),
                        InviteContactActivity.class);
                it.putExtra("contanceData", mData);
                startActivity(it);

            }
        }
    };

    @OnClick(R.id.change_ent)
    private void onChangeEntClick(View view){
        // Looks up the enterprises tied to the current user's phone; the reply goes to
        // QueryEntSubscriber.
        VerifySmsCodeReqEntity entity = new VerifySmsCodeReqEntity();
        entity.setUserPhone(userInfo.getUserInfo().getPhone());
        UserLoginService.queryEntListService(entity,new QueryEntSubscriber(getActivity()));
    }

    /**
     * On a successful reply it opens the enterprise chooser; on a failed one it shows the server
     * message; transport errors are ignored because error() is empty.
     */
    class QueryEntSubscriber extends DefaultSubscriber<QueryEntResEntity> {

        public QueryEntSubscriber(Context context) {
            super(context);
        }

        @Override
        public void next(QueryEntResEntity queryEntResEntity) {
            if (SuccessHelper.success(queryEntResEntity)) {
                handleQueryResult(queryEntResEntity);
            } else {
                ToastHelper.showToast(getActivity(), queryEntResEntity.getMsg());

            }
        }

        @Override
        public void error() {

        }

    }

    /**
     * Passes the full enterprise list, the phone, and ifChange set to true, so that
     * ChooseEntActivity can tell a switch from a first login.
     */
    private void handleQueryResult(QueryEntResEntity queryEntResEntity){
        Intent intent = new Intent(getActivity(), ChooseEntActivity.class);
        intent.putExtra("entInfo",queryEntResEntity);
        intent.putExtra("phone",userInfo.getUserInfo().getPhone());
        intent.putExtra("ifChange",true);
        startActivity(intent);
    }
}
