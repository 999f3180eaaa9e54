/*
 * Lists the repayment (还款) records for the logged-in user's enterprise and opens the detail of a
 * tapped record. Both requests follow the same path. A request entity is built and serialized to a
 * JSON body with Gson, the stored accessToken goes in a header, and the body is POSTed through
 * HttpUtilsHelper with a 60 s timeout. The reply is parsed from its raw string, and code "200"
 * counts as success. List results replace mData. A detail result is passed as the serializable
 * extra "mData" to RefundRecordDetaileActivity. userInfo is read once in onCreate and used by both
 * requests.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.RefundRecordDetaileEntity;
import com.pelveria.entity.RefundRecordDetaileResult;
import com.pelveria.entity.RefundRecordEntity;
import com.pelveria.entity.RefundRecordResult;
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

/**
 * 还款记录
 */
public class RefundRecordActivity extends BaseActivity {

    @ViewInject(R.id.record_title)
    TitleView mTitleView;
    @ViewInject(R.id.record_listview)
    ListView mListView;

    /**
     * Loaded once from preferences in onCreate. Both requests call userInfo.getUserInfo() and
     * getAccessToken() directly, so a stored login is required before this screen opens.
     */
    LoginResultEntity.ResultEntity userInfo;
    /**
     * Backs the adapter; each successful list load clears it and refills it.
     */
    List<RefundRecordResult.ResultEntity> mData;
    CommonAdapter<RefundRecordResult.ResultEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_record);
        ViewUtils.inject(this);
        mTitleView.titleTV.setText("还款记录");
        mData = new ArrayList<>();
        userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        mAdapter = new CommonAdapter<RefundRecordResult.ResultEntity>(this, mData, R.layout.refund_record_item) {
            @Override
            public void convert(ViewHolder helper, RefundRecordResult.ResultEntity item) {
                helper.setText(R.id.refund_record_time, "用车时间 : " + item.getActual_return_date());
                // The amount is concatenated as returned by the server, with "元" appended.
                helper.setText(R.id.refund_record_money, item.getActual_return_amt() + "元");
            }
        };

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly, which matches rows because no header views are
                // added to this ListView. The record's credit_return_id is the id sent in the
                // detail request.
                refundRecordDetaile(mData.get(position).getCredit_return_id());
            }
        });

        // Sent last so the adapter is already attached when results arrive.
        refundRecordData();
    }

    // 还款列表
    private void refundRecordData() {
        RefundRecordEntity entity = new RefundRecordEntity();
        entity.setEntId(userInfo.getUserInfo().getEntId());
        Gson gson = new Gson();
        // The catch covers the UnsupportedEncodingException that CreateStringEntity may throw; in
        // that case no request is sent and nothing is shown to the user.
        try {
            LogUtils.d("请求信息:" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);

            com.lidroid.xutils.HttpUtils http = new HttpUtilsHelper(RefundRecordActivity.this, "", false);
            // Timeout in milliseconds: 60000 ms is 60 s.
            http.configTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.REFOUNDRECORD), baseReqParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    LogUtils.d("开始信息:开始上传...");
                }

                @Override
                public void onLoading(long num, long total, boolean b) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("消息成功信息:" + responseInfo.result);
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // Gson.fromJson returns null for an empty body, which the null check below
                    // handles.
                    RefundRecordResult result = gson.fromJson(responseInfo.result, RefundRecordResult.class);
                    // A null result shows a generic toast, while a code other than "200" shows the
                    // server's msg in a dialog. Both return before mData is touched.
                    if(result==null || !result.getCode().equals("200")) {
                        if(result != null)
                            DialogHelper.Alert(RefundRecordActivity.this, result.getMsg());
                        else ToastHelper.showToast(RefundRecordActivity.this,"请求返回数据失败");
                        return;
                    }
                    // Clearing before addAll makes a reload replace the rows instead of appending
                    // them.
                    mData.clear();
                    mData.addAll(result.getResult());
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    LogUtils.d("异常信息:" + arg1);
                    // Uses the application context, so the toast does not depend on this
                    // activity's window.
                    Toast.makeText(getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 还款明细
    private void refundRecordDetaile(String id) {
        // The detail request carries the enterprise id plus the id of the tapped record.
        RefundRecordDetaileEntity entity = new RefundRecordDetaileEntity();
        entity.setEntId(userInfo.getUserInfo().getEntId());
        entity.setId(id);
        Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);

            com.lidroid.xutils.HttpUtils http = new HttpUtilsHelper(RefundRecordActivity.this, "", false);
            http.configTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.REFUNDRECORDSTATIC), baseReqParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    LogUtils.d("开始信息:开始上传...");
                }

                @Override
                public void onLoading(long num, long total, boolean b) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("消息成功信息:" + responseInfo.result);
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    RefundRecordDetaileResult result = gson.fromJson(responseInfo.result, RefundRecordDetaileResult.class);
                    // Same failure ladder as the list request; on success no list is changed and a
                    // new screen is opened instead.
                    if(result == null || !result.getCode().equals("200")){
                        if(result != null)
                            DialogHelper.Alert(RefundRecordActivity.this, result.getMsg());
                        else ToastHelper.showToast(RefundRecordActivity.this,"请求返回数据失败");
                        return;
                    }
                    Intent intent = new Intent(RefundRecordActivity.this, RefundRecordDetaileActivity.class);
                    // The key "mData" must match the one RefundRecordDetaileActivity reads. The
                    // entity travels as a Serializable extra.
                    intent.putExtra("mData", result.getResult());
                    startActivity(intent);
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    LogUtils.d("异常信息:" + arg1);
                    Toast.makeText(getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
