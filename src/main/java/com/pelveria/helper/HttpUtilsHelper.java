/*
 * Wraps xUtils HttpUtils.send so every request shows a shared loading dialog while it runs and
 * logs timestamps at each stage. A successful String response that mentions an offline notice or
 * an expired login sends the user to login before the caller's callback runs. The dialog is
 * dismissed in finally blocks on success and failure. If send itself throws, the error is shown in
 * an alert when the context is a live Activity, and null is returned.
 */
package com.pelveria.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import cmp.com.common.views.LoadingDailog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 网络请求帮助类
 * 
 */
public class HttpUtilsHelper extends HttpUtils {

	/**
	 * One dialog per helper instance; concurrent sends through the same instance share it.
	 */
	private  LoadingDailog loadingDailog = null;
	private Context context;
	private boolean showDailog = true;// 是否显示等待

	/**
	 * 网络请求
	 * 
	 * @param context
	 *            上下文
	 * @param loadTxt
	 *            加载内容
	 */
	public HttpUtilsHelper(Context context, String loadTxt) {
		this.context = context;
		loadingDailog = new LoadingDailog(context);
	}

	/**
	 * 网络请求
	 * 
	 * @param context
	 *            上下文
	 * @param loadTxt
	 *            加载内容
	 * @param showDailog
	 *            是否显示等待
	 */
	public HttpUtilsHelper(Context context, String loadTxt, boolean showDailog) {
		this.context = context;
		loadingDailog = new LoadingDailog(context);
		this.showDailog = showDailog;
	}

	/**
	 * 网络请求
	 *
	 * @param context
	 *            上下文
	 */
	public HttpUtilsHelper(Context context) {
		// Uses the default loading text, and showDailog stays true.
		this(context, "正在加载...");
	}

	@Override
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
			RequestParams params, final RequestCallBack<T> callBack) {
		HttpHandler<T> httpHandler = null;
		// The wrapper adds dialog and session handling around the caller's callback and forwards
		// each event to it.
		RequestCallBack<T> imWebRequestCallBack = new RequestCallBack<T>() {


			@Override
			public void onStart() {
				SimpleDateFormat formatter   =   new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss:SSS");
                java.util.Date date= new Date();
				System.out.println("请求开始时间："+formatter.format(date));
				if (showDailog){
					loadingDailog.ShowDialog();
				}
				// The caller's onStart runs after the dialog is shown.
				callBack.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				callBack.onLoading(total, current, isUploading);
				SimpleDateFormat formatter   =   new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss:SSS");
				java.util.Date date= new Date();
				System.out.println("请求加载中时间："+formatter.format(date));
			}

			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(ResponseInfo<T> responseInfo) {
				SimpleDateFormat formatter   =   new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss:SSS");
				java.util.Date date= new Date();
				System.out.println("请求成功时间："+formatter.format(date));
				try {
					T result = responseInfo.result;

					// The result is read as a String to search for the two session-expiry phrases.
					String strResult = (String) result;

					if((!TextUtils.isEmpty(strResult)) && (strResult.contains("下线通知") || strResult.contains("登录已失效"))){
						// Login navigation runs first, and the caller's onSuccess still receives
						// the response afterwards.
						NaviLoginHelper.naviLogin(context);
					}
					
					callBack.onSuccess(responseInfo);
				} finally {
					// In a finally block, so the dialog closes even when the caller's onSuccess
					// throws.
					if (showDailog)
						loadingDailog.DismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d(msg);
				SimpleDateFormat formatter   =   new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss:SSS");
				java.util.Date date= new Date();
				System.out.println("请求失败时间："+formatter.format(date));
				try {
					callBack.onFailure(error, msg);
				} finally {
					// Dismisses the dialog even when the caller's onFailure throws.
					if (showDailog)
						loadingDailog.DismissDialog();
				}
			}

		};
		try {
			// The wrapped callback goes to the real send; the returned handler lets the caller
			// cancel the request.
			httpHandler = super.send(method, url, params, imWebRequestCallBack);
		} catch (Exception e) {
			e.printStackTrace();
			// Only a running Activity can show the dialog; services pass their own context.
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				new AlertDialog.Builder(context).setMessage("接口调用异常："+e.getMessage()).setPositiveButton("确定", null).show();
			}

		}

		// Null when super.send threw.
		return httpHandler;
	}

}
