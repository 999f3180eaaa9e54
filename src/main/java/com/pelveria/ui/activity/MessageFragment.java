/*
 * Lists the user's unfinished orders in a pull-to-refresh list and opens an order's detail screen
 * on tap. Data comes either from the "msgData" argument read in onCreateView or from
 * MessageService via loadMsgData. Its MsgSubscriber replaces msgOrderList, switches between the
 * list and the empty-message text, and records the refresh time through stopLoad. onPause drops
 * the cached response, so the first onResume can show the argument data while each later resume
 * fetches again. A tapped row is routed by its car model name to one of two near-identical POST
 * requests, which on success start SelfRouteDetaileActivity or RouteDetaileActivity with the
 * parsed result.
 */
package com.pelveria.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.XListView;

import com.pelveria.R;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PCarOrderDetailEntity;
import com.pelveria.entity.PCarOrderDetaileResult;
import com.pelveria.entity.UnFinishedOrderReqEntity;
import com.pelveria.entity.UnFinishedOrderResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.MessageHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.MessageService;
import com.pelveria.ui.activity.self_drive.activities.SelfRouteDetaileActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MessageFragment extends Fragment implements XListView.IXListViewListener {

    /**
     * Refreshed from the stored login on every onResume. loadMsgData reads the enterprise id and
     * phone from it, so it must be set before any load.
     */
    private UserInfoEntity userInfoEntity = null;

    /**
     * Cached response: set from the arguments in onCreateView, cleared in onPause, and checked in
     * onResume and reFreshView to choose between reusing it and fetching.
     */
    private UnFinishedOrderResEntity unFinishedOrderEntity = null;
    /**
     * Backing list shared with msgAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps holding the same reference.
     */
    private List<UnFinishedOrderResEntity.ResultEntity> msgOrderList = new ArrayList<>();
    private CommonAdapter<UnFinishedOrderResEntity.ResultEntity> msgAdapter;
    @ViewInject(R.id.msg_order_LV)
    XListView msgListView;

    @ViewInject(R.id.has_no_message_tv)
    TextView has_no_message_tv;

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Loaded before any fetch, because loadMsgData uses these user fields.
        userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(getActivity()).getUserInfo();
        if (unFinishedOrderEntity == null) {
            loadMsgData();
        } else {
            // Cached data with at least one order is copied into the list without a request; an
            // empty cached result triggers a fetch instead.
            if(unFinishedOrderEntity.getResult().size()>0){
                has_no_message_tv.setVisibility(View.GONE);
                msgListView.setVisibility(View.VISIBLE);
                msgOrderList.clear();
                msgOrderList.addAll(unFinishedOrderEntity.getResult());
            }else{
                loadMsgData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the cache here means the next onResume always calls loadMsgData.
        unFinishedOrderEntity = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has injected the views, so msgListView exists when the adapter
        // and listener are attached.
        setValues();
        setViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message, null);
        ViewUtils.inject(this, view);

        Bundle bundle = getArguments();
        // getArguments() must hold a bundle. The "msgData" entry may be absent, which leaves the
        // cache null and makes onResume fetch.
        unFinishedOrderEntity = (UnFinishedOrderResEntity) bundle.getSerializable("msgData");

        return view;
    }


    public void setValues() {
        // convert binds one order's labelled departure time, start and end addresses, passenger
        // name, car model name and status name to the row layout.
        msgAdapter = new CommonAdapter<UnFinishedOrderResEntity.ResultEntity>(
                getActivity(), msgOrderList, R.layout.item_message_layout) {
            @Override
            public void convert(ViewHolder helper, UnFinishedOrderResEntity.ResultEntity item) {

                TextView timeTV = helper.getView(R.id.time_order_msg_tv);
                TextView sAddrTV = helper.getView(R.id.start_addr_order_msg_tv);
                TextView eAddrTV = helper.getView(R.id.end_addr_order_msg_tv);
                TextView psgTV = helper.getView(R.id.psg_order_msg_tv);
                TextView orderTypeTV = helper.getView(R.id.order_type_msg_tv);
                TextView orderStatusTV = helper.getView(R.id.order_status_msg_tv);

                timeTV.setText("用车时间  " + item.getDepartureTime());
                sAddrTV.setText(item.getStartAddress());
                eAddrTV.setText(item.getEndAddress());
                psgTV.setText(item.getPassengerName());
                orderTypeTV.setText(item.getInnerCarModelName());
                orderStatusTV.setText(item.getOrderStatusName());

            }
        };
        msgListView.setAdapter(msgAdapter);
    }

    public void setViews() {
        // Load-more is disabled, so only pull-to-refresh triggers a reload through onRefresh, and
        // onLoadMore does nothing.
        msgListView.setPullLoadEnable(false);
        msgListView.setXListViewListener(this);
        // The "msg_isHave" flag stays false until the first load completes or fails, and until
        // then the current time is shown. After that, stopLoad has saved "msg_time", which is
        // shown instead, with "刚刚" as the fallback.
        if (!SharePreferenceHelper.GetTimeBoolean(getActivity(), CommonVariables.PRIVATERCAR_ORDER_TIME, "msg_isHave",
                false)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            msgListView.setRefreshTime("" + format.format(new Date(System.currentTimeMillis())));
        } else {
            msgListView.setRefreshTime(SharePreferenceHelper.GetTime(getActivity(),
                    CommonVariables.PRIVATERCAR_ORDER_TIME, "msg_time", "刚刚"));
        }
    }

    /**
     * Makes the same decision as onResume and can be called from outside to reuse the cached
     * result or fetch.
     */
    public void reFreshView() {
        if (unFinishedOrderEntity == null) {
            loadMsgData();
        } else {
            if(unFinishedOrderEntity.getResult().size()>0){
                has_no_message_tv.setVisibility(View.GONE);
                msgListView.setVisibility(View.VISIBLE);
                msgOrderList.clear();
                msgOrderList.addAll(unFinishedOrderEntity.getResult());
            }else{
                loadMsgData();
            }
        }
    }

    @OnItemClick(R.id.msg_order_LV)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked position is reduced by one before indexing msgOrderList, so position 1 maps
        // to the first order.
        UnFinishedOrderResEntity.ResultEntity orderDetaile = msgOrderList.get(position - 1);
        // Orders whose model name equals the private-car literal use the self-drive detail
        // endpoint; every other order uses the regular one.
        if(orderDetaile.getInnerCarModelName().equals("私车订单")){
            loadSelfOrderDetail(orderDetaile.getOrderId());
        }else{
            loadOrderDetail(orderDetaile.getOrderId());
        }


    }

    public void loadSelfOrderDetail(String OrderNo) {
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(getActivity());
        PCarOrderDetailEntity entity = new PCarOrderDetailEntity();

        entity.setOrder_id(OrderNo);
        entity.setUser_phone(userInfo.getUserInfo().getPhone());

        Gson gson = new Gson();

        try {
            LogUtils.d("请求数据：" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<>();
            // The access token goes in a request header, and the order id and phone go in the JSON
            // body.
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            // Building the request body can throw UnsupportedEncodingException. The catch below
            // only logs it, so no request is sent in that case.
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(getActivity(), "正在登录...");
            http.send(
                    HttpRequest.HttpMethod.POST,
                    CommonVariables.CreateApi(CommonVariables.SELF_USER_CAR_ORDER_DETAIL),
                    baseReqParams, new RequestCallBack<String>() {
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
                            // Only a parsed result with code "200" opens the detail screen,
                            // passing the whole result as the "orderDetail" extra. A null or
                            // differently coded result goes to MessageHelper.showError.
                            if (result != null && result.getCode().equals("200")) {
                                Intent intent = new Intent(getActivity(), SelfRouteDetaileActivity.class);
                                intent.putExtra("orderDetail", result);
                                startActivity(intent);
                            } else {
                                MessageHelper.showError(getActivity(), result);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            LogUtils.d("异常信息:" + s);
                            // A network failure shows an alert dialog instead of opening anything.
                            DialogHelper.Alert(getActivity(), "网络不给力哦！");
                        }
                    });


        } catch (
                UnsupportedEncodingException e
                )

        {
            LogUtils.d("异常信息:" + (e != null ? e.getMessage() : ""));
        }

    }




    @Override
    public void onRefresh() {
        loadMsgData();
    }

    @Override
    public void onLoadMore() {

    }


    /**
     * Stops the refresh animation and stores the current time under "msg_time" with the
     * "msg_isHave" flag set, which setViews reads the next time the views are set up.
     */
    private void stopLoad() {
        msgListView.stopRefresh();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date(System.currentTimeMillis()));
        msgListView.setRefreshTime(time);
        SharePreferenceHelper.Set(getActivity(), "msg_time", time, "msg_isHave", true,
                CommonVariables.PRIVATERCAR_ORDER_TIME);
    }

    private void loadMsgData() {
        UnFinishedOrderReqEntity unFinishedOrderReqEntity = new UnFinishedOrderReqEntity();
        unFinishedOrderReqEntity.setent_id(userInfoEntity.getEntId());
        unFinishedOrderReqEntity.setuser_phone(userInfoEntity.getPhone());
        // Always requests page "1", consistent with load-more being disabled.
        unFinishedOrderReqEntity.setpage_num("1");


        MessageService.fetchMsgData(unFinishedOrderReqEntity, new MsgSubscriber());
    }

    private class MsgSubscriber extends DefaultSubscriber<UnFinishedOrderResEntity> {

        @Override
        public void error() {
            // stopLoad runs on both error and success, so the refresh header never keeps spinning.
            stopLoad();
            ToastHelper.showToast(getActivity(), "网络错误");
        }

        @Override
        public void next(UnFinishedOrderResEntity unFinishedOrderResEntity) {
            stopLoad();
            // On success the list is cleared first. For example, a result of three orders replaces
            // whatever was shown, while zero orders hides the list and shows the empty text. A
            // non-success response shows its message in a toast and leaves the list as it was.
            if (SuccessHelper.success(unFinishedOrderResEntity)) {
                msgOrderList.clear();
                if(unFinishedOrderResEntity.getResult().size()>0){
                    has_no_message_tv.setVisibility(View.GONE);
                    msgListView.setVisibility(View.VISIBLE);
                    msgOrderList.addAll(unFinishedOrderResEntity.getResult());
                    msgAdapter.notifyDataSetChanged();
                }else{
                    has_no_message_tv.setVisibility(View.VISIBLE);
                    msgListView.setVisibility(View.GONE);
                }


            } else {
                ToastHelper.showToast(getActivity(),unFinishedOrderResEntity.getMsg());
            }
        }
    }

    /**
     * 加载订单详情
     */
    public void loadOrderDetail(String OrderNo) {
        // Mirrors loadSelfOrderDetail, except that it posts to USER_CAR_ORDER_DETAIL and opens
        // RouteDetaileActivity with the result.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(getActivity());
        PCarOrderDetailEntity entity = new PCarOrderDetailEntity();

        entity.setOrder_id(OrderNo);
        entity.setUser_phone(userInfo.getUserInfo().getPhone());

        Gson gson = new Gson();

        try {
            LogUtils.d("请求数据：" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(getActivity(), "正在登录...");
            http.send(
                    HttpRequest.HttpMethod.POST,
                    CommonVariables.CreateApi(CommonVariables.USER_CAR_ORDER_DETAIL),
                    baseReqParams, new RequestCallBack<String>() {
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
                            if (result != null && result.getCode().equals("200")) {
                                Intent intent = new Intent(getActivity(), RouteDetaileActivity.class);
                                intent.putExtra("orderDetail", result);
                                startActivity(intent);
                            } else {
                                MessageHelper.showError(getActivity(), result);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            LogUtils.d("异常信息:" + s);
                            DialogHelper.Alert(getActivity(), "网络不给力哦！");
                        }
                    });


        } catch (
                UnsupportedEncodingException e
                )

        {
            LogUtils.d("异常信息:" + (e != null ? e.getMessage() : ""));
        }

    }

}
