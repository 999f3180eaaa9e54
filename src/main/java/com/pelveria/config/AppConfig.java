/*
 * Mutable app-wide settings: the debug flag, polling intervals, a marketing payment amount and the
 * Bugly app ID read by CmpApplication.
 */
package com.pelveria.config;

public class AppConfig {

    public static boolean DEBUG_MODE = false;


    public static int POLLING_TIME = 6; //首页轮询时间

    public static int LOCARION_TIME = 5; //定位轮询时间
    public static int SELF_LOCARION_TIME = 4; //定位轮询时间


    public static double PAY_AMOUNT_OF_MARKET = 6999;  //紧急营销活动支付金额

    public  static String Bugly_APPID = "YOUR_BUGLY_APP_ID";
}
