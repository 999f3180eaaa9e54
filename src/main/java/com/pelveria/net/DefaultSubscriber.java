/*
 * Base RxJava subscriber that wraps each request with timing logs and an optional loading dialog,
 * then hands results to the subclass. onStart shows the dialog, onCompleted and onError dismiss
 * it, and onError then calls error(). onNext checks the message for logout text before passing the
 * item to next. Whether a dialog exists depends on the constructor used.
 */
package com.pelveria.net;

import android.content.Context;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.views.LoadingDailog;

import com.pelveria.helper.NaviLoginHelper;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;

/**
 * 默认的subscriber，友好的处理错误
 */
public abstract class DefaultSubscriber<T> extends Subscriber<T> {

    private Context context;
    private LoadingDailog loadingDailog = null;

    /**
     * Leaves both context and dialog null, so no dialog is shown and the logout redirect receives
     * a null context.
     */
    public DefaultSubscriber() {
    }

    public DefaultSubscriber(Context context) {

        this.context = context;
        loadingDailog = new LoadingDailog(context);
    }

    /**
     * With isShow false no dialog is created, and the show and dismiss calls do nothing.
     */
    public DefaultSubscriber(Context context, boolean isShow) {
        this.context = context;
        if (isShow) {
            loadingDailog = new LoadingDailog(context);
        }
    }

    /**
     * Subscriber抽象方法，子类必需实现，主要处理返回结果
     */
    public abstract void next(T t);

    /**
     * Subscriber抽象方法，子类必需实现，主要处理接口调用失败的情况
     */
    public abstract void error();

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d("~~~~~~~~~~~~~~请求开始");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        System.out.println("请求开始时间：" + simpleDateFormat.format(new Date()));
        if (loadingDailog != null) {
            loadingDailog.ShowDialog();
        }
    }

    @Override
    public void onCompleted() {
        LogUtils.d("~~~~~~~~~~~~~~请求结束");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        System.out.println("请求完成返回时间：" + simpleDateFormat.format(new Date()));
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        System.out.println("请求失败返回时间：" + simpleDateFormat.format(new Date()));
        LogUtils.d("~~~~~~~~~~~~~~请求错误日志:" + e.getMessage());
        dismissDialog();
        error();
    }

    @Override
    public void onNext(T t) {
        // Items of the raw response body class pass through unchecked. Any other item is cast to
        // BaseResult, so T must extend it or the cast throws ClassCastException.
        if (!t.getClass().getName().equals("retrofit.OkHttpCall$ExceptionCatchingRequestBody")) {
            BaseResult baseResult = (BaseResult) t;
            if (baseResult.getMsg() != null && (baseResult.getMsg().contains("下线通知") || baseResult.getMsg().contains("登录已失效"))) {
                // A message containing either logout phrase sends the user to login, but next
                // still runs afterwards.
                NaviLoginHelper.naviLogin(context);
            }
        }
        next(t);
    }

    public void dismissDialog() {
        if (loadingDailog != null)
            loadingDailog.DismissDialog();
    }


}
