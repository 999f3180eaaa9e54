/*
 * Turns a filled-in trip form (RouteDetaileEntity), together with the logged-in user stored in
 * shared preferences, into a car order and submits it in two POST requests. getOrderId checks the
 * form and posts the signed body built by combineParam to the GETORDER_ID endpoint. On a "200"
 * reply it passes the returned order id to configBook. configBook posts that id to the
 * ZCOrderSubmit endpoint and, on a "200" reply, opens PollingCarActivity with the trip details.
 * Both requests send the stored access token as the accessToken header, a non-200 reply shows the
 * server's message, and a network failure shows a fixed alert.
 */
package com.pelveria.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.SignUtils;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.CallCarOrderIdResult;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PcarSumbitOrderReqEntity;
import com.pelveria.entity.RouteDetaileEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.PollingCarActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 用车请求
 */
public class CallCar {
    /**
     * Builds the order request body: trip fields come from detailEntity, while enterprise, orderer
     * and fallback team data come from the stored login info, so that info must be present before
     * this is called. It runs twice per order, once for the first request and again after the
     * order id arrives, so each run gets its own timestamp and sign.
     */
    public PcarSumbitOrderReqEntity combineParam(Context ctx, RouteDetaileEntity detailEntity) {
        LoginResultEntity.ResultEntity result = SharePreferenceHelper.GetLoginUserInfo(ctx);

        String strTeamId = ""; // 团队ID
        // Team id and name fall back to the logged-in user's values only when the form value is
        // null; an empty string from the form is kept as it is.
        if (detailEntity.getTeamId() == null) {
            strTeamId = result.getUserInfo().getTeamId();
        } else {
            strTeamId = detailEntity.getTeamId();
        }

        String strTeamName = "";// 团队名称
        if (detailEntity.getTeamName() == null) {
            strTeamName = result.getUserInfo().getTeamName();
        } else {
            strTeamName = detailEntity.getTeamName();
        }


        PcarSumbitOrderReqEntity entity = new PcarSumbitOrderReqEntity();
        entity.setDeparture_time(detailEntity.getBookDate()); // 出发时间
        entity.setOrder_time(detailEntity.getNowDate()); // 下单时间
        entity.setStart_name(detailEntity.getStartAddr());// 起点名称
        entity.setStart_address(detailEntity.getStartAddr());// 起点地址
        entity.setEnd_name(detailEntity.getEndAddr()); // 终点名称
        entity.setEnd_address(detailEntity.getEndAddr()); // 终点地址
        entity.setCity(detailEntity.getCity()); // 获取订单所在的城市名称
        entity.setFlng(detailEntity.getStrFlng());// 经度
        entity.setFlat(detailEntity.getStrFlat());// 纬度
        entity.setTlng(detailEntity.getStrTlng()); // 终点经度
        entity.setTlat(detailEntity.getStrTlat()); // 终点纬度
        entity.setIs_departure(detailEntity.getCallStyle()); // 用车方式
        // getEstimatedCost must be non-null here. The estimate is cut at the first dot without
        // rounding: "35.8" gives "35", "40" stays "40", and ".5" gives an empty string.
        String strPrice = detailEntity.getEstimatedCost();
        entity.setEstimate(strPrice.contains(".") ? strPrice.substring(0, strPrice.indexOf(".")) : strPrice); // 预估费用（取整数部分）
        entity.setCost_center(detailEntity.getDepartment());// 费用归属
        entity.setCall_car_model(detailEntity.getCallCarModel());
        entity.setInner_car_model(detailEntity.getInnerCarModel());
        // One timestamp feeds both the signed map and the time_stamp field, so the signed value
        // matches the value that is sent.
        String strCurrent = System.currentTimeMillis() + ""; // 当前时间戳
        // Only these twelve keys, time_stamp included, go into the signature; car type, passenger,
        // cost centre and orderer fields are sent without being signed.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("start_name", detailEntity.getStartAddr());// 起点名称
        mParams.put("start_address", detailEntity.getStartAddr());// 起点地址
        mParams.put("end_name", detailEntity.getEndAddr()); // 终点名称
        mParams.put("end_address", detailEntity.getEndAddr()); // 终点地址
        mParams.put("city", detailEntity.getCity()); // 获取订单所在的城市名称
        mParams.put("flng", detailEntity.getStrFlng());// 经度
        mParams.put("flat", detailEntity.getStrFlat());// 纬度
        mParams.put("tlng", detailEntity.getStrTlng()); // 终点经度
        mParams.put("tlat", detailEntity.getStrTlat()); // 终点纬度
        mParams.put("is_departure", detailEntity.getCallStyle()); // 用车方式
        mParams.put("estimate", strPrice.contains(".") ? strPrice.substring(0, strPrice.indexOf(".")) : strPrice); // 预估费用（取整数部分）
        mParams.put("time_stamp", strCurrent);
        LogUtils.d("签名：" + SignUtils.getSign(mParams));
        // The sign is computed from the same map that was logged on the line above and is stored
        // in the entity's sign field.
        entity.setSign(SignUtils.getSign(mParams));
        entity.setTime_stamp(strCurrent);

        entity.setCar_type_code(detailEntity.getCarType()); // 选择车型
        entity.setRiding_reasons(detailEntity.getReason());// 用车原因
        // The passenger position clat/clng is filled from the trip start coordinates.
        entity.setClat(detailEntity.getStrFlat()); // 用车人纬度
        entity.setClng(detailEntity.getStrFlng());// 用车人经度
        entity.setPassenger_phone(detailEntity.getPhone()); // 乘车人手机
        // extra_info carries the same riding reason that riding_reasons carries.
        entity.setExtra_info(detailEntity.getReason()); // 用车原因
        entity.setPassenger_name(detailEntity.getName());// 乘车人名字
        entity.setEnt_id(result.getUserInfo().getEntId()); // 企业ID
        entity.setTeam_id(strTeamId); // 团队ID
        entity.setUser_id(result.getUserInfo().getUserId()); // 下单人ID
        entity.setUser_phone(result.getUserInfo().getPhone()); //下单人手机
        // The orderer's name falls back to the stored phone number when the real name is null or
        // empty.
        entity.setUser_name(TextUtils.isEmpty(result.getUserInfo().getRealName()) ? result.getUserInfo().getPhone() :
                result.getUserInfo().getRealName()); //下单人姓名
        entity.setEnt_name(result.getUserInfo().getEntName()); // 企业名称
        entity.setTeam_name(strTeamName); // 团队名称

        return entity;
    }

    /**
     * 获取OrderId
     *
     * @param context 上下文
     */
    public void getOrderId(final Context context, final RouteDetaileEntity detailEntity) {

        // Login info is read here only for the accessToken header; combineParam reads it again on
        // its own.
        final LoginResultEntity.ResultEntity result = SharePreferenceHelper.GetLoginUserInfo(context);
        // Checks stop at the first failure and show one alert. The start point is rejected only
        // when both its latitude and its address are empty, so either one alone passes; the end
        // point at 229 follows the same rule.
        if (StringUtils.isEmpty(detailEntity.getStrFlat())
                && StringUtils.isEmpty(detailEntity.getStartAddr())) {
            DialogHelper.Alert(context, "请选择出发地!");
            return;
        }
        if (StringUtils.isEmpty(detailEntity.getStrTlat()) && StringUtils.isEmpty(detailEntity.getEndAddr())) {
            DialogHelper.Alert(context, "请选择目的地!");
            return;
        }
        if (StringUtils.isEmpty(detailEntity.getName())) {
            DialogHelper.Alert(context, "请填用车人姓名!");
            return;
        }
        if (StringUtils.isEmpty(detailEntity.getPhone())) {
            DialogHelper.Alert(context, "请填用车人手机号码!");
            return;
        }
        // The format check runs after the emptiness check, so an empty number gets the "fill in"
        // message rather than the "correct number" one.
        if (!CommonMethods.isMobileNO(detailEntity.getPhone())) {
            DialogHelper.Alert(context, "请填正确手机号码!");
            return;
        }
        if (StringUtils.isEmpty(detailEntity.getDepartment())) {
            DialogHelper.Alert(context, "请填写费用归属!");
            return;
        }
        if (StringUtils.isEmpty(detailEntity.getReason())) {
            DialogHelper.Alert(context, "请填写用车原因!");
            return;
        }
        // Car type and estimate are compared with equals, so both must be non-null here; an empty
        // value makes the user move the map to fetch them again.
        if (detailEntity.getCarType().equals("") || detailEntity.getEstimatedCost().equals("")) {
            DialogHelper.Alert(context, "请滑动地图重新获取车型或预估价!");
            return;
        }
        Gson gson = new Gson();
        try {
            Map<String, String> mMapHeader = new HashMap<>();
            mMapHeader.put("accessToken", result.getAccessToken());
            // The entity is serialised with a default Gson, which leaves null fields out of the
            // JSON body.
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(combineParam(context, detailEntity)));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtils http = new HttpUtilsHelper(context, "正在加载....", true);
            // Only the connection timeout is set, to 60 s; configBook also sets the socket
            // timeout.
            http.configTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.GETORDER_ID),
                    baseReqParams, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            LogUtils.d("开始信息:开始上传...");
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.d("消息成功信息:" + responseInfo.result);
                            // The city is saved as soon as any response arrives and before its
                            // code is checked, so a rejected order still updates the stored city.
                            SharePreferenceHelper.saveCity(context, detailEntity.getCity());
                            GsonBuilder builder = new GsonBuilder();
                            Gson gson = builder.serializeNulls().create();
                            CallCarOrderIdResult orderIdResult = gson.fromJson(responseInfo.result, CallCarOrderIdResult.class);
                            // Success means the string code "200". The returned order id goes to
                            // configBook together with a freshly rebuilt entity, which configBook
                            // uses only for the next screen's extras.
                            if (null != orderIdResult && orderIdResult.getCode().equals("200")) {
                                configBook(context, orderIdResult.getOrder_id(), combineParam(context, detailEntity));
                            } else if (orderIdResult != null) {
                                // A non-200 reply shows the server's own message with a 知道了
                                // button.
                                DialogHelper.Alert(context, orderIdResult.getMsg(), "知道了", null);
                            } else {
                                // A null parse result, which Gson returns for an empty body, shows
                                // a toast instead of an alert.
                                ToastHelper.showToast(context, "请求返回数据失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Transport failures show a fixed network alert rather than any server
                            // text.
                            LogUtils.d("异常信息:" + msg);
                            DialogHelper.Alert(context, "网络不给力哦！");
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            // An encoding failure while building the body is only printed; no request is sent and
            // the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * 确认发单
     *
     * @param context
     * @param order_id
     */
    private void configBook(final Context context, final String order_id, PcarSumbitOrderReqEntity entity) {
        // The token is read from storage again rather than being passed in from getOrderId.
        final LoginResultEntity.ResultEntity result = SharePreferenceHelper.GetLoginUserInfo(context);
        // The body is a one-field JSON object built by string concatenation; for example, order id
        // 123 gives {"order_id":"123"}.
        String strJson = "{\"order_id\":\"" + order_id + "\"}";
        Gson gson = new Gson();
        try {
            LogUtils.d("请求数据：" + strJson);
            Map<String, String> mMapHeader = new HashMap<>();
            mMapHeader.put("accessToken", result.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(strJson);
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(context, "确认叫车...");
            // 设置超时时间
            http.configSoTimeout(60000);
            // Together with the line above, the confirm call gets 60 s for both the socket and the
            // connection timeout.
            http.configTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.ZCOrderSubmit),
                    baseReqParams, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            LogUtils.d("开始信息:开始上传...");
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.d("成功信息:" + responseInfo.result);
                            GsonBuilder builder = new GsonBuilder();
                            Gson gson = builder.serializeNulls().create();
                            BaseResult orderIdResult = gson.fromJson(responseInfo.result, BaseResult.class);
                            // Only the reply's code is used. The extras for the next screen come
                            // from the entity built in getOrderId's success path plus the order
                            // id.
                            if (null != orderIdResult && orderIdResult.getCode().equals("200")) {
                                Intent it = new Intent(context, PollingCarActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("strAddr", entity.getStart_address()); // 起点
                                bundle.putString("endAddr", entity.getEnd_address()); // 终点
                                bundle.putString("order_id", order_id);
                                bundle.putString("useTime", entity.getDeparture_time()); // 出发时间
                                bundle.putString("user_car_type", entity.getIs_departure()); // 用车方式
                                bundle.putString("estimate", entity.getEstimate()); // 预估费用
                                // The one-letter car type code is turned into a display name by
                                // getCarType before it goes into the extras.
                                bundle.putString("car_leave", getCarType(entity.getCar_type_code())); // 车型
                                // call_car_type and innerCarModel both carry the inner car model,
                                // while callCarMode carries the call car model.
                                bundle.putString("call_car_type", entity.getInner_car_model());
                                // clat/clng in the extras are the start point's latitude and
                                // longitude.
                                bundle.putString("clat", entity.getFlat()); // 纬度
                                bundle.putString("clng", entity.getFlng()); // 经度
                                bundle.putString("callCarMode", entity.getCall_car_model());
                                bundle.putString("innerCarModel", entity.getInner_car_model());

                                it.putExtras(bundle);
                                context.startActivity(it);
                            } else if (orderIdResult != null) {
                                // A non-200 reply shows the server's message in a plain alert.
                                DialogHelper.Alert(context, orderIdResult.getMsg());
                            } else {
                                ToastHelper.showToast(context, "请求返回数据失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            LogUtils.d("异常信息:" + s);
                            DialogHelper.Alert(context, "网络不给力哦！");
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only logged; no confirm request is sent and the user sees
            // nothing.
            LogUtils.d("异常信息:" + (e != null ? e.getMessage() : ""));
        }
    }

    /**
     * 车型编码转换为车型名称
     *
     * @param car_type_id 车型编码
     * @return 车型名称
     */
    public String getCarType(String car_type_id) {
        // Maps A to 经济型, D to 豪华型 and B to 舒适型. Every other non-null code, including an empty one,
        // falls through to 商务型. A null code throws, because equals is called on it.
        String car_leave;
        if (car_type_id.equals("A")) {
            car_leave = "经济型";
        } else if (car_type_id.equals("D")) {
            car_leave = "豪华型";
        } else if (car_type_id.equals("B")) {
            car_leave = "舒适型";
        } else {
            car_leave = "商务型";
        }
        return car_leave;
    }

}
