/*
 * Requests fare estimates for a trip and turns them into car-type choices for the caller.
 * getEstimated fills an EstimatedRequestEntity from its arguments, the stored login and the route
 * entity given to the constructor, then POSTs it as JSON with the access token in a header. The
 * asynchronous response is parsed, sorted by fee and mapped to CarTypeEntity items. Results reach
 * the caller only through CarEstimatedCallback, never as a return value. A 200 code reports full
 * lists, another code reports empty lists, and an unparseable response reports null.
 */
package com.pelveria.net;

import android.content.Context;

import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.CarTypeEntity;
import com.pelveria.entity.EstimatedRequestEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.RouteDetaileEntity;
import com.pelveria.entity.YdEstimatedEntity;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.interfaces.CarEstimatedCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 约车通用类
 */
public class CallCarUtils {

    /**
     * Receives the results of getEstimated; it is set only in the constructor.
     */
    private CarEstimatedCallback carEstimatedCallback;//预估价接口

    /**
     * Supplies the call-car and inner-car model values copied into each request.
     */
    private RouteDetaileEntity routeDetaileEntity;

    /**
     * Used to read the stored login, build the HTTP helper and show toasts.
     */
    private Context context;

    public CallCarUtils(Context context, CarEstimatedCallback carEstimatedCallback, RouteDetaileEntity routeDetaile) {
        this.context = context;
        this.routeDetaileEntity = routeDetaile;
        this.carEstimatedCallback = carEstimatedCallback;
    }

    /**
     * 获取预估价接口方法
     */
    public void getEstimated(String strCity, String strSlat, String strSlon, String strElat
            , String strElon, String strTime) {
        // The phone, enterprise id and access token are all read from the login saved in shared
        // preferences.
        final LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(context);

        final EstimatedRequestEntity entity = new EstimatedRequestEntity();
        // The start and end coordinates and the time are passed through as strings, without
        // parsing or validation.
        entity.setCity(strCity);
        entity.setFlat(strSlat);
        entity.setFlng(strSlon);
        entity.setTlat(strElat);
        entity.setTlng(strElon);
        entity.setStart_time(strTime);
        entity.setCar_type_code("");
        entity.setUser_phone(userInfo.getUserInfo().getPhone());
        entity.setEnt_id(userInfo.getUserInfo().getEntId());
        entity.setCall_car_model(routeDetaileEntity.getCallCarModel());
        entity.setInner_car_model(routeDetaileEntity.getInnerCarModel());
        Gson gson = new Gson();
        try {
            LogUtils.d("获取预估价请求数据:" + gson.toJson(entity));
            Map<String, String> mMapHeader = new HashMap<>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            // Creating the string entity can throw UnsupportedEncodingException. The catch below
            // only prints it, so in that case no request is sent and the callback is never
            // invoked.
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);

            HttpUtils http = new HttpUtilsHelper(context, "", false);
            // Sets a 10000 ms timeout and a retry count of 3 before the request ends in onFailure.
            http.configTimeout(10000);
            http.configRequestRetryCount(3);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.YD_ESTIMATED)
                    , baseReqParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.d("请求结果:" + responseInfo.result);
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            List<CarTypeEntity> mListCarType = new ArrayList<>();
                            YdEstimatedEntity ydEstimatedEntity = gson.fromJson(responseInfo.result, YdEstimatedEntity.class);
                            if (ydEstimatedEntity != null) {
                                // The code is compared as the string "200"; any other code goes to
                                // the empty-list branch below.
                                if (ydEstimatedEntity.getCode().equals("200")) {
                                    // Sorts ascending by total_fee parsed as a float, so fees
                                    // "35.5", "18" and "22.0" end up ordered 18, 22.0, 35.5. A fee
                                    // that is not a number makes parseFloat throw inside
                                    // onSuccess.
                                    Collections.sort(ydEstimatedEntity.getResult(), new Comparator<YdEstimatedEntity.ResultEntity>() {
                                        @Override
                                        public int compare(YdEstimatedEntity.ResultEntity ydCarTypeEntity, YdEstimatedEntity.ResultEntity t1) {
                                            return Float.compare(Float.parseFloat(ydCarTypeEntity.getTotal_fee()), Float.parseFloat(t1.getTotal_fee()));
                                        }
                                    });
                                    for (int i = 0; i < ydEstimatedEntity.getResult().size(); i++) {
                                        CarTypeEntity CarTypeEntity = new CarTypeEntity();
                                        // Icons are picked by exact match on the car type name.
                                        // The three named types get their own drawable pairs, and
                                        // any other name gets the last pair.
                                        if (ydEstimatedEntity.getResult().get(i).getCar_type_name().equals("经济型")) {
                                            CarTypeEntity.setImgRes(R.drawable.jingjiche_n);
                                            CarTypeEntity.setUnSelImgRes(R.drawable.jingjixing_s);
                                        } else if (ydEstimatedEntity.getResult().get(i).getCar_type_name().equals("舒适型")) {
                                            CarTypeEntity.setImgRes(R.drawable.shushiche_n);
                                            CarTypeEntity.setUnSelImgRes(R.drawable.shushixing_s);
                                        } else if (ydEstimatedEntity.getResult().get(i).getCar_type_name().equals("豪华型")) {
                                            CarTypeEntity.setImgRes(R.drawable.haohuache_n);
                                            CarTypeEntity.setUnSelImgRes(R.drawable.haohuaxing_s);
                                        } else {
                                            CarTypeEntity.setImgRes(R.drawable.shangwuche_n);
                                            CarTypeEntity.setUnSelImgRes(R.drawable.shangwuxing_s);
                                        }
                                        CarTypeEntity.setCarName(ydEstimatedEntity.getResult().get(i).getCar_type_name());
                                        String strEstPrice = ydEstimatedEntity.getResult().get(i).getTotal_fee();
                                        // Drops the fractional part without rounding: "23.8"
                                        // becomes "23", while "40" has no dot and is kept as is.
                                        if (strEstPrice.contains("."))
                                            strEstPrice = strEstPrice.substring(0, strEstPrice.indexOf("."));
                                        CarTypeEntity.setEstimatePrice(strEstPrice);
                                        CarTypeEntity.setCarType(ydEstimatedEntity.getResult().get(i).getCar_type_code());
                                        mListCarType.add(CarTypeEntity);
                                    }
                                    // The display list and then getResult(), read after the sort
                                    // call, are delivered in that order.
                                    carEstimatedCallback.estimatedPrice(mListCarType);
                                    carEstimatedCallback.estimatedPriceDetail(ydEstimatedEntity.getResult());
                                } else {
                                    // A non-200 code reports empty lists rather than null, unlike
                                    // the unparseable-response case below.
                                    carEstimatedCallback.estimatedPrice(new ArrayList<CarTypeEntity>());
                                    carEstimatedCallback.estimatedPriceDetail(new ArrayList<YdEstimatedEntity.ResultEntity>());
                                }
                            } else {
                                // Both branches show a toast and report null to both callback
                                // methods; they differ only in the message text.
                                if (null != responseInfo) {
                                    ToastHelper.showToast(context, "获取预估价格失败");
                                    carEstimatedCallback.estimatedPrice(null);
                                    carEstimatedCallback.estimatedPriceDetail(null);
                                } else {
                                    ToastHelper.showToast(context, "请求返回数据失败");
                                    carEstimatedCallback.estimatedPrice(null);
                                    carEstimatedCallback.estimatedPriceDetail(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // On transport failure only estimatedPrice is told null;
                            // estimatedPriceDetail is not called.
                            ToastHelper.showToast(context, "获取预估价格失败");
                            carEstimatedCallback.estimatedPrice(null);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

}
