/*
 * Fetches the user's profile by user id and enterprise id and reports it through ILoginCallBack.
 * The request runs on a new thread and its result is observed on the main thread, with no loading
 * dialog. A transport error or a response that SuccessHelper rejects shows a toast and sends the
 * user back to login, and the callback is not called.
 */
package com.pelveria.net;

import android.content.Context;

import cmp.com.common.helper.ToastHelper;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.GetUserInfoEntity;
import com.pelveria.entity.GetUserInfoReqEntity;
import com.pelveria.helper.NaviLoginHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.ILoginCallBack;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取用户信息
 */
public class GetUserInfoImpl {

    private Context context;
    private ILoginCallBack iLoginCallBack;

    public GetUserInfoImpl(Context context, ILoginCallBack iLoginCallBack) {
        this.context = context;
        this.iLoginCallBack = iLoginCallBack;
    }

    /**
     * 获取用户信息
     *
     * @param userId
     * @param entId
     */
    public void getUserInfo(String userId, String entId) {
        GetUserInfoReqEntity getUserInfoReqEntity = new GetUserInfoReqEntity();
        getUserInfoReqEntity.setId(userId);
        getUserInfoReqEntity.setEntId(entId);
        API.GetUserInfoService getUserInfoService = CmpApplication.getInstence().createApi(API.GetUserInfoService.class);
        Observable<GetUserInfoEntity> getUserInfoEntityObservable = getUserInfoService.getUserInfo(getUserInfoReqEntity);
        getUserInfoEntityObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<GetUserInfoEntity>(context ,false) {
                    @Override
                    public void error() {
                        // After a transport error the user is sent to login rather than left on
                        // the current screen.
                        ToastHelper.showToast(context, "更新用户信息失败");
                        NaviLoginHelper.naviLogin(context);
                    }

                    @Override
                    public void next(GetUserInfoEntity getUserInfoEntity) {
                        if (SuccessHelper.success(getUserInfoEntity)) {
                            // Only a response that SuccessHelper accepts reaches onLogin, and
                            // onLogin receives the result part, not the whole entity.
                            iLoginCallBack.onLogin(getUserInfoEntity.getResult());
                        } else {
                            ToastHelper.showToast(context, getUserInfoEntity.getMsg());
                            NaviLoginHelper.naviLogin(context);
                        }
                    }
                });
    }
}
