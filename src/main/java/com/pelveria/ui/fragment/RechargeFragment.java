/*
 * Shows a recharge screen for the logged-in user's enterprise and starts a payment through either
 * the weixin or the alipay channel. Once the activity exists, it either sends the user to login,
 * passing along the launching intent's amount, inviteCode and source extras, or starts the bill,
 * ad-rule and balance requests. The balance result feeds a recharge-limit request, which sets
 * shouldCharge, the minimum amount. The text watcher, the preset radio group and the two channel
 * toggles all end in setChargeBtnStatus, which recomputes payAmount and enables or disables the
 * pay button. Pressing the button either blocks on an unsettled bill (ifNeedRefund) or posts a
 * recharge request, whose result string is parsed as the chosen channel's pay parameters.
 */
package com.pelveria.ui.fragment;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.interfaces.CallBack;
import cmp.com.common.views.FontIconView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.AccountEntity;
import com.pelveria.entity.AccountedResult;
import com.pelveria.entity.AdImageEntity;
import com.pelveria.entity.AdRuleResEntity;
import com.pelveria.entity.BalanceQueryResEntity;
import com.pelveria.entity.BaseParamEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.ReChargeReqEntity;
import com.pelveria.entity.ReChargeResEntity;
import com.pelveria.entity.RechargeLimitResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.enums.AdPostionEnum;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.interfaces.QueryBalanceCallback;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.net.QueryBalanceRequest;
import com.pelveria.pay.AlipayEntity;
import com.pelveria.pay.AlipayStyle;
import com.pelveria.pay.WxPayEntity;
import com.pelveria.pay.WxPayStyle;
import com.pelveria.service.AdService;
import com.pelveria.ui.activity.ManagerCreditedActivity;
import com.pelveria.ui.activity.login.LoginActivity;
import com.pelveria.utils.AdRuleUtil;
import com.pelveria.utils.RetrofitCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

import retrofit.Call;
import retrofit.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements QueryBalanceCallback so the balance query started in setViews delivers its result to
 * getBalance.
 */
public class RechargeFragment extends Fragment implements QueryBalanceCallback {

    @ViewInject(R.id.recharge_price_RG)
    RadioGroup priceRadioGroup;
    @ViewInject(R.id.zhifubao_btn)
    FontIconView zhifubaoFTV;
    @ViewInject(R.id.weixin_btn)
    FontIconView weiXinFIV;
    @ViewInject(R.id.entNameTV)
    private TextView entNameTV;

    @ViewInject(R.id.reChargeBalance)
    private EditText reChargeBalance;

    @ViewInject(R.id.recharge_config_pay_btn)
    private Button recharge_config_pay_btn;
    @ViewInject(R.id.fanxianClearTV)
    private TextView fanxianClearTV;
    @ViewInject(R.id.fapiaoTipsTV)
    private TextView fapiaoTipsTV;
    /**
     * The channel flags start with weixin selected. The two click handlers keep at most one of
     * them true, but both can be false after a toggle-off.
     */
    private boolean is_weixin = true;
    private boolean is_zhifubao = false;
    /**
     * Set to true only in AccountData's success branch, for a role "1" user with an unsettled
     * bill, and never reset here, so it holds for the rest of this fragment's life.
     */
    private boolean ifNeedRefund = false;
    private UserInfoEntity userInfoEntity;
    private LoginResultEntity.ResultEntity loginInfo;

    /**
     * Filled from the intent's "amount" extra in setValues and copied into the input field by
     * setViews. The extra may be absent, which leaves this null.
     */
    private String marketAmount = "";

    /**
     * Lets a typed amount take over from a preset: any non-blank text clears the radio check, so
     * setChargeBtnStatus parses the text instead of reading rehargePrice.
     */
    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
               // Blank text leaves the check alone. This matters because onRadioGroupClick clears
               // the field with setText(""), which fires this watcher, and that must not undo the
               // preset just chosen.
               if(!s.toString().trim().equals("") &&
                       priceRadioGroup.getCheckedRadioButtonId() !=-1) {
                   priceRadioGroup.clearCheck();
               }

            setChargeBtnStatus();
        }
    };
    /**
     * The arguments bundle is empty; the fragment reads its inputs from the host activity's intent
     * instead.
     */
    public static RechargeFragment newInstance() {
        RechargeFragment fragment = new RechargeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Login state must be known before any request, since every request uses userInfoEntity or the
     * access token from loginInfo.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginInfo = SharePreferenceHelper.GetLoginUserInfo(getActivity());
        if (loginInfo == null || loginInfo.getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // Copies the marketing extras onto the login intent so amount, inviteCode and source
            // are still present when the recharge screen is opened again after login.
            intent.putExtra("amount", getActivity().getIntent().getStringExtra("amount"));
            intent.putExtra("inviteCode", getActivity().getIntent().getStringExtra("inviteCode"));
            intent.putExtra("source", getActivity().getIntent().getStringExtra("source"));
            startActivity(intent);
            // Finishing the host activity removes the logged-out recharge screen from the back
            // stack.
            getActivity().finish();
        } else {
            // setValues must run first, because setViews dereferences userInfoEntity and reads
            // marketAmount, which setValues assigns.
            setValues();
            setViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_recharge_layout, container, false);
        ViewUtils.inject(this, view);
        return view;
    }


    /**
     * Starts two asynchronous requests: the bill query in AccountData and the ad-rule query, whose
     * result goes to RechargeRuleSubscrber. It also reads the amount and invite-code extras;
     * marketInviteCode is later sent with the recharge request.
     */
    public void setValues() {
        userInfoEntity = loginInfo.getUserInfo();
        AccountData();
        AdService.startRuleService(new RechargeRuleSubscrber());
        marketAmount = getActivity().getIntent().getStringExtra("amount");
        marketInviteCode = getActivity().getIntent().getStringExtra("inviteCode");
    }

    public void setViews() {
        // The button stays unclickable until setChargeBtnStatus finds a channel and a large enough
        // amount.
        recharge_config_pay_btn.setClickable(false);
        // The watcher is registered before the setText below, so putting marketAmount into the
        // field already triggers afterTextChanged and the button check.
        reChargeBalance.addTextChangedListener(watcher);
        entNameTV.setText(userInfoEntity.getEntName());


        // The reply arrives in getBalance, which chains into getRechargeLimit to compute
        // shouldCharge.
        QueryBalanceRequest queryBalanceRequest = new QueryBalanceRequest();
        queryBalanceRequest.queryBalance(getActivity(), userInfoEntity.getEntId());
        queryBalanceRequest.setQueryBalanceCallback(this);


        // A null marketAmount leaves the field empty, so the following setChargeBtnStatus takes
        // its NumberFormatException path and shows the invalid-amount toast.
        reChargeBalance.setText(marketAmount);

        setChargeBtnStatus();


    }

    /**
     * Rule string of the last RECHARGE-position entry in the ad-rule response.
     * RechargeRuleSubscrber writes it and RechargeAdSubscriber reads it.
     */
    private String adRule = null;
    /**
     * Shared by both ad subscribers, so the rule configured in one is the rule checked by ifShowAd
     * in the other.
     */
    AdRuleUtil adRuleUtil = new AdRuleUtil();

    private void showTips() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        String mTipsRes = getResources().getString(R.string.fapiaoTips);
        String mTips = String.format(mTipsRes, mYear, mMonth + 1, mDay);
        fapiaoTipsTV.setText(mTips);
    }

    /**
     * Only entries with accType "ye" count, and a later match overwrites an earlier one. No match
     * leaves 0.0. Example: balance "80" with lateFees "5" gives 75.0, while balance "-20" with
     * lateFees "10" gives -30.0, which getRechargeLimit treats as debt. A non-numeric balance or
     * fee string throws NumberFormatException.
     */
    @Override
    public void getBalance(BalanceQueryResEntity balanceQueryResEntity) {
        double yeBalance = 0.0;
        for (BalanceQueryResEntity.ResultEntity item : balanceQueryResEntity.getResult())
            if (item.getAccType().equals("ye")) {
                yeBalance = Double.parseDouble(item.getBalance()) - Double.parseDouble(item.getLateFees());
            }
        getRechargeLimit(yeBalance);
    }

    /**
     * Index into both rehargePrice and the radio group's children, so the three preset buttons
     * must be children 0 to 2 in the same order as the prices. An unmatched id, including -1 from
     * clearCheck, keeps the previous value.
     */
    private int checkedIndex;

    @OnRadioGroupCheckedChange(R.id.recharge_price_RG)
    void onRadioGroupClick(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.recharge_price_RG_btn1:
                checkedIndex = 0;
                break;
            case R.id.recharge_price_RG_btn2:
                checkedIndex = 1;
                break;
            case R.id.recharge_price_RG_btn3:
                checkedIndex = 2;
                break;
        }
        // When the button at checkedIndex is checked, the typed text is cleared so the preset
        // decides payAmount. The resulting watcher call sees blank text and leaves the check in
        // place.
        RadioButton rb = (RadioButton) group.getChildAt(checkedIndex);
        if (rb.isChecked()) {
            reChargeBalance.setText("");
        }
        setChargeBtnStatus();
    }


    /**
     * Toggles the weixin channel; selecting it also deselects alipay. The icon text switches
     * between R.string.check and R.string.checked to mirror the flag.
     */
    @OnClick(R.id.weixin_btn)
    private void wenXinBtn(View view) {
        if (is_weixin == true) {
            weiXinFIV.setText(R.string.check);
            is_weixin = false;
        } else {
            if (is_zhifubao == true) {
                zhifubaoFTV.setText(R.string.check);
                is_zhifubao = false;
            }
            weiXinFIV.setText(R.string.checked);
            is_weixin = true;
        }
        setChargeBtnStatus();
    }

    /**
     * Mirror of wenXinBtn for the alipay channel; selecting it turns weixin off first.
     */
    @OnClick(R.id.zhifubao_btn)
    private void zhiFuBaoBtn(View view) {
        if (is_zhifubao == true) {
            zhifubaoFTV.setText(R.string.check);
            is_zhifubao = false;
        } else {
            if (is_weixin == true) {
                weiXinFIV.setText(R.string.check);
                is_weixin = false;
            }
            zhifubaoFTV.setText(R.string.checked);
            is_zhifubao = true;
        }
        setChargeBtnStatus();
    }

    /**
     * Static, so it is shared by every instance of the class. configPayBtn sends whatever value
     * setChargeBtnStatus computed last.
     */
    public static double payAmount = 0.0;

    /**
     * The pay amount comes from the typed text when no preset is checked, otherwise from
     * rehargePrice[checkedIndex]. The button is enabled only when a channel is chosen and
     * payAmount is at least shouldCharge. For example, with shouldCharge 150, typing "120"
     * disables it and the 200 preset enables it. Empty or non-numeric text throws
     * NumberFormatException, which shows the toast and disables the button.
     */
    private void setChargeBtnStatus() {
        try {
        if (priceRadioGroup.getCheckedRadioButtonId() == -1)
            payAmount = Double.parseDouble(reChargeBalance.getText().toString().trim());
        else
            payAmount = rehargePrice[checkedIndex];
        // Written as a negation so a NaN amount fails the test: parseDouble("NaN") succeeds, but
        // NaN >= shouldCharge is false, which keeps the button disabled.
        if ((is_weixin == false && is_zhifubao == false) || !(payAmount >= shouldCharge)) {
            recharge_config_pay_btn.setBackgroundResource(R.drawable.btn_nosel);
            recharge_config_pay_btn.setClickable(false);
        } else {
            recharge_config_pay_btn.setBackgroundResource(R.drawable.btn_sel);
            recharge_config_pay_btn.setClickable(true);
        }
        } catch (NumberFormatException e) {
            recharge_config_pay_btn.setBackgroundResource(R.drawable.btn_nosel);
            recharge_config_pay_btn.setClickable(false);
            ToastHelper.showToast(getActivity(), "请输入合法的金额!");
        }

    }

    /**
     * Stays 0.0 until the recharge-limit response arrives, so until then any non-negative amount
     * with a channel selected enables the button.
     */
    double shouldCharge = 0.0;

    /**
     * Static and overwritten in setValues from the "inviteCode" extra, so it may become null. It
     * is sent as the invitation code in configPayBtn.
     */
    public static String marketInviteCode = "";

    /**
     * Static; reCharge stores the server's pay order id here before handing off to the payment
     * channel.
     */
    public static String payOrderId = "";

    /**
     * The analytics event fires on every press, including the case where an unsettled bill blocks
     * the payment.
     */
    @OnClick(R.id.recharge_config_pay_btn)
    private void configPayBtn(View view) {
        MobclickAgent.onEvent(getActivity(), "cmp-0046");
        if (ifNeedRefund) {
            // For a role "1" user, confirming opens ManagerCreditedActivity; for any other role it
            // finishes the host activity.
            PopWindowHelper.creditAptitudePop(getActivity(), true, "您的账户存在已到期的未还款项", "请先还款。谢谢!", "", "", "去还款", new IDialogCallBack() {
                @Override
                public void Confirm() {
                    if (userInfoEntity.getRole().equals("1")) {
                        Intent intent = new Intent(getActivity(), ManagerCreditedActivity.class);
                        startActivity(intent);
                    } else
                        getActivity().finish();
                }
            });
        } else {

            ReChargeReqEntity reChargeReqEntity = new ReChargeReqEntity();
            reChargeReqEntity.setEntId(userInfoEntity.getEntId());
            reChargeReqEntity.setEntName(userInfoEntity.getEntName());
            reChargeReqEntity.setUserId(userInfoEntity.getUserId());
            // TextUtils.isEmpty is true for both null and "", so the phone number is used whenever
            // realName is missing or blank.
            reChargeReqEntity.setUserName(!TextUtils.isEmpty(userInfoEntity.getRealName()) ? userInfoEntity.getRealName() : userInfoEntity.getPhone());
            reChargeReqEntity.setUserRole(userInfoEntity.getRole());
            reChargeReqEntity.setPayAmt(payAmount);
            reChargeReqEntity.setPayType("CZ");
            // The button only becomes clickable when one channel flag is true, so is_weixin being
            // false here means alipay was chosen.
            reChargeReqEntity.setPayChannel(is_weixin == true ? "weixin" : "alipay");
            reChargeReqEntity.setCallbackUrl("");
            // Uses the current time in milliseconds as the business id, so two requests in the
            // same millisecond would share it.
            reChargeReqEntity.setBussinessId(System.currentTimeMillis());
            reChargeReqEntity.setInvitationCode(marketInviteCode);
            reCharge(reChargeReqEntity);
        }
    }

    /**
     * Runs asynchronously through the enqueued Retrofit call. A null body or a transport failure
     * shows a failure toast. Code "500" or a null result shows the server's message in a popup.
     * Otherwise the result string is JSON holding the channel's pay parameters.
     */
    private void reCharge(ReChargeReqEntity reChargeReqEntity) {

        API.ReChargeService reChargeService = CmpApplication.getInstence().createApi(API.ReChargeService.class);
        Call<ReChargeResEntity> callReCharge = reChargeService.reCharge(reChargeReqEntity);
        callReCharge.enqueue(new RetrofitCallBack<>(getActivity(), new CallBack<ReChargeResEntity>() {
            @Override
            public void onResponse(Response<ReChargeResEntity> response) {
                ReChargeResEntity reChargeResEntity = response.body();
                if (reChargeResEntity == null) {
                    ToastHelper.showToast(getActivity(), "充值失败");
                    return;
                } else {
                    LogUtils.d("请求成功：" + reChargeResEntity.getResult());
                    if (!reChargeResEntity.getCode().equals("500") && reChargeResEntity.getResult() != null) {
                        Gson gson = new GsonBuilder().create();
                        String strResult = reChargeResEntity.getResult();
                        payOrderId = reChargeResEntity.getPayOrderId();
                        // The channel is chosen from is_zhifubao as it stands when the response
                        // arrives, not from the payChannel value sent in the request.
                        if (is_zhifubao) {
                            AlipayEntity aliEntity = gson.fromJson(strResult, AlipayEntity.class);
                            if (aliEntity != null) {
                                AlipayStyle alipayStyle = new AlipayStyle(getActivity());
                                alipayStyle.pay(getActivity(), aliEntity.getSign());
                            }
                        } else {
                            WxPayEntity wx = gson.fromJson(strResult, WxPayEntity.class);
                            if (wx != null) {
                                WxPayStyle wxPayStyle = new WxPayStyle(getActivity(), wx);
                                wxPayStyle.wxPay();

                            }
                        }
                    } else {
                        // Concatenating with "" turns a null message into the text "null" rather
                        // than throwing.
                        PopWindowHelper.creditAptitudePop(getActivity(), true, reChargeResEntity.getMsg() + "", "", "", "", "知道了", new IDialogCallBack() {
                            @Override
                            public void Confirm() {
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastHelper.showToast(getActivity(), "充值失败");
            }
        }));

    }


    @ViewInject(R.id.rechargeAdImg)
    ImageView rechargeAdImg;


    /**
     * Posts the enterprise id with queryType "total" to the ACCOUNTEDBILL endpoint, using a
     * 60-second timeout. The access token and humpJsonStyle travel as headers. If building the
     * string entity throws UnsupportedEncodingException, only the stack trace is printed and no
     * request is sent.
     */
    private void AccountData() {
        AccountEntity accountEntity = new AccountEntity();
        accountEntity.setEntId(userInfoEntity.getEntId());
        accountEntity.setQueryType("total");
        Gson mGson = new Gson();

        try {
            LogUtils.d("请求信息:" + mGson.toJson(accountEntity));
            Map<String, String> mMapHeader = new HashMap<>();
            mMapHeader.put("humpJsonStyle", "true");
            mMapHeader.put("accessToken", loginInfo.getAccessToken());
            StringEntity mStringEntity = StringEntityHelper.CreateStringEntity(mGson.toJson(accountEntity));
            //执行网络请求
            BaseReqParams mParam = new BaseReqParams(mMapHeader, mStringEntity);
            HttpUtils utils = new HttpUtilsHelper(getActivity(), "", true);
            utils.configTimeout(60000);
            utils.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.ACCOUNTEDBILL), mParam, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                    LogUtils.d("开始信息:开始上传...");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("消息成功信息:" + responseInfo.result);
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    AccountedResult user = gson.fromJson(responseInfo.result, AccountedResult.class);
                    if (user != null) {
                        // Only code "200" replaces mData. Any other code shows the server's
                        // message in an alert, and an unparsable body shows a toast.
                        if (user.getCode().equals("200")) {
                            mData.clear();
                            mData.addAll(user.getBills());
                            // a manager with an unsettled bill must repay before recharging
                            for (AccountedResult.BillsEntity item : mData) {
                                // Non-manager users never set ifNeedRefund. For a manager, the
                                // first bill whose state is not "1" triggers the popup.
                                if (!item.getBillState().equals("1") && userInfoEntity.getRole().equals("1")) {
                                    ifNeedRefund = true;
                                    PopWindowHelper.creditAptitudePop(getActivity(), true, "您的账户存在已到期的未还款项", "请先还款。谢谢!", "", "", "知道了", new IDialogCallBack() {
                                        @Override
                                        public void Confirm() {
                                            if (userInfoEntity.getRole().equals("1")) {
                                                Intent intent = new Intent(getActivity(), ManagerCreditedActivity.class);
                                                startActivity(intent);
                                            } else
                                                getActivity().finish();
                                        }
                                    });
                                    // Returning after the first unsettled bill keeps it to one
                                    // popup, however many bills are unpaid.
                                    return;
                                }
                            }


                        } else {
                            DialogHelper.Alert(getActivity(), user.getMsg());
                        }

                    } else {
                        ToastHelper.showToast(getActivity(), "请求数据出错");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d("异常信息:" + msg);
                    Toast.makeText(getActivity(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * Replaced wholesale on each successful bill response; the refund check loop is its only
     * reader.
     */
    List<AccountedResult.BillsEntity> mData = new ArrayList<>();



    /**
     * Preset amounts matched by position to the three radio buttons through checkedIndex.
     */
    private int[] rehargePrice = new int[]{200, 300, 500};

    /**
     * The request runs on a new thread and is observed on the main thread, because onNext updates
     * the input field's hint.
     */
    private void getRechargeLimit(double yBalance) {
        API.RechareLimitService rechargeLimitService = CmpApplication.getInstence().createApi(API.RechareLimitService.class);
        Observable<RechargeLimitResEntity> rlObserver = rechargeLimitService.chargeLimit(new BaseParamEntity());
        rlObserver.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RechargeLimitResEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(e.getMessage());
                        ToastHelper.showToast(getActivity(), "获取数据错误");
                    }

                    @Override
                    public void onNext(RechargeLimitResEntity rechargeLimitResEntity) {

                        if (SuccessHelper.success(rechargeLimitResEntity)) {
                            double limitBalance = 0.0;
                            try {
                                // An unparsable limit leaves limitBalance at 0.0, so the minimum
                                // then depends only on the balance.
                                limitBalance = Double.parseDouble(rechargeLimitResEntity.getResult());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // a negative balance raises the minimum charge to at least cover the debt
                            if (yBalance < 0) {
                                // Example with limit "100": a balance of -30 gives 100, a balance
                                // of -150 gives 150, and a balance of 40 gives 100.
                                shouldCharge = limitBalance > Math.abs(yBalance) ? limitBalance : Math.abs(yBalance);
                            } else {
                                shouldCharge = limitBalance;
                            }
                            // With pattern "##0.00", 150 formats as "150.00" and 0.5 as "0.50" in
                            // the hint.
                            DecimalFormat fnum = new DecimalFormat("##0.00");
                            reChargeBalance.setHint("手动输入充值金额(" + fnum.format(shouldCharge) + "元起充)");
                        }
                    }
                });
    }


    /**
     * Handles the ad-rule response. Rule3 requests the recharge images straight away. Any other
     * rule first configures adRuleUtil with an empty image string, and the images are requested
     * only if ifShowAd allows them.
     */
    private class RechargeRuleSubscrber extends DefaultSubscriber<AdRuleResEntity> {

        @Override
        public void error() {

            ToastHelper.showToast(getActivity(), "网络错误");
        }

        @Override
        public void next(AdRuleResEntity adRuleResEntity) {
            if (SuccessHelper.success(adRuleResEntity)) {
                if (adRuleResEntity != null && adRuleResEntity.getResult() != null) {
                    for (AdRuleResEntity.ResultEntity item : adRuleResEntity.getResult()) {
                        if (item.getPosition().equals(AdPostionEnum.RECHARGE.getType())) {
                            // Overwritten on each match, so when several entries share the
                            // RECHARGE position, the last one wins.
                            adRule = item.getRule();
                        }
                    }
                    if (!TextUtils.isEmpty(adRule)) {
                        if (adRule.equals(AdRuleUtil.RuleType.Rule3.getType())) {
                            AdService.startReChargeImgService(new RechargeAdSubscriber());
                        } else {
                            // valueOf throws IllegalArgumentException when "Rule" plus the rule
                            // string names no RuleType constant.
                            adRuleUtil.setRule(AdRuleUtil.RuleType.valueOf("Rule" + adRule), getActivity(), AdRuleUtil.WhereAd.RECHARGE.getWhere(), "");
                            if (adRuleUtil.ifShowAd(getActivity(), AdRuleUtil.WhereAd.RECHARGE.getWhere())) {
                                AdService.startReChargeImgService(new RechargeAdSubscriber());
                            }
                        }

                    }
                }
            } else {
                ToastHelper.showToast(getActivity(), adRuleResEntity.getMsg());
            }


        }
    }

    /**
     * Loads the first returned image into rechargeAdImg, falling back to the error banner if
     * loading fails. Under Rule3 the show decision is made only here, after the images are known.
     */
    private class RechargeAdSubscriber extends DefaultSubscriber<AdImageEntity> {

        @Override
        public void error() {

            ToastHelper.showToast(getActivity(), "网络错误");
        }

        @Override
        public void next(AdImageEntity adImageEntity) {
            if (SuccessHelper.success(adImageEntity)) {
                // The size check keeps get(0) from throwing on an empty result list.
                if (adImageEntity.getResult().size() > 0) {
                    String imgUrl = adImageEntity.getResult().get(0).getImgurl();
                    // For Rule3 the concatenated URLs of all images are handed to setRule for the
                    // RECHARGE location, but only the first image is displayed.
                    if (adRule.equals(AdRuleUtil.RuleType.Rule3.getType())) {
                        String tmepImgUrl = "";
                        for (AdImageEntity.ResultEntity adEntity : adImageEntity.getResult()) {
                            // URLs are joined with no separator, so "a.png" and "b.png" become
                            // "a.pngb.png".
                            tmepImgUrl = tmepImgUrl + adEntity.getImgurl();
                        }
                        adRuleUtil.setRule(AdRuleUtil.RuleType.valueOf("Rule" + adRule), getActivity(), AdRuleUtil.WhereAd.RECHARGE.getWhere(), tmepImgUrl);
                        if (adRuleUtil.ifShowAd(getActivity(), AdRuleUtil.WhereAd.RECHARGE.getWhere())) {
                            Picasso.with(getActivity())
                                    .load("http://app.recharge.example/upload_files/" + imgUrl)
                                    .error(R.drawable.error_banner)
                                    .into(rechargeAdImg);
                        }
                    } else {
                        Picasso.with(getActivity())
                                .load("http://app.recharge.example/upload_files/" + imgUrl)
                                .error(R.drawable.error_banner)
                                .into(rechargeAdImg);
                    }
                }

            } else {
                // Reached when SuccessHelper rejects the response; its message is shown as a
                // toast.
                ToastHelper.showToast(getActivity(), adImageEntity.getMsg());
            }
        }
    }
}
