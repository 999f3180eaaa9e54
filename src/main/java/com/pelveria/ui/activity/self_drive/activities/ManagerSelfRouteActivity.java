/*
 * Shows the signed-in user's orders for the car type passed in the "carType" intent extra, as a
 * paged list with pull-to-refresh and load-more. Each load posts a JSON body with an accessToken
 * header and appends the returned page to mData, which backs the adapter. onResume and onRefresh
 * clear mData and go back to page 1, and onLoadMore advances the page. A failed load rolls the
 * page back. Tapping a row fetches that order's detail and opens SelfRouteDetaileActivity with it.
 * The time of the last successful load is saved in preferences and shown as the list's refresh
 * time.
 */
package com.pelveria.ui.activity.self_drive.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;
import cmp.com.common.views.XListView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PCarOrderDetailEntity;
import com.pelveria.entity.PCarOrderDetaileResult;
import com.pelveria.entity.PCarOrderListEntity;
import com.pelveria.entity.PCarOrderListResult;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.MessageHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class ManagerSelfRouteActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Stays hidden until a list response other than the literal body "null" arrives, then is made
     * visible.
     */
    @ViewInject(R.id.self_privater_order_list_line)
    private View LineView;

    @ViewInject(R.id.self_has_no_order_tv)
    TextView has_no_order_tv;

    @ViewInject(R.id.self_car_order_listview)
    private XListView mListView;
    /**
     * Renders mData directly, so every change to mData must be followed by notifyDataSetChanged.
     */
    private CommonAdapter<PCarOrderListResult.ResultEntity> mAdapter;
    /**
     * Pages are appended here in order. The list is cleared only by onResume and onRefresh.
     */
    private List<PCarOrderListResult.ResultEntity> mData;
    /**
     * Only compared against the size of a returned page: a page with fewer than 10 rows hides the
     * footer as the end of the list. It is not sent in the request.
     */
    private int pageSize = 10;
    /**
     * One-based page number sent as page_num. It is reset to 1 on resume and refresh, increased by
     * onLoadMore, and decreased by onLoadFailed.
     */
    private int page = 1;

    /**
     * Read again from the intent on every onResume and sent as inner_car_model, so it is null when
     * the extra is absent.
     */
    private String strCarType;

    @ViewInject(R.id.self_car_order_list_title)
    private TitleView orderListTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_self_route);
        ViewUtils.inject(this);
        orderListTitle.titleTV.setText("行程");
        // Load-more is enabled, but the footer stays hidden until a non-empty page arrives in
        // onSuccess.
        this.mListView.setPullLoadEnable(true);
        mListView.mFooterView.setVisibility(View.GONE);
        this.setValues();
    }


    @Override
    public void setValues() {
        mData = new ArrayList<PCarOrderListResult.ResultEntity>();
        // On first use no "isHave" flag is saved, so the current time is shown. Otherwise the time
        // saved by onLoad is shown, falling back to "刚刚" when none is stored.
        if (!SharePreferenceHelper.GetTimeBoolean(this, CommonVariables.PRIVATERCAR_ORDER_TIME, "isHave", false)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mListView.setRefreshTime("" + df.format(new Date(System.currentTimeMillis())));
        } else {
            mListView.setRefreshTime(SharePreferenceHelper.GetTime(this, CommonVariables.PRIVATERCAR_ORDER_TIME, "time", "刚刚"));
        }
        mAdapter = new CommonAdapter<PCarOrderListResult.ResultEntity>(this, mData, R.layout.car_order_list_item) {
            @Override
            public void convert(ViewHolder helper, PCarOrderListResult.ResultEntity item) {
                String tempTime = item.getOrder_time();
                // The date part is the text before the first space of order_time, and the full
                // string goes to getTimeShow.
                String strDate = DateCommonMethod.getYTD(tempTime.split(" ")[0]);
                String strTime = DateCommonMethod.getTimeShow(tempTime);
                // The date is prefixed only when the time text contains a colon. Any other result
                // from getTimeShow is shown on its own.
                if (strTime.contains(":")) {
                    helper.setText(R.id.car_orders_item_date, strDate + " " + strTime);
                } else {
                    helper.setText(R.id.car_orders_item_date, strTime);
                }
                TextView tv = helper.getView(R.id.car_orders_item_state);

                helper.setText(R.id.car_order_start_item, item.getStart_address());
                helper.setText(R.id.car_order_end_item, item.getEnd_address());
                changeColor(tv, item.getOrder_status());
            }
        };

        this.mListView.setAdapter(mAdapter);
        this.mListView.setPullLoadEnable(true);
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position is shifted down by one before indexing mData, so the row at
                // position 1 maps to mData[0].
                PCarOrderListResult.ResultEntity ol = mData.get(i - 1);
                loadOrderDetail(ol.getOrder_id());
            }
        });

        this.mListView.setXListViewListener(ManagerSelfRouteActivity.this);
    }

    /**
     * Shows the status text and picks its colour. 已完成 and 已取消 get textColor2, 待个人支付 gets
     * textColor4, and every other status, known or not, gets textColor5.
     */
    public void changeColor(TextView textView, String State) {
        textView.setText(State);
        if (State.equals("待确认")) {
            textView.setTextColor(ManagerSelfRouteActivity.this.getResources().getColor(R.color.textColor5));
        } else if (State.equals("已完成")) {
            textView.setTextColor(ManagerSelfRouteActivity.this.getResources().getColor(R.color.textColor2));
        } else if (State.equals("已取消")) {
            textView.setTextColor(ManagerSelfRouteActivity.this.getResources().getColor(R.color.textColor2));
        } else if (State.equals("服务中")) {
            textView.setTextColor(ManagerSelfRouteActivity.this.getResources().getColor(R.color.textColor5));
        } else if (State.equals("待服务")) {
            textView.setTextColor(ManagerSelfRouteActivity.this.getResources().getColor(R.color.textColor5));
        } else if (State.equals("待应答")) {
            textView.setTextColor(ManagerSelfRouteActivity.this.getResources().getColor(R.color.textColor5));
        } else if (State.equals("待个人支付")) {
            textView.setTextColor(ManagerSelfRouteActivity.this.getResources().getColor(R.color.textColor4));
        } else {
            textView.setTextColor(ManagerSelfRouteActivity.this.getResources().getColor(R.color.textColor5));
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and notifying before the request means a returning user never sees stale rows
        // appended to the fresh page 1.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        page = 1;
        strCarType = getIntent().getStringExtra("carType");
        // Passing false builds the request helper with its third argument set to true, unlike
        // onRefresh and onLoadMore, which pass true.
        this.loadData(new PCarOrderListEntity(), false);
    }

    private void loadData(PCarOrderListEntity entity, boolean isLoadFru) {
        // Builds the list request from the saved login. Status is always empty, with the current
        // page number, the user's phone and enterprise id, and the car type. isLoadFru only
        // selects the helper's flag.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        entity.setOrder_status("");
        entity.setPage_num(page + "");
        entity.setUser_phone(userInfo.getUserInfo().getPhone());
        entity.setEnt_id(userInfo.getUserInfo().getEntId());
        entity.setInner_car_model(strCarType);

        LogUtils.d(userInfo.getUserInfo().getEntId()+"==="+entity.toString());
        LogUtils.d("请求数据：" + entity.toString());
        Gson gson = new Gson();
        try {
            LogUtils.d("请求数据：" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            // If the body cannot be encoded, the catch below only logs the error, so no request is
            // sent for that call.
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);

            HttpUtilsHelper http;
            if (isLoadFru) {
                http = new HttpUtilsHelper(this, "正在请求...",false);
            } else {
                http = new HttpUtilsHelper(this, "正在请求...",true);
            }
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.SELF_USER_CAR_ORDER_LIST),
                    baseReqParams,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            LogUtils.d("开始信息:" + "开始上传...");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.d("成功信息:" + responseInfo.result);
                            // A body that is exactly the text "null" means there are no orders. It
                            // is not parsed; the emptied list is shown and the indicators stopped.
                            if (responseInfo.result.equals("null")) {
                                mAdapter.notifyDataSetChanged();
                                mListView.stopRefresh();
                                mListView.stopLoadMore();
                                ToastHelper.showToast(ManagerSelfRouteActivity.this, "暂无订单数据");
                            } else {
                                LineView.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                // Every other body, including an error reply, is parsed as
                                // PCarOrderListResult before SuccessHelper decides the path.
                                PCarOrderListResult result = gson.fromJson(responseInfo.result, PCarOrderListResult.class);

                                if (SuccessHelper.success(result)) {
                                    // A non-empty page is appended. For example, a second page of
                                    // 4 rows grows mData by 4 and hides the footer because 4 < 10.
                                    if (result.getResult().size() > 0) {
                                        has_no_order_tv.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                        mListView.mFooterView.setVisibility(View.VISIBLE);
                                        mData.addAll(result.getResult());
                                        mAdapter.notifyDataSetChanged();
                                        if (result.getResult().size() < pageSize) {
                                            mListView.mFooterView.setVisibility(View.GONE);

                                        }
                                    } else {

                                        // An empty page shows the no-order text only when nothing
                                        // is loaded yet. An empty load-more page keeps the
                                        // existing rows, and page is not rolled back in that case.
                                        if (mData.size() <= 0) {
                                            has_no_order_tv.setVisibility(View.VISIBLE);
                                            mListView.setVisibility(View.GONE);
                                        }
                                    }
                                    // Both non-empty and empty successful pages stop the
                                    // indicators and save the refresh time.
                                    onLoad();

                                } else {
                                    // Code "20015" fails silently, while other failures, including
                                    // a null parse, show an error. Every failed reply rolls the
                                    // page back.
                                    if (result == null || !result.getCode().equals("20015")) {
                                        MessageHelper.showError(ManagerSelfRouteActivity.this, result);
                                    }
                                    onLoadFailed();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogUtils.d("异常信息:" + msg);
                            // The page is rolled back before the alert, so the next load-more asks
                            // for the same page again.
                            onLoadFailed();
                            DialogHelper.Alert(ManagerSelfRouteActivity.this, "网络不给力哦！");
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            LogUtils.d("异常信息:" + (e != null ? e.getMessage() : ""));
        }
    }

    /**
     * 查询订单详情
     */

    public void loadOrderDetail(String OrderNo) {
        // Posts the order id and the user's phone to the detail API with the same accessToken
        // header as the list. On success it opens the detail screen.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        PCarOrderDetailEntity entity = new PCarOrderDetailEntity();
        entity.setOrder_id(OrderNo);
        entity.setUser_phone(userInfo.getUserInfo().getPhone());

        Gson gson = new Gson();
        try {
            LogUtils.d("请求数据：" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);

            // Uses the two-argument helper constructor, unlike loadData, which chooses the third
            // argument.
            HttpUtilsHelper http = new HttpUtilsHelper(this, "正在登录...");

            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.SELF_USER_CAR_ORDER_DETAIL),
                    baseReqParams,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            LogUtils.d("开始信息:" + "开始上传...");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.d("成功信息:" + responseInfo.result);
                            Gson gson = new Gson();
                            PCarOrderDetaileResult result = gson.fromJson(responseInfo.result, PCarOrderDetaileResult.class);

                            // Success here means a non-null result with code "200", checked
                            // directly rather than through SuccessHelper as in loadData.
                            if (result != null && result.getCode().equals("200")) {
                                Intent intent = new Intent(ManagerSelfRouteActivity.this, SelfRouteDetaileActivity.class);
                                // The whole parsed result is passed as the "orderDetail" extra, so
                                // PCarOrderDetaileResult must be one of the types putExtra
                                // accepts.
                                intent.putExtra("orderDetail", result);
                                startActivity(intent);
                            } else {
                                MessageHelper.showError(ManagerSelfRouteActivity.this, result);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogUtils.d("异常信息:" + msg);
                            DialogHelper.Alert(ManagerSelfRouteActivity.this, "网络不给力哦！");
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            LogUtils.d("异常信息:" + (e != null ? e.getMessage() : ""));
        }
    }

    @Override
    public void onRefresh() {
        // Performs the same reset as onResume, but the load runs with isLoadFru set to true.
        this.mData.clear();
        mAdapter.notifyDataSetChanged();
        this.page = 1;
        loadData(new PCarOrderListEntity(), true);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and onLoadFailed undoes it if the request
        // fails.
        this.page++;
        loadData(new PCarOrderListEntity(), true);
    }


    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = df.format(new Date(System.currentTimeMillis()));
        mListView.setRefreshTime(time);
        // Stores the time under "time" and sets "isHave" in the PRIVATERCAR_ORDER_TIME
        // preferences, which setValues reads on the next creation.
        SharePreferenceHelper.Set(this, "time", time, "isHave", true, CommonVariables.PRIVATERCAR_ORDER_TIME);

    }

    private void onLoadFailed() {
        // Keeps page at 1 or above. A failed refresh stays at 1, and a failed load of page 3
        // returns to 2, so the next load-more retries page 3.
        if (page > 1) {
            page--;
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }
}
