/*
 * Initializes process-wide services at startup and hands out Retrofit API proxies bound to a
 * shared header interceptor. MultiDex is installed in attachBaseContext, before onCreate runs
 * setValue. setValue stores the static instance, starts JPush with a device-token alias and starts
 * Bugly. It then opens the DAO helper, builds the interceptor from the cached login token and
 * loads hot patches. The static strUserToken and singleton fields are shared across the process,
 * and every createApi variant reads singleton, so those calls depend on createInterceptor having
 * run first.
 */
package com.pelveria.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.DeviceInfoHelper;
import cmp.com.common.utils.CmpInterceptor;
import cmp.com.common.utils.RetrofitUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alipay.euler.andfix.patch.PatchManager;
import com.pelveria.config.AppConfig;
import com.pelveria.db.utils.DaoUtils;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.service.PatchDownloadIntentService;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.bugly.Bugly;

import java.util.Set;

public class CmpApplication extends Application {

    /**
     * Set in setValue from getApplicationContext, so getInstence returns null until onCreate has
     * run.
     */
    private static CmpApplication instence;

    public DaoUtils daoUtils;
    /**
     * Token sent as the request header. createInterceptor reloads it from preferences only while
     * it is null or empty, so after a new login this field must be replaced or cleared before
     * calling createInterceptor again.
     */
    public static String strUserToken;
    public static CmpInterceptor singleton = null;
    private PatchManager patchManager;
    @Override
    public void onCreate() {
        super.onCreate();
        setValue();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    private void setValue() {
        if (AppConfig.DEBUG_MODE) {
        }
        instence = (CmpApplication) getApplicationContext();

        JPushInterface.setDebugMode(AppConfig.DEBUG_MODE);
        JPushInterface.init(this);
        JPushInterface.setAlias(getApplicationContext(), DeviceInfoHelper.deviceToken(getApplicationContext()), new TagAliasCallback() {
            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
                LogUtils.d("注册别名:" + arg1);
            }
        });
        Bugly.init(getApplicationContext(), AppConfig.Bugly_APPID, false);
        daoUtils = new DaoUtils(this);
        createInterceptor();
        checkPatchUpdate();
    }

    public static CmpApplication getInstence() {
        return instence;
    }


    /**
     * 创建Interceptor
     */
    public void createInterceptor() {
        // Example: a stored login whose access token is null gives an empty string here, so
        // setHeader still runs, just with an empty value.
        if (TextUtils.isEmpty(strUserToken)) {
            LoginResultEntity.ResultEntity loginUserInfo = SharePreferenceHelper.GetLoginUserInfo(this);
            if (null != loginUserInfo) {
                strUserToken = loginUserInfo.getAccessToken() != null ? loginUserInfo.getAccessToken() : "";
            } else {
                strUserToken = "";
            }
        }
        singleton = CmpInterceptor.getInstance();
        singleton.setHeader(strUserToken);
    }

    /**
     * create api
     *
     * @param clazz apiClass
     */
    public <T> T createApi(Class<T> clazz) {

        // Uses the same car host as CommonVariables.CreateApi, but written here with a trailing
        // slash.
        return RetrofitUtils.createApi(clazz, singleton, "http://app.cartrip.example/Cmp-Car-Web/");
    }

    public <T> T createApi_time_out(Class<T> clazz) {

        return RetrofitUtils.createApiTimeOut(clazz, singleton, "http://app.cartrip.example/Cmp-Car-Web/");
    }

    /**
     * create api
     *
     * @param clazz   apiClass
     * @param baseURl base Url
     */
    public <T> T createApi(Class<T> clazz, String baseURl) {
        return RetrofitUtils.createApi(clazz, singleton, baseURl);
    }

    public <T> T createFinancialApi(Class<T> clazz) {
        return RetrofitUtils.createApi(clazz, singleton, "http://bl.finhub.example/factoringetfs-web/");
    }

    public PatchManager getPatchManager() {
        return patchManager;
    }

    private void checkPatchUpdate(){
        patchManager = new PatchManager(this);
        // Patches are keyed to the app version string passed to init. loadPatch then applies those
        // already on the device, and only after that is the download service started.
        patchManager.init(CommonMethods.getAppVersionInfo(this));
        patchManager.loadPatch();

        Intent patchDownloadIntent = new Intent(this, PatchDownloadIntentService.class);
        startService(patchDownloadIntent);
    }
}
