/*
 * Collects string constants used across the app: SharedPreferences key names, server API paths
 * that CreateApi joins to the car host, a few absolute URLs, and in WebUrl the page paths and
 * web-service addresses opened in the app. Every field is public static and not final, so any code
 * can reassign it at runtime. Relative paths begin with a slash and rely on a base that has none;
 * absolute entries are used as they stand and must not be passed through CreateApi.
 */
package com.pelveria.constant;

public class CommonVariables {

    /**
     * 登录用户 token
     */
    public static String USER_INFO_USERTOKEN = "login_user_info_token";

    /**
     * 存储偏好
     */
    public static String SHAREPREFERENCE_SETTING = "SharedPreferences";

    /**
     * 登录用户 用户信息
     */
    public static String USER_INFO_USERINFO = "login_user_info_detail";

    /**
     * 司机端的轮单时间间隔
     */
    public static String MANAGER_ORDER_TIME = "manager_order_time";


    /**
     * 私家车端的轮单时间间隔
     */
    public static String PRIVATERCAR_ORDER_TIME = "privatercar_order_time";

    /**
     * 支付宝充值成功后的回调的服务器的
     */
    public static String ALIPAY_NOTIFY_URL = "http://paycenter.travelhub.example/alipay/PayForm.aspx";
    /**
     * Key names under which the login name, password, login time, first-guide flag and logged-in
     * flag are saved in preferences. Changing a value here leaves data saved under the old key
     * unread.
     */
    public static String USER_INFO_USERNAME = "login_user_info_username";
    public static String USER_INFO_USERPASSROD = "login_user_info_userpassrod";
    public static String USER_LOGIN_DATETIME = "login_user_login_date";
    public static String SHOW_GUID_FIRST = "show_guid_first";
    public static String SHAREPREFERENCE_ISLOGIN = "SharedPreferences_isLogin";

    /**
     * Joins the car host, which has no trailing slash, to a path. For example,
     * CreateApi(YD_CAT_TYPE) gives the host followed by /common/carType/getCarType. A path without
     * a leading slash would run straight into the host name.
     */
    public static String CreateApi(String API) {
        // The host matches BuildConfig.RELEASE_HOST_CAR but is written out rather than read from
        // it, so the two must be kept in step by hand.
        return "http://app.cartrip.example/Cmp-Car-Web" + API;
    }


    /**
     * 获取车型
     */
    public static String YD_CAT_TYPE = "/common/carType/getCarType";
    /**
     * 常用地址
     */
    public static String USER_CAR_FANC_ARR = "/common/address/getAddress";

    /**
     * 预估价
     */
    public static String YD_ESTIMATED = "/common/estimate/getPrice";

    /**
     * 获取约单ID
     */
    public static String GETORDER_ID = "/order/create/getOrderId";
    /**
     * 订单提交
     */
    public static String ZCOrderSubmit = "/order/create/createOrder";

    /**
     * 获取取消订单需要支付的费用
     */
    public static String CANCLE_ORDER_MONEY = "/order/create/getCancelPrice";

    /**
     * 订单取消
     */
    public static String CANCLE_ORDER = "/order/create/cancelOrder";

    /**
     * 司机信息
     */
    public static String YD_DRIVERINFO = "/order/driver/getDriverInfo";

    /**
     * 获取订单列表
     */
    public static String USER_CAR_ORDER_LIST = "/order/create/getOrderList";

    /**
     * 政采用车订单详情获取
     */
    public static String USER_CAR_ORDER_DETAIL = "/order/create/getOrderDetail";

    /**
     * 司机端订单详情获取
     */
    public static String DRIVER_CAR_ORDER_DETAIL = "/order/driver/getDriverOrderDetail";
    /**
     * 订单状态实时查询
     */
    public static String ORDER_STATE = "/order/create/pollingOrderStatus";

    /**
     * 获得消息列表
     */
    public static String API_MESSAGELIST = "/order/create/getMessageList";

    /**
     * 重新约单提交
     */
    public static String RECALLCARORDERID = "/order/create/getOrderIdAgain";

    /**
     * 更换车型接口
     */
    public static String CHANGECARTYPE = "/order/create/changeCarType";

    /**
     * 订单状态查询
     */
    public static String ORDERSTATE_HOME = "/order/create/checkHomePage";

    /**
     * 推荐注册
     */
    public static String INVITEBTN = "/user/inviteRegister";

    /**
     * 推荐码查询
     */
    public static String INVITERECODE = "/user/queryCmpUserViteList";

    /**
     * 审核推荐码
     */
    public static String IAPPLYNVITERE = "/user/audiCmpUserViteStatus";
    /**
     * 用户注册充值接口
     */
    public static String APPLY_CZ = "/user/registerUserCZ";
    /**
     * 用户注册充值接口
     */
    public static String APPLY_CZ1 = "/user/registerUserCZ1";

    /**
     * 获取退回明细接口
     */
    public static String REFUNDRECORDSTATIC = "/pay/creditReturnDetail";
    /**
     * 获取企业额度使用记录明晰接口
     */
    public static String REFOUNDRECORD = "/pay/creditReturnTotal";
    /**
     * 已出账账单
     */
    public static String ACCOUNTEDBILL = "/pay/countedBill";
    /**
     * 未出账账单
     */
    public static String UNACCOUNTBILL = "/pay/unCountBill";
    /**
     * 获取部门
     */
    public static String GETDEPARTMENT = "/user/queryTeamsByUser";

    /**
     * 用户审核企业信息
     */
    public static String AUTH_ENT = "/user/entAuthentication";

    /**
     * Path for sending error logs, joined to the car host by CreateApi like the other paths.
     */
    public static String ErrorLog = "/logger/logger/receiveLogger";



    /**
     * 用车单列表
     */
    public static String SELF_USER_CAR_ORDER_LIST = "/inner/order/orderList";

    /**
     * 用车单详情
     */
    public static String SELF_USER_CAR_ORDER_DETAIL = "/inner/order/getOrderDetail";

    /**
     * 车辆提额
     */
    public static String ADDCREDIT="http://203.0.113.7:9002/LoginAbout/ApplyAddCredit";
    /**
     * 车辆提额状态查询
     */
    public static String ADDCREDITSTATE="http://203.0.113.7:9002/LoginAbout/GetEnterpriseInfo";

    /**
     * Path for uploading car application files, joined through CreateApi.
     */
    public static String UPLOAD_CAR_DATA_IMAGE = "/car/addCarApplyFile";

    public static String EDIT_INFORMATION ="/user/editUserDetail";
    /**
     * 车主信息审核
     */
    public static String COMMIT_CAROWNER_INFO = "/user/submitCarUserAuth";

    /**
     * Entries that start with a slash are paths for the caller to join to a host, while those with
     * their own scheme are full addresses. Entries ending in ?, = or a parameter name expect the
     * caller to append the value, such as a login name or an entId. The login, search and order
     * URLs are built from their HOST_URL fields once, when the class is initialized, so
     * reassigning a host later does not change them.
     */
    public static class WebUrl {
        /**
         * Pages 1, 2 and 3 are told apart only by these field names: 1 is the about page, 2 the
         * user protocol and 3 the protocol tip.
         */
        public static String USER_PROTOCOL_TIP_HTML = "/pages/3.html";

        public static String ABOUT_HTML = "/pages/1.html";

        public static String USER_PROTOCOL_HTML = "/pages/2.html";

        public static String USER_HELP_HTML = "/pages/help.html";

        public static String QRH_HTML = "/pages/qrh.html";

        public static String SCGY_HTML = "/pages/scgy.html";

        public static String TUTORIAL = "/pages/guide-index.html";

        /**
         * The four suggestion pages differ only in their final digit and are joined to a host the
         * same way.
         */
        public static String SUGGEST1 = "/pages/suggest1.html";

        public static String SUGGEST2 = "/pages/suggest2.html";
        public static String SUGGEST3 = "/pages/suggest3.html";
        public static String SUGGEST4 = "/pages/suggest4.html";
        //礼包福利h5
        public static String MARKET_EVENT_URL = "/pages/tourismtopic/index.html";
        //礼包福利分享页面
        public static String MARKET_SHARE_URL = "/pages/tourismtopic/share.html";
        //礼包福利下单页面
        public static String MARKET_DOWN_URL = "/pages/tourismtopic/down.html";
        //发放京东e卡H5
        public static String JD_ECARD_URL = "/pages/jingdong/success.html";
        //发放京东e卡H5
        public static String JD_SHARE_URL = "/pages/jingdong/down.html";
        //发放水卡分享页面
        public static String WATER_SHARE_URL = "/pages/hsbq/share.html";
        //发放水卡成功状态页
        public static String WATER_SUCCESS_URL = "/pages/hsbq/success.html";

        //扫码上车
        public static String BOARDING_CAR_URL = "http://jcfw.travelhub.example/boardingcheck/boardingapppage?endpoint=chemapao&loginName=";

        //机票host
        public static String FLIGHT_HOST_URL = "http://wap.dat.travelhub.example/";
        //机票登录
        public static String FLIGHT_URL = FLIGHT_HOST_URL + "Login.ashx?";
        //机票订单
        public static String FLIGHT_ORDER_URL = FLIGHT_HOST_URL + "src/order_list.html";
        //机票搜索页
        public static String FLIGHT_SEARCH_URL = FLIGHT_HOST_URL + "src/search.html";

        //火车host
        public static String TRAIN_HOST_URL = "http://wap.train.travelhub.example/";
        //火车登录
        public static String TRAIN_URL = TRAIN_HOST_URL + "login/login?";
        //火车搜索
        public static String TRAIN_SEARCH_URL = TRAIN_HOST_URL + "train/search";
        //火车订单
        public static String TRAIN_ORDER_URL = TRAIN_HOST_URL + "order/index";

        //酒店host
        public static String HOTEL_HOST_URL = "http://wap.hotel.travelhub.example/";
        //酒店登录
        public static String HOTEL_URL = HOTEL_HOST_URL + "login/login?";
        //酒店搜索
        public static String HOTEL_SEARCH_URL = HOTEL_HOST_URL + "Home/Index";
        //酒店订单
        public static String HOTEL_ORDER_URL = HOTEL_HOST_URL + "HotelOrder/OrderList";


        //会议host
        public static String MEETING_HOST_URL = "http://wap.meeting.travelhub.example/";
        //会议登录
        public static String MEETING_URL = MEETING_HOST_URL + "/Login/Login?";
        //会议搜索
        public static String MEETING_SEARCH_URL = MEETING_HOST_URL + "/home/order?";
        //会议订单
        public static String MEETING_ORDER_URL = MEETING_HOST_URL + "/meeting/orderlist?";

        //金融
        public static String FINANCE_URL = "http://mobile.finhub.example?";
        //可租车辆页面
        public static String RENT_CAR_URL = "/pages/rentCar.html?";
        //可用优惠券页面
        public static String COUPONS_URL = "/market/card.do?entId=";
        //我的优惠券页面
        public static String MINE_COUPONS_URL = "/market/index.do?entId=";
        //计算器 金额详见
        public static String CALCULAE_PRICE_DETAILE = "/html/getCalcPriceRule?carTypeCode=";

        //   优惠活动  更多活动
        public static String ACTIVITY_URL = "/pages/activity/activity.html";
        //车辆报价详情
        public static String CAR_PRICE_RULE_URL = "/common/estimate/getPriceRule?";
        //选车主页
        public static String CHOOSE_NEW_CAR_URL = "http://m.tuanche.com/BusCoop/yimei/?city=";
    }
}
