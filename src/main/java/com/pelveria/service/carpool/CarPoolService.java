/*
 * Static wrappers for carpool server endpoints. Each non-empty method makes an API proxy through
 * the application, sends one request entity, and subscribes the caller's raw Subscriber with the
 * work on a new thread and delivery on the main thread. Most methods pass on the caller's entity
 * unchanged; CpMineInfoService builds its request from the stored login user, and
 * CpBeGoodAtService sends a freshly constructed entity. No state is kept between calls. Because
 * the Subscription from subscribe is discarded, a caller cancels by unsubscribing the Subscriber
 * it passed in.
 */
package com.pelveria.service.carpool;

import android.content.Context;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.entity.carpool.CpBeGoodAtReqEntity;
import com.pelveria.entity.carpool.CpBeGoodAtResEntity;
import com.pelveria.entity.carpool.CpCouponReqEntity;
import com.pelveria.entity.carpool.CpCouponResEntity;
import com.pelveria.entity.carpool.CpIndexDemandReqEntity;
import com.pelveria.entity.carpool.CpIndexDemandResEntity;
import com.pelveria.entity.carpool.CpMineInfoReqEntity;
import com.pelveria.entity.carpool.CpMineInfoResEntity;
import com.pelveria.entity.carpool.CpPsgPublishRouteReqEntity;
import com.pelveria.entity.carpool.CpPsgPublishRouteResEntity;
import com.pelveria.entity.carpool.PsgDemandOrderListReqEntity;
import com.pelveria.entity.carpool.PsgDemandOrderListResEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.net.API;
import com.pelveria.ui.activity.carpool.entities.CPGetBaseParamsEntity;
import com.pelveria.ui.activity.carpool.entities.CPGetBaseParamsResult;
import com.pelveria.ui.activity.carpool.entities.CarPoolIndexSearchEntity;
import com.pelveria.ui.activity.carpool.entities.CarPoolIndexSearchResult;
import com.pelveria.ui.activity.carpool.entities.LatestOrderInfoEntity;
import com.pelveria.ui.activity.carpool.entities.LatestOrderInfoResult;
import com.pelveria.ui.activity.carpool.entities.OwnerOrderResult;
import com.pelveria.ui.activity.carpool.entities.SearchOwnerStateEntity;
import com.pelveria.ui.activity.carpool.entities.SearchOwnerStateResult;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 拼车相关接口调用
 */
public class CarPoolService {

    /**
     * 个人信息.
     */
    public static void CpMineInfoService(Context context, Subscriber subscriber) {
        // The context is used only to read the stored login user from preferences.
        UserInfoEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(context).getUserInfo();
        CpMineInfoReqEntity cpMineInfoReqEntity = new CpMineInfoReqEntity();
        // The request carries the stored user's id and phone, and nothing from the caller.
        cpMineInfoReqEntity.setId(userInfoEntity.getUserId());
        cpMineInfoReqEntity.setUserPhone(userInfoEntity.getPhone());
        API.CpMineInfoService cpMineInfoService = CmpApplication.getInstence().createApi(API.CpMineInfoService.class);
        Observable<CpMineInfoResEntity> observable = cpMineInfoService.cpMineInfo(cpMineInfoReqEntity);
        // The result type is CpMineInfoResEntity, which the raw Subscriber must expect.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    /**
     * 个人拼车-个人信息
     *
     * @param subscriber
     */
    public static void CpPersonalInfoService(Subscriber subscriber) {

    }

    /**
     * 个人拼车-我的擅长
     *
     * @param subscriber
     */
    public static void CpBeGoodAtService(Subscriber subscriber) {
        API.CpBeGoodAtService cpBeGoodAtService = CmpApplication.getInstence().createApi(API.CpBeGoodAtService.class);
        // None of the entity's fields is set here, so the request carries only the values
        // CpBeGoodAtReqEntity starts with.
        CpBeGoodAtReqEntity cpBeGoodAtReqEntity = new CpBeGoodAtReqEntity();
        Observable<CpBeGoodAtResEntity> observable = cpBeGoodAtService.beGoodAtContent(cpBeGoodAtReqEntity);
        // The subscriber receives a CpBeGoodAtResEntity.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    /**
     * 车主认证服务
     *
     * @param subscriber
     */
    public static void CpOwnerAuthService(Subscriber subscriber) {

    }

    /**
     * 查询车主state
     *
     * @param subscriber
     */
    public static void CpOwnerAuthStatusService(SearchOwnerStateEntity searchOwnerStateEntity, Subscriber subscriber) {
        API.SearchCarOwnerCommitState searchOwnerState = CmpApplication.getInstence().createApi(API.SearchCarOwnerCommitState.class);
        // The status query yields a SearchOwnerStateResult; the local variable is an Observable
        // even though it is named Observer.
        Observable<SearchOwnerStateResult> Observer = searchOwnerState.searchOwnerState(searchOwnerStateEntity);
        Observer.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    /**
     * 订单列表
     *
     * @param reqEntity
     * @param subscriber
     */
    public static void CpPsgDemandOrderListService(PsgDemandOrderListReqEntity reqEntity, Subscriber subscriber) {
        API.DemandOrderListService demandOrderList = CmpApplication.getInstence().createApi(API.DemandOrderListService.class);
        // The caller's entity is sent as is, and the reply is a PsgDemandOrderListResEntity.
        Observable<PsgDemandOrderListResEntity> observable = demandOrderList.getPsgDemandOrderList(reqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    /**
     * 发布行程
     *
     * @param cpPsgPublishRouteReqEntity
     * @param subscriber
     */
    public static void CpPsgPublishRouteService(CpPsgPublishRouteReqEntity cpPsgPublishRouteReqEntity, Subscriber subscriber) {
        API.CpPsgPublishRouteService cpPsgPublishRouteService = CmpApplication.getInstence().createApi(API.CpPsgPublishRouteService.class);
        // The reply to publishing a route is a CpPsgPublishRouteResEntity.
        Observable<CpPsgPublishRouteResEntity> observable = cpPsgPublishRouteService.cpPsgPublishRoute(cpPsgPublishRouteReqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    /**
     * 获取基本参数调用接口
     *
     * @param cpPsgPublishRouteReqEntity
     * @param subscriber
     */
    public static void CpGetParamsService(CPGetBaseParamsEntity cpPsgPublishRouteReqEntity, Subscriber subscriber) {
        API.CarPoolBaseParamsServise cpPsgPublishRouteService = CmpApplication.getInstence().createApi(API.CarPoolBaseParamsServise.class);
        // The base-parameter query goes through a method named receivePassenger and yields a
        // CPGetBaseParamsResult.
        Observable<CPGetBaseParamsResult> observable = cpPsgPublishRouteService.receivePassenger(cpPsgPublishRouteReqEntity);
        observable.subscribeOn(Schedulers.newThread())   //请求资源放在新线程里执行
                .observeOn(AndroidSchedulers.mainThread())//请求回来的数据回到主线程
                .subscribe(subscriber);//执行对应的操作
    }

    /**
     * 首页乘客需求
     *
     * @param reqEntity
     */
    public static void CpIndexPsgDemandService(CpIndexDemandReqEntity reqEntity, Subscriber subscriber) {

        API.CpIndexDemandService demandService = CmpApplication.getInstence().createApi(API.CpIndexDemandService.class);
        // Passenger demand for the index page arrives as a CpIndexDemandResEntity.
        Observable<CpIndexDemandResEntity> observable = demandService.getServiceDemand(reqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    /**
     * 首页需要车主
     *
     * @param reqEntity
     * @param subscriber
     */
    public static void CpIndexDriverDemandService(CpIndexDemandReqEntity reqEntity, Subscriber subscriber) {
        API.CpIndexDriverDemandService demandService = CmpApplication.getInstence().createApi(API.CpIndexDriverDemandService.class);
        // This takes the same CpIndexDemandReqEntity as the passenger-demand call but returns an
        // OwnerOrderResult.
        Observable<OwnerOrderResult> observable = demandService.getDriverDemand(reqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    /**
     * 乘客入口-领取优惠券
     *
     * @param reqEntity
     */
    public static void CpGetCouponService(CpCouponReqEntity reqEntity, Subscriber subscriber) {

        API.CpPsgGetCouponService couponService = CmpApplication.getInstence().createApi(API.CpPsgGetCouponService.class);
        // Claiming a coupon yields a CpCouponResEntity.
        Observable<CpCouponResEntity> observable = couponService.cpPsgGetCoupon(reqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    /**
     * 搜索预估行程
     *
     * @param entity
     * @param subscriber
     */
    public static void CpGetMapLocationService(CarPoolIndexSearchEntity entity, Subscriber subscriber) {
        API.CarPoolSearchRoute carPoolSearchRoute = CmpApplication.getInstence().createApi(API.CarPoolSearchRoute.class);
        // The estimated-route search yields a CarPoolIndexSearchResult.
        Observable<CarPoolIndexSearchResult> observable = carPoolSearchRoute.searchRouteDate(entity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    /**
     * 搜索最近行程
     *
     * @param entity
     * @param subscriber
     */
    public static void CpGetLasterRouteService(LatestOrderInfoEntity entity, Subscriber subscriber) {
        API.CarPoolLatestOrderService carPoolIndexSearchEntity = CmpApplication.getInstence().createApi(API.CarPoolLatestOrderService.class);
        // The latest-order search yields a LatestOrderInfoResult.
        Observable<LatestOrderInfoResult> observable = carPoolIndexSearchEntity.searchLatestOrder(entity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }
}
