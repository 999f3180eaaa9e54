/*
 * Shows the bills not yet issued: a total amount and one row per ride, all taken from an
 * AccountUnResult passed in the launching intent under "mData". Nothing is fetched when the screen
 * opens. Tapping a row posts that row's pay order id, with the user's access token, to the
 * unissued-bill endpoint. A "200" reply opens AccountedDetaileItemActivity with the first bill
 * detail returned. The reply is handled in the callbacks of the xUtils HttpUtils request.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.AccountUnDetaileEntity;
import com.pelveria.entity.AccountUnDetaileResult;
import com.pelveria.entity.AccountUnResult;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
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

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class AccountUnActivity extends BaseActivity {
    @ViewInject(R.id.un_account_title)
    TitleView unAccountTitle;
    @ViewInject(R.id.un_account_money_all)
    TextView unAccountMoney;
    @ViewInject(R.id.un_account_listview)
    ListView mListView;

    /**
     * Built on mList after onCreate reassigns it, so adapter rows and click positions index the
     * same list.
     */
    CommonAdapter<AccountUnResult.BillDetailsEntity> mAdapter;
    /**
     * This empty list is replaced in onCreate by the list from the intent's result, so this first
     * instance is never shown.
     */
    List<AccountUnResult.BillDetailsEntity> mList = new ArrayList<AccountUnResult.BillDetailsEntity>();
    private AccountUnResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_un);
        ViewUtils.inject(this);
        unAccountTitle.titleTV.setText("未出账单");
        // The extra must be present, because result is used on the next lines without a null
        // check.
        result = (AccountUnResult) getIntent().getSerializableExtra("mData");

        // A null or empty total is shown as "0" followed by the currency suffix.
        String s = TextUtils.isEmpty(result.getTotalAmt()) ? "0" : result.getTotalAmt();
        unAccountMoney.setText(s + "元");

        mList = result.getBillDetails();
        mAdapter = new CommonAdapter<AccountUnResult.BillDetailsEntity>(AccountUnActivity.this, mList, R.layout.un_account_item) {
            @Override
            public void convert(ViewHolder helper, AccountUnResult.BillDetailsEntity item) {
                // If the riding date is empty, the time field is cleared.
                if(!item.getRidingDate().equals("")) {
                    helper.setText(R.id.account_un_tiem, "用车时间 : " + item.getRidingDate());
                } else {
                    helper.setText(R.id.account_un_tiem, "");
                }
                helper.setText(R.id.account_un_passenger, "乘车人 : " + item.getPassengerName() + "  ");
                helper.setText(R.id.account_un_money, item.getPayAmount() + "元");
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // position matches the mList index because the adapter was built on that same list
                // and no header views are added.
                String payOrder_id = mList.get(position).getPayOrderId();
                unAccountDetaileData(payOrder_id);
            }

        });

    }

    /**
     * Sends one POST per tap; repeated taps send repeated requests and can open the detail screen
     * more than once.
     */
    private void unAccountDetaileData(String payOrder_id) {
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        AccountUnDetaileEntity entity = new AccountUnDetaileEntity();
        entity.setOrderId(payOrder_id);
        Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("humpJsonStyle", "true");
            // The token is read from the stored login info on every tap and sent as a header next
            // to the JSON body.
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtils http = new HttpUtilsHelper(this, "", true);
            // Allows 60000 ms, one minute, before the request times out.
            http.configTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.UNACCOUNTBILL),
                    baseReqParams, new RequestCallBack<String>() {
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
                            AccountUnDetaileResult result = gson.fromJson(responseInfo.result, AccountUnDetaileResult.class);
                            if (result != null) {
                                // Only the exact code "200" counts as success; any other code
                                // shows the server's message in a dialog.
                                if (result.getCode().equals("200")) {
                                    Intent it = new Intent(AccountUnActivity.this, AccountedDetaileItemActivity.class);
                                    // Only the first detail is passed on, so a "200" reply must
                                    // hold at least one entry or get(0) throws.
                                    it.putExtra("mData", (Serializable) result.getBillDetails().get(0));
                                    AccountUnActivity.this.startActivity(it);
                                } else {
                                    DialogHelper.Alert(AccountUnActivity.this, result.getMsg());
                                }
                            } else {
                                // A null parse result, as Gson returns for an empty body, shows a
                                // generic error toast.
                                ToastHelper.showToast(AccountUnActivity.this, "请求数据出错");
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogUtils.d("异常信息:" + msg);
                            // Network failures only log and toast, and no retry is made.
                            Toast.makeText(getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();
                        }
                    });


        } catch (UnsupportedEncodingException e) {
            // The exception is only printed; the user gets no message.
            e.printStackTrace();
        }
    }
}
