/*
 * Declares the client side of the app's HTTP backend as Retrofit service interfaces, each nested
 * in the stateless holder class API and each with a single method. An implementation comes from
 * passing one interface to Retrofit.create, and that Retrofit instance sets the base URL, the
 * converter that turns request entities into the body, and the adapter that lets methods return an
 * RxJava Observable. Methods that return Call send nothing until execute or enqueue is called.
 * Methods that return Observable send one request per subscription. Many endpoints share request
 * or response entity classes, so a field change in one entity alters several requests or parsers
 * at once.
 */
package com.pelveria.net;

import cmp.com.common.entity.BaseResult;

import com.pelveria.entity.ActivateReqEntity;
import com.pelveria.entity.ActivateResEntity;
import com.pelveria.entity.AdImageEntity;
import com.pelveria.entity.AdImgReqEntity;
import com.pelveria.entity.AdRuleResEntity;
import com.pelveria.entity.AddBankCardEntity;
import com.pelveria.entity.AddPersonCarReqEntity;
import com.pelveria.entity.AddPersonCarResEntity;
import com.pelveria.entity.ApplyCityReqEntity;
import com.pelveria.entity.ApplyCityResEntity;
import com.pelveria.entity.ApplyUseReqEntity;
import com.pelveria.entity.AuthNameIsEntity;
import com.pelveria.entity.AuthNameResult;
import com.pelveria.entity.AuthNameStateResult;
import com.pelveria.entity.AuthRealNameEntity;
import com.pelveria.entity.BalanceQueryReqEntity;
import com.pelveria.entity.BalanceQueryResEntity;
import com.pelveria.entity.BalanceReqEntity;
import com.pelveria.entity.BalanceResEntity;
import com.pelveria.entity.BaseParamEntity;
import com.pelveria.entity.BindCardReqEntity;
import com.pelveria.entity.BindCardResEntity;
import com.pelveria.entity.CarPriceRuleReqEntity;
import com.pelveria.entity.CarPriceRuleResEntity;
import com.pelveria.entity.CheckCodeReqEntity;
import com.pelveria.entity.CheckCodeResEntity;
import com.pelveria.entity.CheckSelfDriverServiceOrderEntity;
import com.pelveria.entity.CheckSelfDriverServiceOrderResult;
import com.pelveria.entity.ChooseCarTypeEntity;
import com.pelveria.entity.ChooseCarTypeResult;
import com.pelveria.entity.CmpMessageReqEntity;
import com.pelveria.entity.CmpMessageResEntity;
import com.pelveria.entity.CommentEntity;
import com.pelveria.entity.DriverAccountReq;
import com.pelveria.entity.DriverAccountRes;
import com.pelveria.entity.FeedBackReqEntity;
import com.pelveria.entity.FeedBackResEntity;
import com.pelveria.entity.FixedInfoResEntity;
import com.pelveria.entity.GetUserInfoEntity;
import com.pelveria.entity.GetUserInfoReqEntity;
import com.pelveria.entity.HtApplyResEntity;
import com.pelveria.entity.LCityResEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.MessageListReqEntity;
import com.pelveria.entity.MessageListResEntity;
import com.pelveria.entity.PersonalCarInfoEntity;
import com.pelveria.entity.PersonalCarInfoResult;
import com.pelveria.entity.PersonalCarOrderEntity;
import com.pelveria.entity.PersonalCarOrderResult;
import com.pelveria.entity.PersonalOptionsEntity;
import com.pelveria.entity.Place_dataEntity;
import com.pelveria.entity.PrePayCardReqEntity;
import com.pelveria.entity.PrePayCardResEntity;
import com.pelveria.entity.PrepaidCardRecordRes;
import com.pelveria.entity.PrepaidCardReqEntity;
import com.pelveria.entity.PrepaidCardResEntity;
import com.pelveria.entity.PriceDetailReqEntity;
import com.pelveria.entity.PriceDetailResEntity;
import com.pelveria.entity.PushLocationListReqEntity;
import com.pelveria.entity.PushLocationReqEntity;
import com.pelveria.entity.PushLocationResEntity;
import com.pelveria.entity.QueryAllBankCardResult;
import com.pelveria.entity.QueryEntResEntity;
import com.pelveria.entity.QueryHomeAndComReqEntity;
import com.pelveria.entity.QueryHomeAndComResEntity;
import com.pelveria.entity.QueryInvoiceReqEntity;
import com.pelveria.entity.QueryInvoiceResEntity;
import com.pelveria.entity.ReChargeRecordReqEntity;
import com.pelveria.entity.ReChargeRecordResEntity;
import com.pelveria.entity.ReChargeReqEntity;
import com.pelveria.entity.ReChargeResEntity;
import com.pelveria.entity.RechargeLimitResEntity;
import com.pelveria.entity.RejectReqEntity;
import com.pelveria.entity.RejectResEntity;
import com.pelveria.entity.SbhSignReqEntity;
import com.pelveria.entity.SbhSignResEntity;
import com.pelveria.entity.SearchBankCardEntity;
import com.pelveria.entity.SubmitInvoiceReqEntity;
import com.pelveria.entity.UnFinishedOrderReqEntity;
import com.pelveria.entity.UnFinishedOrderResEntity;
import com.pelveria.entity.UpdateCarStatusEntity;
import com.pelveria.entity.UpdateUserInfoReqEntity;
import com.pelveria.entity.VerifySmsCodeReqEntity;
import com.pelveria.entity.VerifySmsCodeResEntity;
import com.pelveria.entity.WelAdRuleResEntity;
import com.pelveria.entity.WithDrawCashEntity;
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
import com.pelveria.ui.activity.car_financial.entity.ApplyEntity;
import com.pelveria.ui.activity.car_financial.entity.ApplyResult;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateEntity;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
import com.pelveria.ui.activity.carpool.entities.CPGetBaseParamsEntity;
import com.pelveria.ui.activity.carpool.entities.CPGetBaseParamsResult;
import com.pelveria.ui.activity.carpool.entities.CarOwnerOrderDetaileEntity;
import com.pelveria.ui.activity.carpool.entities.CarOwnerOrderDetaileResult;
import com.pelveria.ui.activity.carpool.entities.CarOwnerPleasePayEntity;
import com.pelveria.ui.activity.carpool.entities.CarOwnerUpdateStateEntity;
import com.pelveria.ui.activity.carpool.entities.CarPoolIndexSearchEntity;
import com.pelveria.ui.activity.carpool.entities.CarPoolIndexSearchResult;
import com.pelveria.ui.activity.carpool.entities.CpCommitAppraiseEntity;
import com.pelveria.ui.activity.carpool.entities.CpSaveDriverLocationEntity;
import com.pelveria.ui.activity.carpool.entities.CpSaveDriverLocationResult;
import com.pelveria.ui.activity.carpool.entities.LatestOrderInfoEntity;
import com.pelveria.ui.activity.carpool.entities.LatestOrderInfoResult;
import com.pelveria.ui.activity.carpool.entities.OwnerOrderEntity;
import com.pelveria.ui.activity.carpool.entities.OwnerOrderResult;
import com.pelveria.ui.activity.carpool.entities.PassengerCancleOrderEntity;
import com.pelveria.ui.activity.carpool.entities.PassengerComplainEntity;
import com.pelveria.ui.activity.carpool.entities.PassengerDriverAddressResult;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderEntity;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderPollingEntity;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderPollingResult;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderResult;
import com.pelveria.ui.activity.carpool.entities.ReceivePassengerEntity;
import com.pelveria.ui.activity.carpool.entities.ReceivePassengerResult;
import com.pelveria.ui.activity.carpool.entities.SearchOwnerStateEntity;
import com.pelveria.ui.activity.carpool.entities.SearchOwnerStateResult;
import com.pelveria.ui.activity.self_drive.entities.OverdraftEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarCallCarEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarCallCarResult;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarEstimateEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarEstimateResult;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarTypeEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarTypeResult;
import com.pelveria.ui.activity.self_drive.entities.SelfFinishRouteEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfFinishRouteResult;
import com.squareup.okhttp.ResponseBody;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Streaming;

import rx.Observable;

/**
 * Api
 */
public class API {

    /**
     * 注册
     */
    public interface VerifyUserService {
        /**
         * A Call object can be executed only once, so a retry needs clone() or a new call.
         * VerifySmsCodeReqEntity is also the body for both enterprise lookups and for login below,
         * so any field added to it is sent to all four endpoints.
         */
        @POST("user/register")
        Call<VerifySmsCodeResEntity> verifyUser(@Body VerifySmsCodeReqEntity vscre);
    }

    /*
     * email&电话登录 验证
     */
    public interface QueryEntListByUserService {
        /**
         * The Observable is cold: calling queryEntListByUser sends nothing until subscription, and
         * each new subscriber causes another POST with the same body.
         */
        @POST("user/queryEntListByUser")
        Observable<QueryEntResEntity> queryEntListByUser(@Body VerifySmsCodeReqEntity vscre);
    }

    /*
     * 电话登录 验证
     */
    public interface QueryEntByUserService {
        /**
         * This request differs from the list lookup above only by path. Both replies are decoded
         * into QueryEntResEntity, so that one class has to fit both server responses.
         */
        @POST("user/queryEntByUser")
        Observable<QueryEntResEntity> queryEntByUser(@Body VerifySmsCodeReqEntity vscre);
    }

    /**
     * 发送验证码
     */
    public interface CheckCodeService {
        /**
         * Because this returns a Call, a non-2xx status comes back as an unsuccessful Response
         * rather than an exception. The caller has to check isSuccessful itself.
         */
        @POST("user/sendSmsCode")
        Call<CheckCodeResEntity> getCheckCode(@Body CheckCodeReqEntity ccre);
    }

    /**
     * 登录
     */
    public interface LoginService {
        /**
         * Login sends the same request entity as registration, so the fields the server reads for
         * login have to be set on that shared class.
         */
        @POST("user/userLogin")
        Observable<LoginResultEntity> login(@Body VerifySmsCodeReqEntity vscre);
    }

    /**
     * 登录获取授信信息
     */
    public interface ApplyCreditService {
        /**
         * This uses the same ApplyUseReqEntity as the sxAuthentication call further down, but it
         * parses the reply as LoginResultEntity rather than the plain BaseResult.
         */
        @POST("user/registerUserSX")
        Call<LoginResultEntity> applyCredit(@Body ApplyUseReqEntity ac);
    }

    /**
     * 申请城市
     */
    public interface ApplyCity {
        /**
         * The same ApplyCityReqEntity is also posted to the city-location endpoint below. Each
         * endpoint decodes its reply into a different response class.
         */
        @POST("common/address/getSupportCity")
        Observable<ApplyCityResEntity> applyCity(@Body ApplyCityReqEntity acre);
    }

    /**
     * 定位城市
     */
    public interface LocationCity {
        /**
         * The request goes out on subscribe, not when getLcity is invoked, so holding the returned
         * Observable without subscribing sends nothing.
         */
        @POST("common/address/getCityLocation")
        Observable<LCityResEntity> getLcity(@Body ApplyCityReqEntity acre);
    }

    /**
     * 更新用户信息
     */
    public interface UpdateUserInfoService {
        /**
         * The reply is decoded only as the shared BaseResult type, so the caller gets the common
         * result fields and not the updated user record.
         */
        @POST("user/updateCmpUser")
        Call<BaseResult> updateUserInfo(@Body UpdateUserInfoReqEntity uuire);
    }

    /**
     * 获取用户信息
     */
    public interface GetUserInfoService {
        /**
         * GetUserInfoReqEntity also serves as the body of the contract-application request just
         * below.
         */
        @POST("user/getUserInfo")
        Observable<GetUserInfoEntity> getUserInfo(@Body GetUserInfoReqEntity guire);
    }

    /**
     * 合同申请
     */
    public interface HtApplyService {
        /**
         * This posts the user-info request entity to a separate path and parses the answer into
         * HtApplyResEntity.
         */
        @POST("user/htApply")
        Observable<HtApplyResEntity> htApply(@Body GetUserInfoReqEntity guire);
    }

    /**
     * 授信申请
     */
    public interface CreditService {
        /**
         * Like the registerUserSX service above, this takes ApplyUseReqEntity and returns a Call,
         * so it can be run with execute (blocking) or with enqueue (callback).
         */
        @POST("user/sxAuthentication")
        Call<BaseResult> aCredit(@Body ApplyUseReqEntity cre);
    }

    /**
     * 充值
     */
    public interface ReChargeService {
        /**
         * The request and response types are identical to rechargeByCard further down, and only
         * the path differs. This one returns a Call, while that one returns an Observable.
         */
        @POST("pay/recharge")
        Call<ReChargeResEntity> reCharge(@Body ReChargeReqEntity rcre);
    }

    /**
     * 充值记录查询Call
     */
    public interface ReChargeListService {
        /**
         * With a Call, an HTTP error status is delivered as a Response whose isSuccessful is
         * false. Only transport or conversion failures reach onFailure or throw from execute.
         */
        @POST("pay/rechargeList")
        Call<ReChargeRecordResEntity> queryRechargeRecord(@Body ReChargeRecordReqEntity rcrre);
    }

    /**
     * 查询余额
     */
    public interface BalanceQueryService {
        /**
         * This endpoint is separate from pay/accountBalance further down, which takes
         * BalanceReqEntity and yields BalanceResEntity. Each is decoded into its own response
         * class.
         */
        @POST("pay/balanceQuery")
        Observable<BalanceQueryResEntity> queryBalanceService(@Body BalanceQueryReqEntity rcrre);
    }

    /**
     * 广告模块获取图片地址
     */
    public interface AdImageService {
        /**
         * This returns only the ad image data described by AdImageEntity. Downloading any image it
         * names is left to the caller.
         */
        @POST("advert/findAd")
        Observable<AdImageEntity> getAdImageUrl(@Body AdImgReqEntity air);
    }

    /**
     * 首页广告获取规则参数
     */
    public interface GetWelAdRuleService {
        /**
         * The path is the same advert/findAdRule used by GetAdRuleService. The reply is decoded
         * into WelAdRuleResEntity here and into AdRuleResEntity there, so each class must match
         * whatever the server sends for the given BaseParamEntity.
         */
        @POST("advert/findAdRule")
        Observable<WelAdRuleResEntity> getWelAdRule(@Body BaseParamEntity arre);
    }

    /**
     * 广告获取规则参数
     */
    public interface GetAdRuleService {
        /**
         * This is the counterpart of GetWelAdRuleService on the same path. A change to this
         * endpoint's response format affects both result classes.
         */
        @POST("advert/findAdRule")
        Observable<AdRuleResEntity> getAdRule(@Body BaseParamEntity arre);
    }

    /**
     * 静态资源
     */
    public interface GetFixedInfoService {
        /**
         * It sends the generic BaseParamEntity, which is also the body for the ad-rule and
         * recharge-limit requests.
         */
        @POST("common/getAppMsg")
        Observable<FixedInfoResEntity> getFixedInfo(@Body BaseParamEntity baseParamEntity);
    }

    /**
     * 下载文件
     */
    public interface GetRepairBugFileService {
        @Streaming
        @GET("file/{path}/{name}")
        Observable<ResponseBody> getFile(@Path("path") String path, @Path("name") String fileName);
    }

    /**
     * 信息反馈
     */
    public interface FeedbackService {
        /**
         * Feedback goes out as FeedBackReqEntity and the answer is parsed as FeedBackResEntity.
         * Nothing is posted until the Observable is subscribed.
         */
        @POST("user/feedBack/saveFeedBack")
        Observable<FeedBackResEntity> feedback(@Body FeedBackReqEntity fbre);
    }

    /**
     * 激活
     */
    public interface ActivateService {
        /**
         * With the RxJava adapter, a non-2xx reply reaches the subscriber through onError as an
         * HTTP exception rather than as a parsed ActivateResEntity.
         */
        @POST("user/getIsView")
        Observable<ActivateResEntity> activate(@Body ActivateReqEntity are);
    }

    /**
     * 查询预付卡余额
     */
    public interface QueryPrepaidCardService {
        /**
         * PrepaidCardReqEntity is also the body for the consumption-record query below, so both
         * calls are built from the same request fields.
         */
        @POST("user/getPrepaidCardBalance")
        Observable<PrepaidCardResEntity> queryPrepaidCard(@Body PrepaidCardReqEntity prcre);
    }

    /**
     * 查询消费记录
     */
    public interface QueryPrepaidCardRecordService {
        /**
         * This uses the same request class as the prepaid balance query above, but its reply is
         * decoded into PrepaidCardRecordRes.
         */
        @POST("user/queryPrepaidCardSaleInfo")
        Observable<PrepaidCardRecordRes> queryPcardRecord(@Body PrepaidCardReqEntity prcre);
    }

    /*
     * 绑定预付卡或礼品卡
     */

    public interface BindCardService {
        /**
         * The binding result arrives as BindCardResEntity. A network, HTTP or parsing failure ends
         * the Observable through onError instead.
         */
        @POST("user/bindCard")
        Observable<BindCardResEntity> bindcard(@Body BindCardReqEntity bcre);
    }

    /**
     * 获取充值限制
     */
    public interface RechareLimitService {
        /**
         * The generic BaseParamEntity is the body, and the limit values come back inside
         * RechargeLimitResEntity.
         */
        @POST("user/rechargeLimit")
        Observable<RechargeLimitResEntity> chargeLimit(@Body BaseParamEntity jsonData);
    }

    /*
     * 保存预约地址接口
     */
    public interface SaveHomeAndHomeService {
        /**
         * Saving an address posts Place_dataEntity, while reading addresses back uses
         * QueryHomeAndComReqEntity in the service below. The two directions use different entity
         * classes.
         */
        @POST("common/address/saveHomeAndCompanyAdd")
        Observable<BaseResult> saveHomeAndCom(@Body Place_dataEntity sh);
    }

    /*
     * 查询预约地址接口
     */
    public interface QueryHomeAndComService {
        /**
         * This reads back the addresses written through saveHomeAndCompanyAdd, parsed into
         * QueryHomeAndComResEntity.
         */
        @POST("common/address/getHomeAndCompanyAdd")
        Observable<QueryHomeAndComResEntity> queryHomeAndCom(@Body QueryHomeAndComReqEntity sh);
    }

    /*
     * 评价
     */
    public interface CommentService {
        /**
         * Only the common BaseResult fields are parsed from the reply.
         */
        @POST("order/driver/comment")
        Observable<BaseResult> comment(@Body CommentEntity commentEntity);
    }

    /*
     * 查询是否认证
     */
    public interface IsAuthNameService {
        /**
         * This only reads the authentication state. Submitting authentication data happens through
         * userAuth below.
         */
        @POST("user/isUserAuth")
        Observable<AuthNameStateResult> getIsAuthState(@Body AuthNameIsEntity authNameIsEntity);
    }

    /*
     * 去认证
     */
    public interface AuthNameService {
        /**
         * The authentication data goes out as AuthRealNameEntity, and the outcome arrives as
         * AuthNameResult.
         */
        @POST("user/userAuth")
        Observable<AuthNameResult> commitAuth(@Body AuthRealNameEntity authRealNameEntity);
    }

    /*
     * 查询余额
     */
    public interface BalanceService {
        /**
         * This is a second balance endpoint, under the pay/accountBalance path, with its own
         * request and response types that are distinct from pay/balanceQuery above.
         */
        @POST("pay/accountBalance")
        Observable<BalanceResEntity> getBalance(@Body BalanceReqEntity balanceReqEntity);
    }

    /*
     * 获取公务车页面 车辆列表
     */
    public interface SelfDriveCarInfoService {
        /**
         * Paths under inner/order form one group in this class: car list, price estimate, order
         * creation, end charge, driver position, car types, in-service order, batch position
         * upload and overdraft check.
         */
        @POST("inner/order/getCarList")
        Observable<SelfDriveCarTypeResult> getSelfDriveCarInfo(@Body SelfDriveCarTypeEntity selfDriveCarTypeEntity);
    }

    /*
     * 公务车 车型估价接口
     */
    public interface SelfDriveEstimateService {
        /**
         * The estimate request is SelfDriveCarEstimateEntity, and prices come back as
         * SelfDriveCarEstimateResult.
         */
        @POST("inner/order/getPrice")
        Observable<SelfDriveCarEstimateResult> getDriveEstimate(@Body SelfDriveCarEstimateEntity selfDriveCarEstimateEntity);
    }

    /*
     * 公务车 提交叫车申请接口
     */
    public interface SelfDriveApplyService {
        /**
         * The returned SelfDriveCarCallCarResult is the reply to order creation under
         * inner/order/create.
         */
        @POST("inner/order/create")
        Observable<SelfDriveCarCallCarResult> applyOutCall(@Body SelfDriveCarCallCarEntity callCarEntity);
    }

    /**
     * 公务车上报乘客上下车位置 结束行程
     */
    public interface SelfDriveFinishRouteService {
        /**
         * SelfFinishRouteEntity carries the data sent when ending the charge, and the reply is
         * parsed into SelfFinishRouteResult.
         */
        @POST("inner/order/endCharge")
        Observable<SelfFinishRouteResult> finishRoute(@Body SelfFinishRouteEntity finishRouteEntity);
    }

    /**
     * 公务车司机上报位置
     */
    public interface SelfPushLocationService {
        /**
         * The request and response types and the method name match PushLocationService below. Only
         * the path prefix differs (inner/order versus order/driver), so the caller's choice of
         * interface decides which endpoint receives the position.
         */
        @POST("inner/order/saveDriverPosition")
        Observable<PushLocationResEntity> pushLocation(@Body PushLocationReqEntity plre);
    }

    /**
     * 车主推送信息到服务器
     */
    public interface PushLocationService {
        /**
         * This is the order/driver counterpart of SelfPushLocationService above. Each subscription
         * posts one position, so repeated reporting needs repeated subscriptions.
         */
        @POST("order/driver/saveDriverPosition")
        Observable<PushLocationResEntity> pushLocation(@Body PushLocationReqEntity plre);
    }

    /*
     * 司机查询账户信息
     */
    public interface DriverAccountService {
        /**
         * DriverAccountReq is the body, and the account data is parsed into DriverAccountRes.
         */
        @POST("pay/queryCarOwnerAccInfo")
        Observable<DriverAccountRes> queryDriverAccount(@Body DriverAccountReq dar);
    }

    /*
     * 查询拒绝原因
     */
    public interface RejectReasonService {
        /**
         * RejectReqEntity goes to user/getCmpAccountLog, and the reply is decoded into
         * RejectResEntity.
         */
        @POST("user/getCmpAccountLog")
        Observable<RejectResEntity> getRejectReason(@Body RejectReqEntity rrq);
    }

    /**
     * 查询银行卡列表
     */
    public interface SearchBankCarListService {
        /**
         * The withdrawals path prefix is shared with addCard and apply further down.
         */
        @POST("withdrawals/queryCard")
        Observable<QueryAllBankCardResult> searchBankCard(@Body SearchBankCardEntity searchBankcardEntity);
    }

    /**
     * 获取登录令牌
     */
    public interface TrainSignService {
        /**
         * The three sign services share SbhSignReqEntity, SbhSignResEntity and the method name
         * sign, and they differ only in path. Which server answers therefore depends on the base
         * URL of the Retrofit instance that creates each one. This path is relative and is
         * appended to that base URL's path.
         */
        @POST("login/GetLoginToken")
        Observable<SbhSignResEntity> sign(@Body SbhSignReqEntity request);
    }

    /**
     * 获取登录令牌
     */
    public interface MeetingSignService {
        /**
         * The leading slash makes this path absolute. Retrofit resolves it against the host of the
         * base URL and drops any path segments the base URL has, so a base URL ending in /x/ still
         * posts to /Login/GetLoginToken at the host root.
         */
        @POST("/Login/GetLoginToken")
        Observable<SbhSignResEntity> sign(@Body SbhSignReqEntity request);
    }

    /**
     * 获取登录令牌
     */
    public interface FlightSignService {
        /**
         * This path has no leading slash, so it resolves relative to the base URL's path, just as
         * the train sign path does.
         */
        @POST("GetLoginToken.ashx")
        Observable<SbhSignResEntity> sign(@Body SbhSignReqEntity request);
    }

    /**
     * 修改 车辆状态
     */
    public interface updateCarStatusService {
        /**
         * Car status changes are posted as PersonalOptionsEntity. UpdatePersonalCarStateService
         * further down changes car state through user/updateCmpEntCarMain with
         * UpdateCarStatusEntity instead.
         */
        @POST("order/driver/updateCarStatus")
        Observable<BaseResult> optionsCarStatus(@Body PersonalOptionsEntity personalOptionsEntity);
    }

    /**
     * 更新个人车主行程接口
     */
    public interface UpdatePersonalCarOrderService {
        /**
         * This posts to getDriverOrderList and parses the list into PersonalCarOrderResult.
         */
        @POST("order/driver/getDriverOrderList")
        Observable<PersonalCarOrderResult> getCarOrderList(@Body PersonalCarOrderEntity personalCarOrderEntity);
    }

    /**
     * 价格明细
     */
    public interface PriceDetailService {
        /**
         * The order/create path prefix is shared with the unfinished-order query further down.
         */
        @POST("order/create/getCarPriceDetail")
        Observable<PriceDetailResEntity> getPriceDetail(@Body PriceDetailReqEntity pdre);
    }

    /**
     * 个人车辆信息接口
     */
    public interface PersonalCarInfoService {
        /**
         * Three services post PersonalCarInfoEntity and decode PersonalCarInfoResult: this one,
         * queryUserInnerCarList and queryUserPincheCarList. Only their paths differ.
         */
        @POST("user/queryCmpEntCarMainByUserId")
        Observable<PersonalCarInfoResult> personalCarInfo(@Body PersonalCarInfoEntity personalOptionsEntity);
    }

    /**
     * 使用公务车  个人信息接口
     */
    public interface SelfCarInfoService {
        /**
         * This shares its request and result classes with the two neighbouring car-list services.
         */
        @POST("user/queryUserInnerCarList")
        Observable<PersonalCarInfoResult> selfCarInfo(@Body PersonalCarInfoEntity personalOptionsEntity);
    }

    /**
     * 使用拼车  个人信息接口
     */
    public interface CarPoolCarInfoService {
        /**
         * This interface and PersonalCarInfoService both declare personalCarInfo with identical
         * signatures. They are told apart only by interface and path.
         */
        @POST("user/queryUserPincheCarList")
        Observable<PersonalCarInfoResult> personalCarInfo(@Body PersonalCarInfoEntity personalOptionsEntity);
    }

    /**
     * 修改车辆状态
     */
    public interface UpdatePersonalCarStateService {
        /**
         * Only BaseResult is parsed, so the updated car record is not returned to the caller.
         */
        @POST("user/updateCmpEntCarMain")
        Observable<BaseResult> updateCarState(@Body UpdateCarStatusEntity updateCarStatusEntity);
    }

    /*
     * 搜索获取公司车型
     */
    public interface GetCompanyCarTypeService {
        /**
         * ChooseCarTypeEntity is sent, and the car types come back as ChooseCarTypeResult.
         */
        @POST("inner/order/getCarTypeList")
        Observable<ChooseCarTypeResult> getComCarType(@Body ChooseCarTypeEntity ccte);
    }

    /*
     * 查询正在进行中的公务车订单
     */
    public interface CheckSelfSeervceOrderService {
        /**
         * This lives under inner/order and returns CheckSelfDriverServiceOrderResult for the
         * in-service order lookup.
         */
        @POST("inner/order/getInnerServiceOrder")
        Observable<CheckSelfDriverServiceOrderResult> checkSelfOrder(@Body CheckSelfDriverServiceOrderEntity csde);
    }

    /**
     * 得到进行中或未支付的订单
     */
    public interface UnFinishedOrderService {
        /**
         * UnFinishedOrderReqEntity is the body, and the matching orders are parsed into
         * UnFinishedOrderResEntity.
         */
        @POST("order/create/unfinishedCarOrder")
        Observable<UnFinishedOrderResEntity> fetchUnFinishedOrder(@Body UnFinishedOrderReqEntity unFinishedOrderReq);
    }

    /**
     * 银行卡充值(财务)
     */
    public interface RechargeByCarService {
        /**
         * The types are the same as the pay/recharge Call above, but this returns an Observable.
         * An HTTP error therefore arrives as onError here, rather than as an unsuccessful Response
         * there.
         */
        @POST("pay/rechargeByCard")
        Observable<ReChargeResEntity> rechargeByCard(@Body ReChargeReqEntity rechargeByCardReq);
    }

    /**
     * 查询所有预付卡（包括预付卡记录）
     */
    public interface PrePayCardSerVice {
        /**
         * PrePayCardReqEntity is a different class from the PrepaidCardReqEntity used by the
         * prepaid balance and record queries.
         */
        @POST("pay/findCardRecharge")
        Observable<PrePayCardResEntity> prePayCarFetch(@Body PrePayCardReqEntity prePayCardReq);
    }

    /**
     * 车主提现  WithDrawCash
     */
    public interface WithDrawCashService {
        /**
         * A withdrawal returns only BaseResult. Bank cards are listed through queryCard and added
         * through addCard.
         */
        @POST("withdrawals/apply")
        Observable<BaseResult> commitDrawCash(@Body WithDrawCashEntity withDrawCashEntity);
    }

    /**
     * 绑定银行卡 AddBankCard
     */
    public interface AddBankCardService {
        /**
         * A new card is posted as AddBankCardEntity. Reading the card list afterwards goes through
         * the queryCard service above.
         */
        @POST("withdrawals/addCard")
        Observable<BaseResult> addBankCard(@Body AddBankCardEntity addBankCardEntity);
    }

    /**
     * 添加个人车辆
     */
    public interface AddPersonalCarService {
        /**
         * The common/carType prefix is shared with the price-rule endpoint that follows.
         */
        @POST("common/carType/saveUserCarInfo")
        Observable<AddPersonCarResEntity> addPersonalCar(@Body AddPersonCarReqEntity apce);
    }

    /**
     * 价格规则
     */
    public interface CarPriceRuleService {
        /**
         * CarPriceRuleReqEntity is sent, and the rule detail is parsed into CarPriceRuleResEntity.
         */
        @POST("common/carType/getCarPriceRuleDetail")
        Observable<CarPriceRuleResEntity> getPriceRule(@Body CarPriceRuleReqEntity cprre);
    }

    /**
     * 车主本地推送行程列表数据
     */
    public interface PushListLocationService {
        /**
         * This is the batch form of position upload: PushLocationListReqEntity carries several
         * positions in one POST under inner/order, and the reply is only BaseResult.
         */
        @POST("inner/order/saveDriverPositionList")
        Observable<BaseResult> pushLocationList(@Body PushLocationListReqEntity plre);
    }

    /**
     * 防止超支接口
     */
    public interface PreventOverdraftService {
        /**
         * The overdraft check returns only BaseResult, so its outcome has to be read from the
         * common result fields.
         */
        @POST("inner/order/isOverdraft")
        Observable<BaseResult> overdraft(@Body OverdraftEntity overdraftEntity);
    }

    /**
     * 获取消息数量
     */
    public interface MessageCountService {
        /**
         * The count endpoint is separate from the message list below and has its own request
         * class.
         */
        @POST("message/queryMessageCount")
        Observable<CmpMessageResEntity> getMessageCount(@Body CmpMessageReqEntity cmre);
    }

    /**
     * 获取消息列表
     */
    public interface MessageListService {
        /**
         * The nested ResultEntity type of this reply is the body that UpdateMessageStatusService
         * posts back.
         */
        @POST("message/queryMessage")
        Observable<MessageListResEntity> getMessageList(@Body MessageListReqEntity mlre);
    }

    /**
     * 更新消息状态
     */
    public interface UpdateMessageStatusService {
        /**
         * The body is the nested MessageListResEntity.ResultEntity, so an object taken from a
         * message-list reply can be sent back as it is, and the converter serializes every field
         * it holds.
         */
        @POST("message/updateMessage")
        Observable<BaseResult> updateMsgStatus(@Body MessageListResEntity.ResultEntity ure);
    }

    /**
     * 查询发票历史
     */
    public interface QueryInvoiceService {
        /**
         * QueryInvoiceReqEntity selects the records, and the reply is parsed as
         * QueryInvoiceResEntity.
         */
        @POST("invoice/queryPayTrade")
        Observable<QueryInvoiceResEntity> queryInvoiceList(@Body QueryInvoiceReqEntity qire);
    }

    /**
     * 提交发票
     */
    public interface SubmitInvoiceService {
        /**
         * An invoice submission returns only BaseResult.
         */
        @POST("invoice/invoiceSubmit")
        Observable<BaseResult> submitInvoice(@Body SubmitInvoiceReqEntity sire);
    }

    /**
     * 提交车辆申请
     */
    public interface FinancialCommitOrApply {
        /**
         * ApplyEntity is posted to car/addCarApply, and the reply is parsed as ApplyResult.
         */
        @POST("car/addCarApply")
        Observable<ApplyResult> toCommit(@Body ApplyEntity applyEntity);
    }

    /**
     * 查询车辆申请状态
     */
    public interface SearchCommitState {
        /**
         * This reads back the state of an application submitted through car/addCarApply above.
         */
        @POST("car/queryCarApply")
        Observable<SearchCommitStateResult> searchState(@Body SearchCommitStateEntity searchCommitStateEntity);
    }

    /**
     * 使用拼车  获取个人信息接口
     */
    public interface CpMineInfoService {
        /**
         * CpMineInfoReqEntity is sent, and the user details come back as CpMineInfoResEntity.
         */
        @POST("user/getUserDetail")
        Observable<CpMineInfoResEntity> cpMineInfo(@Body CpMineInfoReqEntity cmre);
    }

    /**
     * 查询车主是否认证成功
     */
    public interface SearchCarOwnerCommitState {
        /**
         * This returns SearchOwnerStateResult for the car owner's authentication status.
         */
        @POST("user/getCarUserAuth")
        Observable<SearchOwnerStateResult> searchOwnerState(@Body SearchOwnerStateEntity searchOwnerStateEntity);
    }

    /**
     * 获取车主擅长
     */
    public interface CpBeGoodAtService {
        /**
         * The list is parsed into CpBeGoodAtResEntity.
         */
        @POST("user/queryGoodareasList")
        Observable<CpBeGoodAtResEntity> beGoodAtContent(@Body CpBeGoodAtReqEntity cbgr);
    }

    /**
     * 获取拼车基础参数
     */
    public interface CarPoolBaseParamsServise {
        /**
         * Three carpool interfaces declare a method named receivePassenger, each with its own path
         * and types. They do not clash because each lives in a separate interface.
         */
        @POST("carpooling/passenger/getParamList")
        Observable<CPGetBaseParamsResult> receivePassenger(@Body CPGetBaseParamsEntity cpGetBaseParamsEntity);
    }

    /**
     * 上报车主地址接口
     */
    public interface CarPoolSaveDriverLoactionService {
        /**
         * This is a batch position upload for carpooling, under the carpooling/driver path, with
         * its own request and result classes.
         */
        @POST("carpooling/driver/savePositionList")
        Observable<CpSaveDriverLocationResult> receivePassenger(@Body CpSaveDriverLocationEntity cpSaveDriverLoactionEntity);
    }

    /**
     * 车主接乘客
     */
    public interface carOwnerReceivePassenger {
        /**
         * ReceivePassengerEntity is the body, and the reply is ReceivePassengerResult.
         */
        @POST("carpooling/driver/receivePassenger")
        Observable<ReceivePassengerResult> receivePassenger(@Body ReceivePassengerEntity receivePassengerEntity);
    }

    /**
     * 车主提醒乘客付款
     */
    public interface CarOwnerPleasePassengerPayService {
        /**
         * CarOwnerPleasePayEntity is also the body of passengerPayConfirm at the end of the class,
         * so the driver's request and the passenger's confirmation carry the same fields.
         */
        @POST("carpooling/driver/askPay")
        Observable<BaseResult> updateCarOwnerOrderState(@Body CarOwnerPleasePayEntity payEntity);
    }

    /**
     * 车主修改订单状态
     */
    public interface CarOwnerOptionsOrderService {
        /**
         * A status change returns only BaseResult. The updated order has to be fetched separately,
         * for example through getDriverOrderDetail.
         */
        @POST("carpooling/driver/chgOrderStatus")
        Observable<BaseResult> updateCarOwnerOrderState(@Body CarOwnerUpdateStateEntity carOwnerUpdateStateEntity);
    }

    /**
     * 获取车主订单详情
     */
    public interface CarOwnerOrderDetaileService {
        /**
         * CarOwnerOrderDetaileEntity is the body, and the detail is parsed into
         * CarOwnerOrderDetaileResult.
         */
        @POST("carpooling/driver/getDriverOrderDetail")
        Observable<CarOwnerOrderDetaileResult> getCarOwnerOrderDetaile(@Body CarOwnerOrderDetaileEntity detaileEntity);
    }

    /**
     * 乘客轮询车主位置接口
     */
    public interface CarPollOwnerAddressService {
        /**
         * Both passenger polling services take PassengerOrderPollingEntity. Each subscription
         * sends one POST, so polling comes from the caller subscribing repeatedly.
         */
        @POST("carpooling/passenger/pollingPassengerMsg")
        Observable<PassengerDriverAddressResult> pollingCarOwnerAddress(@Body PassengerOrderPollingEntity passengerOrderPollingEntity);
    }

    /**
     * 申请乘车之后轮询订单状态接口
     */
    public interface CarPoolPollingCarStateService {
        /**
         * This shares its request class with the driver-position polling above, but it decodes the
         * order state into PassengerOrderPollingResult.
         */
        @POST("carpooling/passenger/getPassengerOrderDetail")
        Observable<PassengerOrderPollingResult> pollingCarStateResult(@Body PassengerOrderPollingEntity passengerOrderPollingEntity);
    }

    /**
     * 获取乘客订单接口
     */
    public interface CarPoolPassengerOrderService {
        /**
         * PassengerOrderEntity is the body, and the list comes back as PassengerOrderResult.
         */
        @POST("carpooling/passenger/getPassengerOrderList")
        Observable<PassengerOrderResult> getPassengerOrdersList(@Body PassengerOrderEntity passengerOrderEntity);
    }

    /**
     * 获取车主订单列表
     */
    public interface CarPoolOwnerOrderService {
        /**
         * OwnerOrderResult here is also the reply type of getServingOrder below, so both endpoints
         * must fit that class.
         */
        @POST("carpooling/driver/getDriverOrderList")
        Observable<OwnerOrderResult> getOwnerOrdersList(@Body OwnerOrderEntity ownerOrderEntity);
    }

    /**
     * 乘客取消订单
     */
    public interface PassengerCancleOrderService {
        /**
         * A cancellation returns only BaseResult.
         */
        @POST("carpooling/passenger/cancelPassengerOrder")
        Observable<BaseResult> cancleOrderOption(@Body PassengerCancleOrderEntity passengerCancleOrderEntity);
    }

    /**
     * 乘客投诉
     */
    public interface CarOwnerPassengerComplainService {
        /**
         * The method name updateCarOwnerOrderState is also used by the askPay and chgOrderStatus
         * services. Here it posts PassengerComplainEntity to the complaint path.
         */
        @POST("carpooling/passenger/passengerComplain")
        Observable<BaseResult> updateCarOwnerOrderState(@Body PassengerComplainEntity cpexs);
    }

    /**
     * 车主找发车 乘客发布推荐路线
     */
    public interface CpPsgPublishRouteService {
        /**
         * CpPsgPublishRouteReqEntity is posted to saveDemand, and the reply is parsed as
         * CpPsgPublishRouteResEntity.
         */
        @POST("carpooling/passenger/saveDemand")
        Observable<CpPsgPublishRouteResEntity> cpPsgPublishRoute(@Body CpPsgPublishRouteReqEntity cpReq);
    }

    /**
     * 乘客首页 司机的需求列表
     */
    public interface CpIndexDriverDemandService {
        /**
         * This takes the same CpIndexDemandReqEntity as getPassengerInServiceDemandList below, so
         * one request object can drive both index queries.
         */
        @POST("carpooling/driver/getServingOrder")
        Observable<OwnerOrderResult> getDriverDemand(@Body CpIndexDemandReqEntity cpc);// 司机的需求 公用OwnerOrderResult

    }

    /**
     * 乘客首页 可添加的需求列表 和 确认支付
     */
    public interface CpIndexDemandService {
        /**
         * The request class is shared with getServingOrder above, but the reply is decoded into
         * CpIndexDemandResEntity.
         */
        @POST("carpooling/passenger/getPassengerInServiceDemandList")
        Observable<CpIndexDemandResEntity> getServiceDemand(@Body CpIndexDemandReqEntity cpc);
    }

    /**
     * 发布需求列表
     */
    public interface DemandOrderListService {
        /**
         * PsgDemandOrderListReqEntity is the body, and the demand list is parsed into
         * PsgDemandOrderListResEntity.
         */
        @POST("carpooling/driver/getDemandOrderList")
        Observable<PsgDemandOrderListResEntity> getPsgDemandOrderList(@Body PsgDemandOrderListReqEntity push);
    }

    /**
     * 乘客提交评论信息
     */
    public interface CarPoolCommitAppraise {
        /**
         * A passenger comment is posted as CpCommitAppraiseEntity, and only BaseResult comes back.
         */
        @POST("carpooling/passenger/passengerComment")
        Observable<BaseResult> commitAppraise(@Body CpCommitAppraiseEntity body);
    }

    /**
     * 获取拼车优惠接口
     */
    public interface CpPsgGetCouponService {
        /**
         * CpCouponReqEntity is the body, and the coupons arrive in CpCouponResEntity.
         */
        @POST("user/querySendMarketGrantByUserId")
        Observable<CpCouponResEntity> cpPsgGetCoupon(@Body CpCouponReqEntity cpReq);
    }

    /**
     * 找搭档接口
     */

    public interface CarPoolSearchRoute {
        /**
         * CarPoolIndexSearchEntity is posted to indexMapDemandOrders, and the reply is
         * CarPoolIndexSearchResult.
         */
        @POST("carpooling/driver/indexMapDemandOrders")
        Observable<CarPoolIndexSearchResult> searchRouteDate(@Body CarPoolIndexSearchEntity carPoolIndexSearchEntity);
    }

    /**
     * 获取最新订单详情
     */

    public interface CarPoolLatestOrderService {
        /**
         * LatestOrderInfoEntity is the body, and the reply is parsed into LatestOrderInfoResult.
         */
        @POST("carpooling/passenger/getLatestOrder")
        Observable<LatestOrderInfoResult> searchLatestOrder(@Body LatestOrderInfoEntity latestOrderInfoEntity);
    }

    /**
     * 乘客确认支付
     */
    public interface PassengerConfigPayService {
        /**
         * This reuses CarOwnerPleasePayEntity, the body of the driver's askPay request, so both
         * sides of the payment step send the same fields and get only BaseResult back.
         */
        @POST("carpooling/passenger/passengerPayConfirm")
        Observable<BaseResult> passengerConfigPay(@Body CarOwnerPleasePayEntity payEntity);
    }

}
