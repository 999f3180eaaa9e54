/*
 * A static helper that asks the server for the price detail of one order. It wraps the order id in
 * a request entity and calls the API proxy from the application's createApi. The request runs on a
 * new thread and the caller's Subscriber receives the result on the Android main thread.
 */
package com.pelveria.service;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.PriceDetailReqEntity;
import com.pelveria.entity.PriceDetailResEntity;
import com.pelveria.net.API;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailService {

    /**
     * The raw Subscriber receives a PriceDetailResEntity. Each call builds a new proxy and a new
     * observable.
     */
    public static void priceDetailService(String orderId,Subscriber subscriber) {
        PriceDetailReqEntity priceDetailReqEntity =new PriceDetailReqEntity();
        priceDetailReqEntity.setOrderId(orderId);
        API.PriceDetailService priceDetailService= CmpApplication.getInstence().createApi(API.PriceDetailService.class);
        Observable<PriceDetailResEntity> observable=priceDetailService.getPriceDetail(priceDetailReqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
