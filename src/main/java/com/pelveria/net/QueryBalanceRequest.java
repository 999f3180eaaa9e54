/*
 * Queries an enterprise's account balance and hands the full response to QueryBalanceCallback.
 * setQueryBalanceCallback must be called before queryBalance, because next reads the field when
 * the response arrives. The call runs on a new thread and is observed on the main thread, and
 * failures only show a toast.
 */
package com.pelveria.net;

import android.content.Context;

import cmp.com.common.helper.ToastHelper;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.BalanceQueryReqEntity;
import com.pelveria.entity.BalanceQueryResEntity;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.QueryBalanceCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查询余额
 */
public class QueryBalanceRequest {

    /**
     * Set only through the setter and read in next when a successful response arrives.
     */
    private QueryBalanceCallback queryBalanceCallback;

    public void setQueryBalanceCallback(QueryBalanceCallback queryBalanceCallback) {
        this.queryBalanceCallback = queryBalanceCallback;
    }

    /**
     * 查询余额
     *
     * @param context
     * @param entId
     */
    public void queryBalance(final Context context, String entId) {
        BalanceQueryReqEntity balanceQueryReqEntity = new BalanceQueryReqEntity();
        balanceQueryReqEntity.setEntId(entId);
        API.BalanceQueryService balanceQueryService = CmpApplication.getInstence().createApi(API.BalanceQueryService.class);
        Observable<BalanceQueryResEntity> balanceQueryResEntityObservable = balanceQueryService.queryBalanceService(balanceQueryReqEntity);
        balanceQueryResEntityObservable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<BalanceQueryResEntity>() {
                    @Override
                    public void error() {
                        ToastHelper.showToast(context, "获取余额失败");
                    }

                    @Override
                    public void next(BalanceQueryResEntity balanceQueryResEntity) {
                        if (SuccessHelper.success(balanceQueryResEntity)) {
                            queryBalanceCallback.getBalance(balanceQueryResEntity);
                        } else {
                            // An unsuccessful response shows its own message, and the callback is
                            // not called.
                            ToastHelper.showToast(context, balanceQueryResEntity.getMsg());
                        }
                    }
                });
    }
}
