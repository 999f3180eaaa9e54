/*
 * Static helpers for the invoice endpoints: one queries invoices for an enterprise id, the other
 * submits an invoice request. Both get an API proxy from the application's createApi and subscribe
 * the caller's Subscriber. The call runs on a new thread and delivers on the Android main thread,
 * so the Subscriber may touch UI.
 */
package com.pelveria.service;

import cmp.com.common.entity.BaseResult;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.QueryInvoiceReqEntity;
import com.pelveria.entity.QueryInvoiceResEntity;
import com.pelveria.entity.SubmitInvoiceReqEntity;
import com.pelveria.net.API;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvoiceService {

    /**
     * Wraps entId in a QueryInvoiceReqEntity before the call. The raw Subscriber receives a
     * QueryInvoiceResEntity.
     */
    public static void loadInvoiceData(String entId,Subscriber subscriber) {

        QueryInvoiceReqEntity queryInvoiceReqEntity=new QueryInvoiceReqEntity();
        queryInvoiceReqEntity.setEntId(entId);
        API.QueryInvoiceService queryInvoiceService=CmpApplication.getInstence().createApi(API.QueryInvoiceService.class);
        Observable<QueryInvoiceResEntity> observable=queryInvoiceService.queryInvoiceList(queryInvoiceReqEntity);
        // Schedulers.newThread starts a fresh thread for each subscription. Nothing caches or
        // shares the observable.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The caller builds the whole request entity. The raw Subscriber receives a BaseResult.
     */
    public static void submitInvoiceData(SubmitInvoiceReqEntity submitInvoiceReqEntity,Subscriber subscriber) {
        API.SubmitInvoiceService submitInvoiceService=CmpApplication.getInstence().createApi(API.SubmitInvoiceService.class);
        Observable<BaseResult> observable=submitInvoiceService.submitInvoice(submitInvoiceReqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
