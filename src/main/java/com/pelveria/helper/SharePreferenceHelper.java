/*
 * Wraps SharedPreferences in static getters and setters for settings, login state, remembered user
 * choices, ad state and the cached province, city and area picker data. Most keys live in the file
 * named by CommonVariables.SHAREPREFERENCE_SETTING, the login flag has its own file, and a few
 * overloads take the file name as a parameter. Every write goes through an editor and apply, so
 * the in-memory value changes at once while the disk write happens in the background. Ad keys are
 * built from a caller prefix, and GetLoginUserInfo turns stored JSON back into an entity.
 */
package com.pelveria.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.google.gson.Gson;

/**
 * SharePreference设置封装
 */
public class SharePreferenceHelper {

    /**
     * 保存设置信息
     */
    public static void Set(Context context, String settingName, String value) {
        // Mode 0 is MODE_PRIVATE, the app-only mode used by every call in this class.
        SharedPreferences spf = context.getSharedPreferences(
                CommonVariables.SHAREPREFERENCE_SETTING, 0);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(settingName, value);
        editor.apply();
    }

    /**
     * 存储app的登录状态
     *
     * @param isLogin：true表示登录，false表示未登录
     */
    public static void Set(Context context, boolean isLogin) {
        // The login flag sits under isLogin in its own file; getLoginStatae reads it back and
        // gives false if it was never saved.
        SharedPreferences spf = context.getSharedPreferences(
                CommonVariables.SHAREPREFERENCE_ISLOGIN, 0);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("isLogin", isLogin);
        editor.apply();
    }

    /**
     * 得到app的登录状态
     *
     */
    public static boolean getLoginStatae(Context context) {
        SharedPreferences spf = context.getSharedPreferences(
                CommonVariables.SHAREPREFERENCE_ISLOGIN, 0);
        return spf.getBoolean("isLogin", false);
    }

    /**
     * 保存用户选择信息
     */
    public static void Set(Context context, String userNameChoice, String userName,
                           String rem, boolean choice, String path) {
        // Here path names the file and userNameChoice and rem are the keys, so one call writes a
        // string and a boolean side by side.
        SharedPreferences spf = context.getSharedPreferences(path, 0);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(userNameChoice, userName);
        editor.putBoolean(rem, choice);
        editor.apply();
    }

    /**
     * 保存设置信息
     */
    public static void Set(Context context, String settingName, boolean value) {
        SharedPreferences spf = context.getSharedPreferences(
                CommonVariables.SHAREPREFERENCE_SETTING, 0);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(settingName, value);
        editor.apply();
    }

    /**
     * 保存设置信息
     */
    public static void Set(Context context, String para, int value) {
        SharedPreferences spf = context.getSharedPreferences(
                CommonVariables.SHAREPREFERENCE_SETTING, 0);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(para, value);
        editor.apply();
    }

    /**
     * 获取设置信息
     */
    public static boolean GetTimeBoolean(Context context, String Time, String str,
                                         boolean value) {
        // Time is a file name, not a key; str is the key and value the default returned when it is
        // absent.
        SharedPreferences spf = context.getSharedPreferences(Time, 0);
        return spf.getBoolean(str, value);
    }

    /**
     * 获取设置信息
     */
    public static String GetTime(Context context, String Time, String str,
                                           String value) {
        SharedPreferences spf = context.getSharedPreferences(Time, 0);
        return spf.getString(str, value);
    }

    /**
     * 获取设置信息
     */
    public static String GetStringtValue(Context context, String key) {
        // Defaults to an empty string, so a missing key yields "" rather than null.
        return GetStringValue(context, key, "");
    }

    /**
     * SharePreferences 取字符串
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static String GetStringValue(Context context, String key, String defValue) {
        SharedPreferences spf = context.getSharedPreferences(CommonVariables.SHAREPREFERENCE_SETTING, 0);
        return spf.getString(key, defValue);
    }

    /**
     * get boolean
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static boolean GetBooleanValue(Context context, String key, boolean defValue) {
        SharedPreferences spf = context.getSharedPreferences(CommonVariables.SHAREPREFERENCE_SETTING, 0);
        return spf.getBoolean(key, defValue);
    }

    /**
     * 获取int类型值
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static int GetIntValue(Context context, String key, int defValue) {
        SharedPreferences spf = context.getSharedPreferences(CommonVariables.SHAREPREFERENCE_SETTING, 0);
        return spf.getInt(key, defValue);
    }

    /**
     * 获取Json格式存储的LoginUserInfo信息
     *
     * @param context
     * @return LoginUserInfo对象或null
     */
    public static LoginResultEntity.ResultEntity GetLoginUserInfo(Context context) {
        String s = GetStringtValue(context, CommonVariables.USER_INFO_USERINFO);
        // An empty string means nothing was saved, so null is returned without parsing.
        if (s.equals("")) {
            return null;
        }

        LoginResultEntity.ResultEntity entity = null;
        Gson gson = new Gson();

        // Malformed JSON is swallowed and entity stays null, so null covers both missing and
        // unreadable data.
        try {
            entity = gson.fromJson(s, LoginResultEntity.ResultEntity.class);
        } catch (Exception e) {
        }

        return entity;
    }

    /**
     * 保存Json格式存储的LoginUserInfo信息
     *
     * @param context
     * @param loginInfo
     */
    public static void SetLoginUserInfo(Context context, String loginInfo) {
        // Written to the settings file under USER_INFO_USERINFO, the key GetLoginUserInfo reads.
        Set(context, CommonVariables.USER_INFO_USERINFO, loginInfo);
    }

    /**
     * 保存用户选择信息
     */
    public static void Set(Context context, String userNameChoice,
                           String userName, boolean choice) {
        // Unlike the six-argument overload, userNameChoice names the file here, and the keys are
        // fixed as userName and isClick.
        SharedPreferences spf = context.getSharedPreferences(userNameChoice, 0);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("userName", userName);
        editor.putBoolean("isClick", choice);
        editor.apply();
    }

    /**
     * 保存当前定位成功的城市名
     *
     * @param context
     * @param city 城市名称
     */
    public static void saveCity(Context context, String city) {
        Set(context, "City", city);
    }

    /**
     * 获取当前定位成功的城市名
     *
     * @param context
     */
    public static String getCity(Context context) {
        SharedPreferences spf = context.getSharedPreferences(
                CommonVariables.SHAREPREFERENCE_SETTING, 0);
        // Returns a fixed placeholder text rather than an empty string when no city has been
        // saved.
        return spf.getString("City", "手动定位");
    }

    /**
     * 保存修复版本号
     * @param context
     * @param fixedVer
     */
    public static void saveFixedVer(Context context, String fixedVer){
        Set(context, "fixedVer", fixedVer);
    }

    public static String getFixedVer(Context context){
        SharedPreferences spf = context.getSharedPreferences(
                CommonVariables.SHAREPREFERENCE_SETTING, 0);
        return spf.getString("fixedVer", "");
    }

    /**
     * 获取广告Time
     * @param context
     * @param where
     * @return
     */
    public static String getAdTime(Context context, String where){
        SharedPreferences spf = context.getSharedPreferences(
                CommonVariables.SHAREPREFERENCE_SETTING, 0);
        // where prefixes the key, so where "home" gives "homeadTime"; setAdTime builds the same
        // key, so both calls must pass the same where.
        String adTimeKey = where + "adTime";
        return spf.getString(adTimeKey, "");
    }

    /**
     * 存储广告Time
     * @param context
     * @param where
     * @param time
     */
    public static void setAdTime(Context context, String where, String time){
        Set(context, where + "adTime", time);
    }

    /**
     * 设置广告是否需要显示
     * @param context
     * @param where
     * @param b
     */
    public static void setIfShowAd(Context context, String where, boolean b){
        Set(context, where + "ifShowAd", b);
    }

    /**
     * 广告是否需要显示
     * @param context
     * @param where
     * @return
     */
    public static boolean getIfShowAd(Context context, String where){
        SharedPreferences spf = context.getSharedPreferences(
                CommonVariables.SHAREPREFERENCE_SETTING, 0);
        String adTimeKey = where + "ifShowAd";
        // Defaults to false: the ad stays hidden until setIfShowAd stores true for that prefix.
        return spf.getBoolean(adTimeKey, false);
    }

    /**
     * 保存广告图片url
     * @param context
     * @param where
     * @param url
     */
    public static void setImgUrl(Context context, String where, String url){
        Set(context, where + "adUrl", url);
    }

    /**
     * 获取广告图片
     * @param context
     * @param where
     * @return
     */
    public static String getImgUrl(Context context, String where){
        SharedPreferences spf = context.getSharedPreferences(
                CommonVariables.SHAREPREFERENCE_SETTING, 0);
        String adTimeKey = where + "adUrl";
        return spf.getString(adTimeKey, "");
    }

    public static void saveKnowAboutAddCar(Context context, boolean iknow) {
        Set(context,"iKnow",iknow);
    }

    public static boolean getKnowAboutAddCar(Context context) {
        SharedPreferences spf = context.getSharedPreferences(CommonVariables.SHAREPREFERENCE_SETTING, 0);
        return spf.getBoolean("iKnow", false);
    }


    public static void saveRegistAd(Context context, boolean b) {
        Set(context,"regAd",b);
    }

    public static boolean getRegAd(Context context) {
        SharedPreferences spf = context.getSharedPreferences(CommonVariables.SHAREPREFERENCE_SETTING, 0);
        return spf.getBoolean("regAd", false);
    }


    /**
     * 保存省市区的信息
     * @param context
     * @param city
     * @param areas
     */
    public static void saveProvinceAreasInfo(Context context, String province, String areas, String city) {
        // saveDataState passes the first-level list as province, the second-level list as areas
        // and the third-level list as city. A single apply updates all three keys together.
        SharedPreferences spf = context.getSharedPreferences(
                CommonVariables.SHAREPREFERENCE_SETTING, 0);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("areas",areas);
        editor.putString("province",province);
        editor.putString("city",city);
        editor.apply();

    }

    /**
     * Returns an empty string when unset, which saveDataState treats as having no cache.
     */
    public static String getProvinceInfo(Context context) {
        SharedPreferences spf = context.getSharedPreferences(CommonVariables.SHAREPREFERENCE_SETTING, 0);
        return spf.getString("province", "");
    }

    public static String getAreaInfo(Context context) {
        SharedPreferences spf = context.getSharedPreferences(CommonVariables.SHAREPREFERENCE_SETTING, 0);
        return spf.getString("areas","");
    }

    public static String getCityInfo(Context context) {
        SharedPreferences spf = context.getSharedPreferences(CommonVariables.SHAREPREFERENCE_SETTING, 0);
        return spf.getString("city","");
    }
}
