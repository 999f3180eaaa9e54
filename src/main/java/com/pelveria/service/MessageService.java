/*
 * A static helper that asks the server for unfinished orders. It calls the API proxy from the
 * application's createApi with the caller's request entity. The request runs on a new thread and
 * the caller's Subscriber receives the result on the Android main thread.
 */
package com.pelveria.service;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.UnFinishedOrderReqEntity;
import com.pelveria.entity.UnFinishedOrderResEntity;
import com.pelveria.net.API;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageService {


    /**
     * The caller builds the request entity. The raw Subscriber receives an
     * UnFinishedOrderResEntity.
     */
    public static void fetchMsgData(UnFinishedOrderReqEntity unFinishedOrderReqEntity,Subscriber subscriber) {

        API.UnFinishedOrderService unFinishedOrderService=CmpApplication.getInstence().createApi(API.UnFinishedOrderService.class);
         Observable<UnFinishedOrderResEntity> observable=unFinishedOrderService.fetchUnFinishedOrder(unFinishedOrderReqEntity);
         observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
