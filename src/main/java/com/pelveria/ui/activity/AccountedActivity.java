/*
 * Lists the issued monthly bills of the user's enterprise and opens a day-by-day breakdown for the
 * month that is tapped. onCreate reads the stored login, binds an empty list to the adapter and
 * then calls AccountData. AccountData posts queryType "total" and, on code "200", refills that
 * same list in place. A row tap takes the month key from the row and calls AccountDetaileData,
 * which posts queryType "month" with that key to the same endpoint. It then hands the whole parsed
 * reply to AccountedDetaileActivity. Both requests send the enterprise id, the access token and
 * the humpJsonStyle header, and report errors by dialog, toast or log.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.pelveria.entity.AccountEntity;
import com.pelveria.entity.AccountedDetaileEntity;
import com.pelveria.entity.AccountedDetaileResult;
import com.pelveria.entity.AccountedResult;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class AccountedActivity extends BaseActivity {
    @ViewInject(R.id.accounted_title)
    TitleView accountTitle;
    @ViewInject(R.id.account_listview)
    ListView mListView;

    /**
     * Created once in onCreate and only changed in place afterwards, so the adapter, which holds
     * this instance, sees each refill.
     */
    List<AccountedResult.BillsEntity> mData;
    /**
     * Read once in onCreate before any request; both request methods take the enterprise id and
     * the token from it.
     */
    LoginResultEntity.ResultEntity userInfo;

    CommonAdapter<AccountedResult.BillsEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounted);
        ViewUtils.inject(this);
        accountTitle.titleTV.setText("已出账单");
        userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        mData = new ArrayList<AccountedResult.BillsEntity>();
        mAdapter = new CommonAdapter<AccountedResult.BillsEntity>(this, mData, R.layout.account_item) {
            @Override
            public void convert(ViewHolder helper, AccountedResult.BillsEntity item) {
                // The bill month must contain at least one "-". Only the first two parts are
                // shown, so "a-b-c" displays as "a-b", and "a-b" displays unchanged.
                String month[] = item.getBillMoth().split("-");
                helper.setText(R.id.accounted_item_time, "账单月份 : " + month[0] + "-" + month[1]);
                helper.setText(R.id.accounted_item_money, item.getShouldReturnAmt() + "元");
                TextView tvState = helper.getView(R.id.acount_state);
                // States "0" and "1" get their own labels; every other value falls through to the
                // overdue label.
                if (item.getBillState().equals("0")) {
                    tvState.setText("未还款");
                } else if (item.getBillState().equals("1")) {
                    tvState.setText("已还款");
                } else {
                    tvState.setText("逾期未还款");
                }
            }
        };


        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the same two-part key that the row displays, so the detail request asks
                // for the month the user sees.
                String month[] = mData.get(position).getBillMoth().split("-");
                AccountDetaileData(month[0] + "-" + month[1]);

            }
        });
        // Called last, after userInfo is set and the adapter and click listener are in place, so
        // the reply has everything it needs.
        AccountData();
    }

    /**
     * 已出账单列表
     */
    private void AccountData() {
        // Called only from onCreate in this class, so the list is loaded once each time the screen
        // is created.
        AccountEntity entity = new AccountEntity();
        entity.setEntId(userInfo.getUserInfo().getEntId());
        entity.setQueryType("total");
        Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("humpJsonStyle", "true");
            // The token and enterprise id come from the login info read in onCreate and are not
            // read again for each request.
            mMapHeader.put("accessToken",userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtils http = new HttpUtilsHelper(this,"",true);
            http.configTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.ACCOUNTEDBILL),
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
                            AccountedResult result = gson.fromJson(responseInfo.result, AccountedResult.class);
                            if (result != null) {
                                if(result.getCode().equals("200")){
                                    // The list is cleared and refilled rather than replaced
                                    // because the adapter keeps a reference to it;
                                    // notifyDataSetChanged then redraws the rows.
                                    mData.clear();
                                    mData.addAll(result.getBills());
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    // Any code other than the exact string "200" shows the
                                    // server's message in a dialog and leaves the list as it was.
                                    DialogHelper.Alert(AccountedActivity.this,result.getMsg());
                                }
                            }else{
                                // A null parse result, such as from an empty body, shows a generic
                                // toast and leaves the list unchanged.
                                ToastHelper.showToast(AccountedActivity.this,"请求数据出错");
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {

                            LogUtils.d("异常信息:" + msg);


                            // Failures only log and toast; the list keeps its earlier contents and
                            // no retry is made.
                            Toast.makeText(getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();
                        }
                    });


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 已出账单每日详细
     */
    private void AccountDetaileData(String timer) {

        // The month key arrives already cut to two parts by the click handler. Both calls use
        // ACCOUNTEDBILL, so queryType "month" is what separates this call from the list call.
        AccountedDetaileEntity entity = new AccountedDetaileEntity();
        entity.setQueryType("month");
        entity.setMonth(timer);
        entity.setEntId(userInfo.getUserInfo().getEntId());
        Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("humpJsonStyle", "true");
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtils http = new HttpUtilsHelper(this, "", true);
            // Allows 60000 ms, one minute, as in the list request.
            http.configTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.ACCOUNTEDBILL),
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
                            AccountedDetaileResult result = gson.fromJson(responseInfo.result, AccountedDetaileResult.class);
                            if (result != null) {
                                if(result.getCode().equals("200")){
                                    Intent it = new Intent(AccountedActivity.this, AccountedDetaileActivity.class);
                                    Bundle ben = new Bundle();
                                    // The whole reply object goes to the detail screen under
                                    // "mData", whereas the list reply only has its bills copied
                                    // into the adapter's list.
                                    ben.putSerializable("mData", result);
                                    it.putExtras(ben);
                                    AccountedActivity.this.startActivity(it);

                                }else{
                                    // A code other than "200" shows the server's message, and no
                                    // screen is opened.
                                    DialogHelper.Alert(AccountedActivity.this,result.getMsg());
                                }
                            }else{
                                ToastHelper.showToast(AccountedActivity.this,"请求数据出错");
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {

                            LogUtils.d("异常信息:" + msg);


                            // Failures only log and toast, and tapping the row again sends a new
                            // request.
                            Toast.makeText(getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();
                        }
                    });


        } catch (UnsupportedEncodingException e) {
            // The exception is only printed; no detail screen opens and the user gets no message.
            e.printStackTrace();
        }
    }
}
