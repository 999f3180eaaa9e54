/*
 * Lists the logged-in user's car orders page by page in a pull-to-refresh XListView and opens an
 * order's details on tap. onResume and onRefresh clear mData and reset page to 1, while onLoadMore
 * raises page. loadData then posts the page number, phone, enterprise id and "carType" extra as
 * JSON with an accessToken header, and appends each returned page to mData, which backs mAdapter.
 * Failed loads step page back so the same page is asked for again. onLoad stops both list
 * indicators and saves the refresh time, which setValues later shows as the initial "last
 * refreshed" label.
 */
package com.pelveria.ui.activity;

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

public class ManagerRouteActivity extends BaseActivity implements XListView.IXListViewListener{
    @ViewInject(R.id.has_no_order_tv)
    TextView has_no_order_tv;

    @ViewInject(R.id.car_order_list_title)
    private TitleView orderListTitle;

    @ViewInject(R.id.car_order_listview)
    private XListView mListView;

    private CommonAdapter<PCarOrderListResult.ResultEntity> mAdapter;
    private List<PCarOrderListResult.ResultEntity> mData;

    @ViewInject(R.id.privater_order_list_line)
    private View LineView;

    /**
     * Used only to detect the last page: a response with fewer rows than this hides the load-more
     * footer; it is not sent to the server.
     */
    private int pageSize = 10;
    /**
     * 1-based page number sent as page_num; rollbacks never take it below 1.
     */
    private int page = 1;
    private String strCarType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_xin_cheng);

        ViewUtils.inject(this);
        orderListTitle.titleTV.setText("行程");

        mListView.setPullLoadEnable(true);
        // Footer is kept hidden until a page with results arrives.
        mListView.mFooterView.setVisibility(View.GONE);
        setValues();
    }

    @Override
    public void setValues() {

        mData = new ArrayList<PCarOrderListResult.ResultEntity>();
        //初始化刷新时间
        if (!SharePreferenceHelper.GetTimeBoolean(ManagerRouteActivity.this, CommonVariables.PRIVATERCAR_ORDER_TIME, "isHave", false)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            mListView.setRefreshTime("" +format.format(new Date(System.currentTimeMillis())));
        }else {
            mListView.setRefreshTime(SharePreferenceHelper.GetTime(ManagerRouteActivity.this,CommonVariables.PRIVATERCAR_ORDER_TIME, "time", "刚刚"));
        }
        mAdapter = new CommonAdapter<PCarOrderListResult.ResultEntity>(this, mData, R.layout.car_order_list_item) {
            @Override
            public void convert(ViewHolder helper, PCarOrderListResult.ResultEntity item) {
                //处理显示时间
                String tempTime = item.getOrder_time();
                // order_time is split at the first space and its date part goes to getYTD, while
                // getTimeShow gets the full string; when that result contains ":" the date is
                // shown in front of it, otherwise it is shown alone.
                String strDate = DateCommonMethod.getYTD(tempTime.split(" ")[0]);
                String strTime = DateCommonMethod.getTimeShow(tempTime);
                if (strTime.contains(":")){
                    helper.setText(R.id.car_orders_item_date,strDate+" "+strTime);
                }else {
                    helper.setText(R.id.car_orders_item_date,strTime);
                }

                TextView tv = helper.getView(R.id.car_orders_item_state);

                helper.setText(R.id.car_order_start_item,item.getStart_address());
                helper.setText(R.id.car_order_end_item,item.getEnd_address());
                // 根据用车状态确定颜色
                changeColor(tv,item.getOrder_status());


            }
        };

        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is shifted by one before indexing mData, so the first data row is
                // expected at list position 1.
                PCarOrderListResult.ResultEntity  ol = mData.get(i - 1);
                loadOrderDetail(ol.getOrder_id());
            }
        });

        mListView.setXListViewListener(this);
    }


    // 根据订单状态改变字体颜色
    public void changeColor(TextView textView,String state){
        // Exact string match on the status text, which is also displayed: "已完成" and "已取消" get
        // textColor2, "待个人支付" gets textColor4, and every other value, listed or unknown, gets
        // textColor5.
        textView.setText(state);
        if (state.equals("待确认")){
            textView.setTextColor(getResources().getColor(R.color.textColor5));
        }else if (state.equals("已完成")){
            textView.setTextColor(getResources().getColor(R.color.textColor2));
        }else if (state.equals("已取消")){
            textView.setTextColor(getResources().getColor(R.color.textColor2));
        }else if (state.equals("服务中")){
            textView.setTextColor(getResources().getColor(R.color.textColor5));
        }else if (state.equals("待服务")){
            textView.setTextColor(getResources().getColor(R.color.textColor5));
        }else if (state.equals("待应答")){
            textView.setTextColor(getResources().getColor(R.color.textColor5));
        }else if (state.equals("待个人支付")){
            textView.setTextColor(getResources().getColor(R.color.textColor4));
        }else{
            textView.setTextColor(getResources().getColor(R.color.textColor5));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, for example from the detail
        // page, so the list is rebuilt from page 1 each time; the car type is read here before the
        // first request.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        page = 1;
        strCarType = getIntent().getStringExtra("carType");
        loadData(new PCarOrderListEntity(),false);
    }

    private void loadData(PCarOrderListEntity entity, boolean isLoadFru) {

        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(ManagerRouteActivity.this);
        // An empty order status is sent on every request; the other fields come from the stored
        // login and the current page.
        entity.setOrder_status("");
        entity.setPage_num(""+page);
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
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);

            HttpUtilsHelper http;
            // Pull refresh and load-more pass false as the helper's third argument, while the
            // onResume load passes true.
            if(isLoadFru){
                http =  new HttpUtilsHelper(ManagerRouteActivity.this,
                        "正在请求...", false);
            }else{
                http =  new HttpUtilsHelper(ManagerRouteActivity.this,
                        "正在请求...", true);
            }

            http.send(HttpRequest.HttpMethod.POST, "http://app.ridehub.example/Cmp-Car-Web" + CommonVariables.USER_CAR_ORDER_LIST, baseReqParams, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                    LogUtils.d("开始信息:开始上传...");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("成功信息:" + responseInfo.result);

                    // A literal "null" body only stops the indicators; mData and the empty label
                    // are left unchanged.
                    if(responseInfo.result.equals("null")){
                        ToastHelper.showToast(ManagerRouteActivity.this, "暂无订单数据");
                        onLoad();
                    }else{
                        LineView.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        PCarOrderListResult result = gson.fromJson(responseInfo.result, PCarOrderListResult.class);
                        if (SuccessHelper.success(result)) {
                            if (result.getResult().size() > 0){
                                has_no_order_tv.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mListView.mFooterView.setVisibility(View.VISIBLE);
                                mData.addAll(result.getResult());
                                mAdapter.notifyDataSetChanged();

                                // A short page marks the end of the data: 7 rows on page 2 are
                                // appended and the footer is hidden, so no further load-more is
                                // offered.
                                if (result.getResult().size() < pageSize){
                                    mListView.mFooterView.setVisibility(View.GONE);
                                }
                            }else if(mData.size() <= 0 ){
                                has_no_order_tv.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }

                            onLoad();


                        } else {
                            onLoad();
                            // Undo the increment made by onLoadMore so the next load-more asks for
                            // the same page again.
                            if (page > 1) {
                                page--;
                            }
                            // Code "20015" ends the load silently; any other failure code shows
                            // the server's error.
                            if(result != null && result.getCode().equals("20015")){

                            }else{
                                MessageHelper.showError(ManagerRouteActivity.this, result);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.d("异常信息:" + s);
                    DialogHelper.Alert(ManagerRouteActivity.this, "网络不给力哦！");
                    // Same rollback as for an error result; page 1 stays at 1.
                    if (page > 1) {
                        page--;
                    }
                    onLoad();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // The request body could not be encoded, so the error is only logged and no request is
            // sent.
            LogUtils.d("异常信息:" + (e != null ? e.getMessage() : ""));
        }
    }



    //订单详情
    public void loadOrderDetail(String OrderNo) {

        // Requests one order's detail with the user's phone and access token; a "200" code opens
        // RouteDetaileActivity with the parsed result in the "orderDetail" extra, and anything
        // else shows the error.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(ManagerRouteActivity.this);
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
            HttpUtilsHelper http = new HttpUtilsHelper(ManagerRouteActivity.this, "正在登录...");

            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.USER_CAR_ORDER_DETAIL), baseReqParams,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            LogUtils.d("开始信息:开始上传...");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.d("成功信息:" + responseInfo.result);
                            Gson gson = new Gson();
                            PCarOrderDetaileResult result = gson.fromJson(responseInfo.result, PCarOrderDetaileResult.class);
                            if (result != null && result.getCode().equals("200")) {
                                //订单详情
                                Intent intent = new Intent(ManagerRouteActivity.this, RouteDetaileActivity.class);
                                intent.putExtra("orderDetail",result);
                                startActivity(intent);
                            } else {
                                MessageHelper.showError(ManagerRouteActivity.this, result);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            LogUtils.d("异常信息:" + s);
                            DialogHelper.Alert(ManagerRouteActivity.this, "网络不给力哦！");
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            LogUtils.d("异常信息:" + (e != null ? e.getMessage() : ""));
        }
    }



    @Override
    public void onRefresh() {
        // Clearing first means the list stays empty until the response arrives or the request
        // fails.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        page = 1;
        loadData(new PCarOrderListEntity(), true);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, and the failure paths in loadData roll it back.
        page++;
        loadData(new PCarOrderListEntity(), true);
    }

    private void onLoad() {
        // Both indicators are stopped because onLoad serves refresh and load-more alike.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date(System.currentTimeMillis()));
        mListView.setRefreshTime(time);
        // Stores the time and sets "isHave" in the PRIVATERCAR_ORDER_TIME preferences, which
        // setValues reads on the next launch.
        SharePreferenceHelper.Set(ManagerRouteActivity.this, "time", time, "isHave", true,CommonVariables.PRIVATERCAR_ORDER_TIME);
    }
}
