/*
 * Three static methods each make an API proxy through the application, pass the caller's request
 * entity to one endpoint, and subscribe the caller's Subscriber. The request runs on a new thread
 * and results are delivered on the Android main thread. The class holds no state, and results and
 * errors reach only the given subscriber.
 */
package com.pelveria.service;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.QueryEntResEntity;
import com.pelveria.entity.VerifySmsCodeReqEntity;
import com.pelveria.net.API;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户登录类
 */
public class UserLoginService {

    /**
     * 查询用户对应的企业信息
     *
     * @param verifySmsCodeReqEntity
     * @param subscriber
     */
    public static void queryEntService(VerifySmsCodeReqEntity verifySmsCodeReqEntity, Subscriber subscriber) {

        // The enterprise query returns a QueryEntResEntity to the subscriber.
        API.QueryEntByUserService queryEntByUserService = CmpApplication.getInstence().createApi(API.QueryEntByUserService.class);
        Observable<QueryEntResEntity> observable = queryEntByUserService.queryEntByUser(verifySmsCodeReqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    /**
     * 查询用户所管辖的所有企业信息
     *
     * @param verifySmsCodeReqEntity
     * @param subscriber
     */
    public static void queryEntListService(VerifySmsCodeReqEntity verifySmsCodeReqEntity, Subscriber subscriber) {

        API.QueryEntListByUserService queryEntByUserService = CmpApplication.getInstence().createApi(API.QueryEntListByUserService.class);
        // The list query yields the same QueryEntResEntity type as the single-enterprise query.
        Observable<QueryEntResEntity> observable = queryEntByUserService.queryEntListByUser(verifySmsCodeReqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    /**
     * login
     *
     * @param verifySmsCodeReqEntity 用户登陆信息
     * @param subscriber             服务回调
     */
    public static void loginService(VerifySmsCodeReqEntity verifySmsCodeReqEntity, Subscriber subscriber) {

        // Subscriber is a raw type, so nothing checks at compile time that it expects a
        // LoginResultEntity.
        API.LoginService checkCodeService = CmpApplication.getInstence().createApi(API.LoginService.class);
        Observable<LoginResultEntity> observable = checkCodeService.login(verifySmsCodeReqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }
}
