/*
 * Adapts a Retrofit callback to the common CallBack interface. It can show a loading dialog from
 * construction until a response or failure arrives. When a BaseResult message reports a
 * forced-offline notice or an expired login, it sends the user to login.
 */
package com.pelveria.utils;

import android.content.Context;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.interfaces.CallBack;
import cmp.com.common.views.LoadingDailog;

import com.pelveria.helper.NaviLoginHelper;
import com.lidroid.xutils.util.LogUtils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * @apiNote 异步请求回调接口
 */
public class RetrofitCallBack<T> implements Callback<T> {

    private CallBack<T> callBack;
    private LoadingDailog loadingDailog = null;
    private Context context;

    /**
     * The dialog appears as soon as this object is built, so build it just before enqueuing the
     * request.
     */
    public RetrofitCallBack(Context context, CallBack<T> callBack){
        this.callBack = callBack;
        this.context = context;
        loadingDailog=new LoadingDailog(context);
        loadingDailog.ShowDialog();
    }

    /**
     * Without a context, loadingDailog stays null and every dismiss is skipped.
     */
    public RetrofitCallBack(CallBack<T> callBack){
        this.callBack=callBack;
    }

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        try{
            LogUtils.d("请求错误结果:" + response.errorBody());
            if(response.body() instanceof BaseResult && ((BaseResult)response.body()).getMsg()!=null){
                // A body that is not a BaseResult, or has a null message, skips the login check;
                // callBack is still called below.
                BaseResult baseResult=(BaseResult)response.body();
                LogUtils.e(baseResult.getMsg());
                if(baseResult.getMsg().contains("下线通知") || baseResult.getMsg().contains("登录已失效")){
                    NaviLoginHelper.naviLogin(context);
                }
            }
            // Runs after any login redirect, so the caller still gets the response. If it throws,
            // the catch only logs and dismisses the dialog.
            callBack.onResponse(response);
            if(loadingDailog!=null){
                loadingDailog.DismissDialog();
            }
        }catch(Exception e){
            LogUtils.d("结果异常:" + e.getMessage());
            if(loadingDailog!=null){
                loadingDailog.DismissDialog();
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        LogUtils.d("网络请求异常:" + t.toString());
        callBack.onFailure(t);
        if(loadingDailog!=null){
            loadingDailog.DismissDialog();
        }
    }
}
