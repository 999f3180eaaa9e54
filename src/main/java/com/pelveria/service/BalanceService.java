package com.pelveria.service;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.BalanceReqEntity;
import com.pelveria.entity.BalanceResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.net.API;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceService{

    /**
     * Needs a logged-in user in shared preferences, because the stored user info is read without a
     * null check. The stored enterprise ID is the only field sent, and the response arrives on the
     * main thread.
     */
    public static void getBalance(Subscriber subscriber) throws Exception {

        UserInfoEntity userInfoEntity=SharePreferenceHelper.GetLoginUserInfo(CmpApplication.getInstence().getApplicationContext()).getUserInfo();
        BalanceReqEntity balanceReqEntity=new BalanceReqEntity();
        balanceReqEntity.setEntId(userInfoEntity.getEntId());
        API.BalanceService balanceService = CmpApplication.getInstence().createApi(API.BalanceService.class);
        Observable<BalanceResEntity> observable = balanceService.getBalance(balanceReqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);

    }
}
