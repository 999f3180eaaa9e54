/*
 * Shows a company's credit account screen and lets the user repay unpaid bills or ask for a higher
 * credit limit. Each resume reloads the stored login info, then sends several requests: one for
 * bills, whose unpaid total is summed; one for the account balance; and one that checks whether a
 * credit-raise request is allowed. The bill and credit-state replies reach the UI through the
 * shared handler, which updates the unpaid-amount label, the repay button and the credit-raise
 * link. The balance callback fills the balance, date and total-credit labels. Every request method
 * reads userInfo and userInfoEntity, which are only set in onResume, so the requests depend on
 * onResume having run first.
 */
package com.pelveria.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.BaseResult;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.interfaces.CallBack;
import cmp.com.common.utils.DensityUtil;
import cmp.com.common.views.FontIconView;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.AccountEntity;
import com.pelveria.entity.AccountUnResult;
import com.pelveria.entity.AccountedResult;
import com.pelveria.entity.AddCreditedEntity;
import com.pelveria.entity.AddCreditedStateEntity;
import com.pelveria.entity.BalanceQueryResEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.ReChargeReqEntity;
import com.pelveria.entity.ReChargeResEntity;
import com.pelveria.entity.RefundRecordEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.interfaces.QueryBalanceCallback;
import com.pelveria.net.API;
import com.pelveria.net.QueryBalanceRequest;
import com.pelveria.pay.AlipayEntity;
import com.pelveria.pay.AlipayStyle;
import com.pelveria.pay.WxPayEntity;
import com.pelveria.pay.WxPayStyle;
import com.pelveria.utils.RetrofitCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.entity.StringEntity;

import retrofit.Call;
import retrofit.Response;

/**
 * Extends BaseActivity, whose createApi supplies the Retrofit service used for the repayment
 * request.
 */
public class ManagerCreditedActivity extends BaseActivity{
    /**
     * Lists the unpaid bills; it is only attached to mAdapter and sized when the unpaid section is
     * first expanded.
     */
    @ViewInject(R.id.daihuankuan_list)
    ListView mListView_Wait;

    @ViewInject(R.id.wait_money_LL)
    LinearLayout mWaitMoneyLL;

    @ViewInject(R.id.manager_credit_refund_btn)
    Button manager_credit_refund_btn;

    @ViewInject(R.id.tieshenqing_btn)
    Button tieshenqing_btn;

    @ViewInject(R.id.manager_weixin_btn)
    FontIconView managerWeiXin;

    @ViewInject(R.id.manager_zhifubao_btn)
    FontIconView managerZhiFuBao;

    @ViewInject(R.id.improveBalaceApply)
    private TextView improveBalaceApply;

    @ViewInject(R.id.create_all_money)
    TextView tvAllMoney;
    /**
     * Filled with the bill details from the unAccountData reply just before AccountUnActivity is
     * opened.
     */
    private List<AccountUnResult.BillDetailsEntity> mList;

    @ViewInject(R.id.un_refund_money)
    TextView tvMoney;

    /**
     * Built over the mData instance itself, so clearing and refilling mData and then calling
     * notifyDataSetChanged refreshes the rows without making a new adapter.
     */
    CommonAdapter<AccountedResult.BillsEntity> mAdapter;

    @ViewInject(R.id.manager_credited_title)
    TitleView managerCreditTitle;

    /**
     * Holds the last unbilled-details reply; the whole object is passed to AccountUnActivity under
     * the extra key "mData".
     */
    private AccountUnResult result;
    private Dialog mDialog;

    /**
     * Holds only the bills whose state is not "1", as filtered in AccountedData; when it is empty,
     * tapping the unpaid section does nothing.
     */
    List<AccountedResult.BillsEntity> mData = new ArrayList<>();

    private boolean isShowWait = false;//判断待还款列表是否显示

    /**
     * Selected payment channel: true means WeChat and false means Alipay. It is flipped only by
     * the two channel click handlers and read when a repayment is built and sent.
     */
    private boolean isWeiXin = true;

    /**
     * Both strings are rendered through Html.fromHtml: the first is shown while the credit-raise
     * link is clickable, the second while a request is pending and the link is disabled.
     */
    private String strUnImprove = "<html>可用额度(额度不够?<u>点我提额</u>)</html>";
    private String strImproving = "<html>可用额度(提额申请中</u>)</html>";

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so login data stored while another screen was open is used by
        // all the requests that follow.
        userInfo = SharePreferenceHelper.GetLoginUserInfo(ManagerCreditedActivity.this);
        userInfoEntity = userInfo.getUserInfo();
        AccountedData();//获取信用账户的待还款数据
        QueryBalanceRequest queryBalanceRequest = new QueryBalanceRequest();
        // The balance reply is delivered to queryBalanceCallback, which fills the balance, date
        // and total-credit labels.
        queryBalanceRequest.queryBalance(this,userInfoEntity.getEntId());
        queryBalanceRequest.setQueryBalanceCallback(queryBalanceCallback);
        // The reply decides through the handler whether the credit-raise link is enabled.
        getAddCreditState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_credited);
        ViewUtils.inject(this);

        TextView tvRight = new TextView(this);
        tvRight.setText("还款记录");
        tvRight.setTextColor(getResources().getColor(R.color.textColor4));
        tvRight.setTextSize(14f);

        // Starts in the clickable state until the getAddCreditState reply arrives and sets the
        // real one.
        improveBalaceApply.setText(Html.fromHtml(strUnImprove));
        improveBalaceApply.setClickable(true);

        mDialog = new Dialog(this, R.style.Unsuccess_dialog);
        managerCreditTitle.titleTV.setText("信用管理");
        // Adds a text button to the title bar that opens the repayment records screen through
        // RightListener.
        managerCreditTitle.rightView.addView(tvRight);
        tvRight.setOnClickListener(RightListener);
        mList = new ArrayList<>();
        // Each row shows a bill's period and the amount it still owes, using the wait_money_item
        // layout.
        mAdapter = new CommonAdapter<AccountedResult.BillsEntity>(ManagerCreditedActivity.this,mData,R.layout.wait_money_item) {
            @Override
            public void convert(ViewHolder helper, AccountedResult.BillsEntity item) {
                // Only the first two dash-separated parts of the month are shown, so "a-b-c"
                // becomes "a-b 期"; a non-empty value must contain at least one '-'.
                if(!TextUtils.isEmpty(item.getBillMoth())){
                    String[] strTime = item.getBillMoth().split("-");
                    helper.setText(R.id.wait_huan_time,strTime[0] + "-" + strTime[1] + " 期");
                    helper.setText(R.id.wait_huan_money,item.getShouldReturnAmt() + "元");
                }
            }
        };
    }

    //点击待还款事件，显示待还款的列表
    @OnClick(R.id.daihuankuan_RL)
    private void daiHuanKuanRL(View view){
        // The toggle only works when there are unpaid bills; otherwise the section stays as it is.
        if(mData.size() > 0){
            if(isShowWait){
                mWaitMoneyLL.setVisibility(View.GONE);
                isShowWait = false;
            }else{
                isShowWait = true;
                mWaitMoneyLL.setVisibility(View.VISIBLE);
                mListView_Wait.setAdapter(mAdapter);
                // Each row is given 40 dp, which is converted to pixels to set the list height;
                // for example, 3 bills give a height of 120 dp.
                int px = mAdapter.getCount() * 40;
                mListView_Wait.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .FILL_PARENT, DensityUtil.dip2px(this,px)));
            }
        }
    }

    //微信支付方式选择
    @OnClick(R.id.payWeiXinLayout)
    private void WeiXinListeneer(View view) {
        // Acts only when Alipay is the current choice, so tapping WeChat again leaves the icons
        // and the flag unchanged.
        if(!isWeiXin){
            managerWeiXin.setText(R.string.checked);
            managerZhiFuBao.setText(R.string.check);
            isWeiXin = true;
        }
    }

    //支付宝支付方式选择
    @OnClick(R.id.payZhiFuBaoLayout)
    private void ZhiFuBaoListeneer(View view) {
        // The mirror of the WeChat handler: it acts only when WeChat is the current choice.
        if(isWeiXin){
            managerZhiFuBao.setText(R.string.checked);
            managerWeiXin.setText(R.string.check);
            isWeiXin = false;
        }
    }

    //还款
    @OnClick(R.id.manager_credit_refund_btn)
    private void payUnHuanKuan(View view) {
        ReChargeReqEntity reChargeReqEntity = new ReChargeReqEntity();
        reChargeReqEntity.setEntId(userInfoEntity.getEntId());
        reChargeReqEntity.setEntName(userInfoEntity.getEntName());
        reChargeReqEntity.setUserId(userInfoEntity.getUserId());
        // Uses the phone number as the user name when the real name is empty.
        reChargeReqEntity.setUserName(!TextUtils.isEmpty(userInfoEntity.getRealName()) ? userInfoEntity.getRealName(): userInfoEntity.getPhone());
        reChargeReqEntity.setUserRole(userInfoEntity.getRole());
        // The amount is read back from the label that the handler filled with
        // String.valueOf(double), so the label must hold plain numeric text here or parseDouble
        // throws.
        String money = tvMoney.getText().toString().trim();
        double fmoney = Double.parseDouble(money);
        // Rounds to two decimals with US symbols, so the decimal separator is always '.' and
        // parseDouble accepts the text on any device locale; for example, 0.30000000000000004
        // becomes "0.30" and then 0.3.
        DecimalFormat fnum = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        reChargeReqEntity.setPayAmt(Double.parseDouble(fnum.format(fmoney)));
        // Marks the request as a repayment ("HK"), and the channel string below follows the
        // current WeChat or Alipay choice.
        reChargeReqEntity.setPayType("HK");
        reChargeReqEntity.setPayChannel(isWeiXin ? "weixin" : "alipay");
        reChargeReqEntity.setCallbackUrl("");
        // The current time in milliseconds serves as this payment's business id.
        reChargeReqEntity.setBussinessId(System.currentTimeMillis());
        reCharge(reChargeReqEntity);
    }

    //还款请求
    private void reCharge(ReChargeReqEntity reChargeReqEntity) {
        API.ReChargeService reChargeService = this.createApi(API.ReChargeService.class);
        Call<ReChargeResEntity> callReCharge = reChargeService.reCharge(reChargeReqEntity);
        final boolean payByWeiXin = isWeiXin;
        callReCharge.enqueue(new RetrofitCallBack<>(this, new CallBack<ReChargeResEntity>() {
            @Override
            public void onResponse(final Response<ReChargeResEntity> response) {
                // A missing body or a missing result string both end in the same failure toast as
                // a network failure.
                ReChargeResEntity reChargeResEntity = response.body();
                if (reChargeResEntity != null) {
                    LogUtils.d("请求成功：" + reChargeResEntity.getResult());
                    if (reChargeResEntity.getResult() != null) {
                        // The result string is JSON whose shape depends on the channel: Alipay
                        // needs only its sign, while WeChat is given the whole decoded entity.
                        Gson gson = new GsonBuilder().create();
                        String strResult = reChargeResEntity.getResult();
                        // The reply is parsed by the value of isWeiXin when the request was sent,
                        // so it matches the channel that was sent in the request.
                        if (!payByWeiXin) {
                            //支付宝
                            AlipayEntity alipayEntity = gson.fromJson(strResult, AlipayEntity.class);
                            AlipayStyle alipayStyle = new AlipayStyle(ManagerCreditedActivity.this);
                            alipayStyle.pay(ManagerCreditedActivity.this, alipayEntity.getSign());
                        } else {
                            //微信
                            WxPayEntity wxPayEntity = gson.fromJson(strResult, WxPayEntity.class);
                            WxPayStyle wxPayStyle = new WxPayStyle(ManagerCreditedActivity.this, wxPayEntity);
                            wxPayStyle.wxPay();
                        }
                    } else {
                        ToastHelper.showToast(ManagerCreditedActivity.this, "还款失败");
                    }
                } else {
                    ToastHelper.showToast(ManagerCreditedActivity.this, "还款失败");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastHelper.showToast(ManagerCreditedActivity.this, "还款失败");
            }
        }));
    }

    //查询账单明细后跳转到 AccountUnActivity
    @OnClick(R.id.accounted_reLayout)
    private void accountUnRL(View view){
        // Fetches the unbilled details first; AccountUnActivity opens only after a successful
        // reply.
        unAccountData();
    }

    //跳转到 AccountedActivity
    @OnClick(R.id.unAccounted_reLayout)
    private void accountRL(View view){
        // Opens the accounted-bills screen directly, with no request beforehand.
        Intent it = new Intent(ManagerCreditedActivity.this,AccountedActivity.class);
        startActivity(it);
    }

    //申请提额
    @OnClick(R.id.improveBalaceApply)
    private void onImproveBalanceClick(View view){
        // The link is made unclickable while a request is pending, so this handler runs only in
        // the clickable state.
        addCredit();
    }

    /**
     * Posts the company id to the unbilled-bill endpoint, with the access token and camel-case
     * JSON header. On code "200" it opens AccountUnActivity with the reply; another code shows the
     * server message, and an unparsable reply shows a toast.
     */
    private void unAccountData() {
        RefundRecordEntity entity = new RefundRecordEntity();
        entity.setEntId(userInfoEntity.getEntId());

        Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<>();
            mMapHeader.put("humpJsonStyle", "true");
            mMapHeader.put("accessToken", userInfo.getAccessToken());

            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtils http = new HttpUtilsHelper(ManagerCreditedActivity.this, "", true);
            // Allows up to 60 seconds per request; the same limit is used by every request in this
            // class.
            http.configTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.UNACCOUNTBILL), baseReqParams, new RequestCallBack<String>() {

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
                    result = gson.fromJson(responseInfo.result, AccountUnResult.class);
                    // A non-null result with any code other than "200" shows the server's message
                    // in a dialog instead of opening the next screen.
                    if (result != null && result.getCode().equals("200")) {
                        mList.clear();
                        mList.addAll(result.getBillDetails());
                        Intent it = new Intent(ManagerCreditedActivity.this, AccountUnActivity.class);
                        it.putExtra("mData",result);
                        startActivity(it);
                    } else if (result != null) {
                        DialogHelper.Alert(ManagerCreditedActivity.this, result.getMsg());
                    } else {
                        ToastHelper.showToast(ManagerCreditedActivity.this, "请求返回数据失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d("异常信息:" + msg);
                    Toast.makeText(getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //获取账单并统计待还款金额
    private void AccountedData() {
        // Requests every bill for the company (query type "total") and rebuilds mData from the
        // ones still unpaid.
        AccountEntity entity = new AccountEntity();
        entity.setEntId(userInfoEntity.getEntId());
        // "total" asks for all bills rather than a subset, so the sum below covers every unpaid
        // bill.
        entity.setQueryType("total");

        Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<>();
            mMapHeader.put("humpJsonStyle", "true");
            mMapHeader.put("accessToken", userInfo.getAccessToken());

            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtils http = new HttpUtilsHelper(ManagerCreditedActivity.this, "", true);
            http.configTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.ACCOUNTEDBILL), baseReqParams, new RequestCallBack<String>() {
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
                    AccountedResult result = gson.fromJson(responseInfo.result, AccountedResult.class);
                    if (result != null) {
                        if (result.getCode().equals("200")) {
                            mData.clear();
                            Double shouldReturnAmt = 0.0;
                            for (AccountedResult.BillsEntity billsEntity : result.getBills()) {
                                // Bills in state "1" are skipped and the rest are summed; for
                                // example, unpaid amounts "120.5" and "30" give 150.5, sent as
                                // "150.5".
                                if(!billsEntity.getBillState().equals("1")){
                                    mData.add(billsEntity);
                                    shouldReturnAmt = shouldReturnAmt + Double.parseDouble(billsEntity.getShouldReturnAmt());
                                }
                            }
                            // A new Message has what equal to 0, so the handler treats it as the
                            // unpaid amount and not as the credit-state reply, which uses 123.
                            Message mes = new Message();
                            mes.obj = String.valueOf(shouldReturnAmt);
                            handler.sendMessage(mes);
                            // Called after mData is rebuilt, so an open list shows the new rows.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            DialogHelper.Alert(ManagerCreditedActivity.this, result.getMsg());
                        }
                    } else {
                        ToastHelper.showToast(ManagerCreditedActivity.this, "请求数据出错");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d("异常信息:" + msg);
                    Toast.makeText(getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a credit-raise application for the current company, with the creator's name and id and
     * empty id, user number and amount fields. On success it switches the link to the pending
     * state.
     */
    private void addCredit() {
        AddCreditedEntity entity = new AddCreditedEntity();
        entity.setID("");
        entity.setEntId(userInfoEntity.getEntId());
        entity.setUserNo("");
        entity.setApplayMoney("");
        entity.setCreateBy(userInfoEntity.getRealName());
        entity.setCreateID(userInfoEntity.getUserId());
        Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:--" + gson.toJson(entity));
            RequestParams params = new RequestParams();
            // Uses Basic authorization instead of the access-token header used by the bill
            // requests; NO_WRAP keeps the encoded value on a single line.
            params.addHeader("Authorization", "Basic " + Base64.encodeToString("YOUR_USERNAME:YOUR_PASSWORD".getBytes(), Base64.NO_WRAP).replaceAll("\\r\\n",""));
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            params.setBodyEntity(strEntity);
            params.setContentType("application/json");
            HttpUtils http = new HttpUtilsHelper(ManagerCreditedActivity.this, "", true);
            http.configTimeout(60000);
            // This address is used as it stands, whereas the bill requests build theirs through
            // CommonVariables.CreateApi.
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.ADDCREDIT, params, new RequestCallBack<String>() {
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
                    BaseResult result = gson.fromJson(responseInfo.result, BaseResult.class);
                    // This endpoint signals success with "10001", not the "200" checked by the
                    // bill requests.
                    if (result != null && result.getCode().equals("10001")) {
                        PopWindowHelper.createPop(ManagerCreditedActivity.this, true,"提额申请已提交成功,","工作人员将在3个工作日内与您联系","","","知道了",new IDialogCallBack() {
                            @Override
                            public void Confirm() {

                            }
                        });
                        // Disables the link straight after a successful submit, so a second
                        // application cannot be sent from this screen until a later state check
                        // re-enables it.
                        improveBalaceApply.setText(Html.fromHtml(strImproving));
                        improveBalaceApply.setClickable(false);
                    } else if (result != null) {
                        DialogHelper.Alert(ManagerCreditedActivity.this, result.getMsg());
                    } else {
                        ToastHelper.showToast(ManagerCreditedActivity.this, "请求返回数据失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d("异常信息:" + msg);
                    Toast.makeText(getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether a credit-raise application may be made now and passes the reply's display flag
     * to the handler as a message with what set to 123.
     */
    private void getAddCreditState() {
        RefundRecordEntity entity = new RefundRecordEntity();
        entity.setEntId(userInfoEntity.getEntId());

        Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:" + gson.toJson(entity));
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Basic " + Base64.encodeToString("YOUR_USERNAME:YOUR_PASSWORD".getBytes(), Base64.NO_WRAP).replaceAll("\\r\\n",""));
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            params.setBodyEntity(strEntity);
            params.setContentType("application/json");
            HttpUtils http = new HttpUtilsHelper(ManagerCreditedActivity.this, "", true);
            http.configTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.ADDCREDITSTATE, params, new RequestCallBack<String>() {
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
                    AddCreditedStateEntity result = gson.fromJson(responseInfo.result, AddCreditedStateEntity.class);
                    if (result != null) {
                        Message message = new Message();
                        message.what = 123;
                        // getIsDisPlay must return a Boolean, since the handler casts msg.obj to
                        // Boolean and unboxes it.
                        message.obj = result.getIsDisPlay();
                        handler.sendMessage(message);
                    } else{
                        ToastHelper.showToast(ManagerCreditedActivity.this, "查看申请状态失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d("异常信息:" + msg);
                    Toast.makeText(getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs the UI updates for two kinds of message: what 123 carries the credit-raise flag, and
     * any other value carries the unpaid total as a string.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 123){
                // true means an application may be made, so the link becomes clickable; false
                // shows the pending text and disables the link.
                boolean isAddCredit = (Boolean) msg.obj;
                if(isAddCredit){
                    improveBalaceApply.setText(Html.fromHtml(strUnImprove));
                    improveBalaceApply.setClickable(true);
                }else{
                    improveBalaceApply.setText(Html.fromHtml(strImproving));
                    improveBalaceApply.setClickable(false);
                }
            }else{
                // The text must stay plain String.valueOf(double) output, because payUnHuanKuan
                // parses it back into the repayment amount.
                tvMoney.setText((String)msg.obj);
                //待还款金额为0时禁用还款按钮
                if(msg.obj.equals("0.0")){
                    manager_credit_refund_btn.setClickable(false);
                    manager_credit_refund_btn.setBackgroundResource(R.drawable.btn_nosel);
                }else{
                    manager_credit_refund_btn.setClickable(true);
                    manager_credit_refund_btn.setBackgroundResource(R.drawable.btn_sel);
                }
            }
        };
    };

    /**
     * Both are set in onResume and read by every request builder and by the repayment request.
     */
    private UserInfoEntity userInfoEntity;
    private LoginResultEntity.ResultEntity userInfo;
    /**
     * Opens the repayment records screen from the title-bar text button.
     */
    private  View.OnClickListener RightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //跳转到还款记录
            startActivity(new Intent(ManagerCreditedActivity.this,RefundRecordActivity.class));
        }
    };

    @ViewInject(R.id.manager_credited_money)
    TextView tvUserMoney;

    @ViewInject(R.id.manager_credited_huankuan_time)
    TextView tvHunaKuan;

    @ViewInject(R.id.manager_credited_zhangdan_time)
    TextView tvZhnagDan;

    /**
     * Fills the balance, billing-day, repayment-day and total-credit labels from the balance
     * query's result list.
     */
    QueryBalanceCallback queryBalanceCallback = new QueryBalanceCallback() {
        @Override
        public void getBalance(BalanceQueryResEntity balanceQueryResEntity) {
            double xyBalance = 0;//信用账户余额
            String allBalance = "";
            String BillDate = "";
            String RepaymentDate = "";
            // Only entries with account type "xy" are read; if more than one matches, the last
            // one's values are kept.
            for (BalanceQueryResEntity.ResultEntity entity : balanceQueryResEntity.getResult()) {
                if (entity.getAccType().equals("xy")) {//查询信用账户
                    try {
                        xyBalance = Double.parseDouble(entity.getBalance());
                        BillDate = entity.getBillDate();
                        RepaymentDate = entity.getRepaymentDate();
                        allBalance = entity.getCreditAmount();
                    } catch (NumberFormatException e) {
                        xyBalance = 0;
                    }
                }
            }
            // A balance of 0 shows as "0.0元", since the double is concatenated directly.
            tvUserMoney.setText(xyBalance + "元");
            tvHunaKuan.setText("最迟还款日:每月" + RepaymentDate + "日");
            tvZhnagDan.setText("账单日:每月" + BillDate + "日");
            // Cuts the credit amount right after the first ".00", so "5000.000" shows as
            // "5000.00"; amounts without ".00", such as "5000.5", are shown unchanged.
            tvAllMoney.setText("信用总额 : " + (allBalance.contains(".00") ? allBalance.substring(0,allBalance.indexOf(".00")+3) : allBalance) + "元");
        }
    };

}
