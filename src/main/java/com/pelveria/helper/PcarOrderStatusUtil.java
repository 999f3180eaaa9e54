/*
 * Fetches order status for the logged-in user and hands the answer to a callback supplied by the
 * caller. setOrderStatusCallback must be called before loadData's response arrives, since
 * onSuccess calls the callback without a null check. loadData posts the user and enterprise ids as
 * JSON with the access token as a header. On success it parses the reply as OrderStateHome and
 * either forwards it or shows the server's message.
 */
package com.pelveria.helper;

import android.content.Context;

import cmp.com.common.helper.StringEntityHelper;

import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.OrderStateHome;
import com.pelveria.entity.PcarOrderStateEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;

public class PcarOrderStatusUtil {

	private OrderStatusCallback orderStatusCallback;

	public void setOrderStatusCallback(OrderStatusCallback orderStatusCallback) {
		this.orderStatusCallback = orderStatusCallback;
	}

	public void loadData(final Context context) {
		LoginResultEntity.ResultEntity result = SharePreferenceHelper
				.GetLoginUserInfo(context);
		PcarOrderStateEntity entity = new PcarOrderStateEntity();
		// With no stored login info no request is sent and the callback is never called.
		if (result != null) {
			entity.setUser_id(result.getUserInfo().getUserId());
			entity.setEnt_id(result.getUserInfo().getEntId());
			Gson gson = new Gson();
			LogUtils.d("请求数据：" + gson.toJson(entity));
			try {
				HashMap<String, String> headers = new HashMap<String, String>();
				// The token travels as an accessToken header, not in the JSON body.
				headers.put("accessToken", result.getAccessToken());
				StringEntity stringEntity = StringEntityHelper
						.CreateStringEntity(gson.toJson(entity));
				RequestParams requestParams = new BaseReqParams(headers,
						stringEntity);

				HttpUtilsHelper httpUtilsHelper = new HttpUtilsHelper(context,
						"正在加载...", true);
				httpUtilsHelper.send(HttpRequest.HttpMethod.POST,
						CommonVariables.CreateApi(CommonVariables.ORDERSTATE_HOME),
						requestParams, new RequestCallBack<String>() {

							@Override
							public void onStart() {
								LogUtils.d("开始信息:开始上传...");
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								LogUtils.d("成功信息:" + responseInfo.result);
								// serializeNulls affects only writing JSON, so parsing here
								// behaves as with a plain Gson.
								Gson gson = new GsonBuilder().serializeNulls()
										.create();
								OrderStateHome result = gson.fromJson(
										responseInfo.result,
										OrderStateHome.class);
								// Any code other than "200", including a missing one, shows the
								// server msg in a dialog and skips the callback.
								if (result.getCode() != null
										&& result.getCode().equals("200")) {
									// Only a count of "-1" passes the result entity on; any other
									// count, e.g. "3", reaches the callback with a null entity, so
									// callers must handle null.
									if (result.getCount().equals("-1")) {
										orderStatusCallback.orderStatus(
												result.getCount(),
												result.getResult());
									} else {
										orderStatusCallback.orderStatus(
												result.getCount(), null);
									}
								} else {
									DialogHelper.Alert(context, result.getMsg());
								}
							}

							@Override
							public void onFailure(HttpException e, String s) {
								// Network failures are only logged; neither the callback nor a
								// dialog is triggered, so the caller gets no signal.
								LogUtils.d("异常信息:" + s);
							}
						});

			} catch (UnsupportedEncodingException e) {
				// Thrown while building the request body, before send, so no request goes out.
				LogUtils.d("异常信息:" + (e != null ? e.getMessage() : ""));
			}
		}
	}

	public interface OrderStatusCallback {
		void orderStatus(String count, OrderStateHome.ResultEntity entity);
	}

}
