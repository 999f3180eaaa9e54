/*
 * Sends self-drive and car-finance requests to the server as RxJava observables. Each public
 * method passes its entity to a private helper, which builds an API interface through
 * CmpApplication and calls one endpoint. The helper runs the call on a new thread and delivers the
 * result to the caller's Subscriber on the Android main thread. Nothing is returned, so a caller
 * cancels by unsubscribing the Subscriber it passed, which is itself a Subscription.
 */
package com.pelveria.service;

import cmp.com.common.entity.BaseResult;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.CheckSelfDriverServiceOrderEntity;
import com.pelveria.entity.CheckSelfDriverServiceOrderResult;
import com.pelveria.net.API;
import com.pelveria.ui.activity.car_financial.entity.ApplyEntity;
import com.pelveria.ui.activity.car_financial.entity.ApplyResult;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateEntity;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
import com.pelveria.ui.activity.self_drive.entities.OverdraftEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarCallCarEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarCallCarResult;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarEstimateEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarEstimateResult;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarTypeEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarTypeResult;
import com.pelveria.ui.activity.self_drive.entities.SelfFinishRouteEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfFinishRouteResult;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelfCallCarService {


    /**
     * Subscriber is a raw type, so nothing ties it to the result type, and the caller must expect
     * a SelfDriveCarTypeResult.
     */
    public static void getSelfDriveCarType(SelfDriveCarTypeEntity entity,Subscriber subscriber){
        handleRuleAction(entity,subscriber);
    }

    private static void handleRuleAction(SelfDriveCarTypeEntity entity,Subscriber subscriber){

        final API.SelfDriveCarInfoService Service = CmpApplication.getInstence().createApi(API.SelfDriveCarInfoService.class);
        Observable<SelfDriveCarTypeResult> Observer = Service.getSelfDriveCarInfo(entity);

        // newThread starts a fresh thread for each call. observeOn moves onNext, onError and
        // onCompleted to the main thread, so the subscriber may touch views directly.
        Observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }



    /**
     * Calls getDriveEstimate, and the subscriber receives a SelfDriveCarEstimateResult.
     */
    public static void getSelfDriveCarEstimate(SelfDriveCarEstimateEntity entity,Subscriber subscriber){
        handleEstimateAction(entity,subscriber);
    }

    private static void handleEstimateAction(SelfDriveCarEstimateEntity entity,Subscriber subscriber){

        final API.SelfDriveEstimateService Service = CmpApplication.getInstence().createApi(API.SelfDriveEstimateService.class);
        Observable<SelfDriveCarEstimateResult> Observer = Service.getDriveEstimate(entity);

        Observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Calls applyOutCall, and the subscriber receives a SelfDriveCarCallCarResult.
     */
    public static void commitApplyOut(SelfDriveCarCallCarEntity entity,Subscriber subscriber){
        handleCommitApplyAction(entity,subscriber);
    }


    private static void handleCommitApplyAction(SelfDriveCarCallCarEntity entity,Subscriber subscriber){

        final API.SelfDriveApplyService Service = CmpApplication.getInstence().createApi(API.SelfDriveApplyService.class);
        Observable<SelfDriveCarCallCarResult> Observer = Service.applyOutCall(entity);

        Observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Calls finishRoute, and the subscriber receives a SelfFinishRouteResult.
     */
    public static void finishRoute(SelfFinishRouteEntity entity,Subscriber subscriber){
        handleFinishRoute(entity,subscriber);
    }


    private static void handleFinishRoute(SelfFinishRouteEntity entity,Subscriber subscriber){

        final API.SelfDriveFinishRouteService selfDriveFinishRoute = CmpApplication.getInstence().createApi(API.SelfDriveFinishRouteService.class);
        Observable<SelfFinishRouteResult> Observer = selfDriveFinishRoute.finishRoute(entity);

        Observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Calls the overdraft endpoint, and the subscriber receives a plain BaseResult with no
     * subtype.
     */
    public static void preventOverdraft(OverdraftEntity entity,Subscriber subscriber){
        handlePreventOverdraft(entity,subscriber);
    }


    private static void handlePreventOverdraft(OverdraftEntity entity,Subscriber subscriber){

        final API.PreventOverdraftService overdraft = CmpApplication.getInstence().createApi(API.PreventOverdraftService.class);
        Observable<BaseResult> Observer = overdraft.overdraft(entity);

        Observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }



    /**
     * Calls checkSelfOrder, and the subscriber receives a CheckSelfDriverServiceOrderResult.
     */
    public static void checkSelfDriverServiceOrder(CheckSelfDriverServiceOrderEntity entity,Subscriber subscriber){
        handleCheckServiceOrder(entity,subscriber);
    }


    private static void handleCheckServiceOrder(CheckSelfDriverServiceOrderEntity entity,Subscriber subscriber){

        final API.CheckSelfSeervceOrderService checkSelfSeervceOrderService = CmpApplication.getInstence().createApi(API.CheckSelfSeervceOrderService.class);
        Observable<CheckSelfDriverServiceOrderResult> Observer = checkSelfSeervceOrderService.checkSelfOrder(entity);

        Observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the ApplyEntity through toCommit, and the subscriber receives an ApplyResult.
     */
    public static void checkFinancialService(ApplyEntity entity,Subscriber subscriber){
        handleFinancialCommit(entity,subscriber);
    }


    private static void handleFinancialCommit(ApplyEntity entity,Subscriber subscriber){
        // The two finance calls build their API with createFinancialApi, while every other call
        // here uses createApi.
        final API.FinancialCommitOrApply checkSelfSeervceOrderService = CmpApplication.getInstence().createFinancialApi(API.FinancialCommitOrApply.class);
        Observable<ApplyResult> Observer = checkSelfSeervceOrderService.toCommit(entity);
        Observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Calls searchState, and the subscriber receives a SearchCommitStateResult.
     */
    public static void searchCommitStateService(SearchCommitStateEntity entity,Subscriber subscriber){
        handleSearchCommit(entity,subscriber);
    }

    private static void handleSearchCommit(SearchCommitStateEntity entity,Subscriber subscriber){
        final API.SearchCommitState checkSelfSeervceOrderService = CmpApplication.getInstence().createFinancialApi(API.SearchCommitState.class);
        Observable<SearchCommitStateResult> Observer = checkSelfSeervceOrderService.searchState(entity);
        Observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
