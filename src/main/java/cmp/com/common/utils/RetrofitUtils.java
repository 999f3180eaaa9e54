/*
 * Builds and caches two Retrofit instances, one on a client with the CONNECT_TIME/READ_TIME
 * timeouts and one on a client with the *_TIME_OUT timeouts, each with Gson conversion and an
 * RxJava call adapter. Each factory rebuilds its Retrofit only when none exists or the base URL
 * differs from the one last used; otherwise it reuses it to create the requested service
 * interface. Both factories lock on the RetrofitUtils class, and each OkHttpClient is one static
 * object reused across rebuilds.
 */
package cmp.com.common.utils;

import cmp.com.common.config.NetConfig;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

public class RetrofitUtils {

    /**
     * Clients live for the process; a rebuild reconfigures and reuses them, so interceptors
     * accumulate on the same object.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();
    private static OkHttpClient okHttpClientTimeOut = new OkHttpClient();

    private static  Retrofit singleton;
    private static  Retrofit singletonTimeOut;

    /**
     * Base URL of the cached Retrofit; compared on every call to decide whether to rebuild.
     */
    private static String tempUrl = "";
    private static String tempUrlTimeOut = "";

    /**
     * 连接池创建接口实列：
     * 用于普通获取数据接口使用
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T createApi(Class<T> clazz, Interceptor cmpInterceptor, String baseUrl) {
        // baseUrl must not be null, since equals is called on it. Alternating between two URLs
        // rebuilds on every switch, because only the last URL is remembered.
        if ((singleton == null) || (!baseUrl.equals(tempUrl))) {
            synchronized (RetrofitUtils.class) {
                //设置超时时间
                okHttpClient.setConnectTimeout(NetConfig.CONNECT_TIME, TimeUnit.SECONDS);
                okHttpClient.setReadTimeout(NetConfig.READ_TIME, TimeUnit.SECONDS);
                // contains relies on equals, so passing the same interceptor object, such as
                // CmpInterceptor's single instance, avoids duplicates; a different object is added
                // alongside.
                if (cmpInterceptor != null && !okHttpClient.networkInterceptors().contains(cmpInterceptor)) {
                    //添加自定义拦截器(只添加一次，重建时不重复添加)
                    okHttpClient.networkInterceptors().add(cmpInterceptor);
                }
                if ((singleton == null) || (!baseUrl.equals(tempUrl))) {
                    tempUrl = baseUrl;
                    singleton = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(okHttpClient)
                            .build();
                }
            }
        }
        return singleton.create(clazz);
    }
    /**
     * 连接池创建接口实列：
     * 用于获取大数据接口使用
     */
    @SuppressWarnings("unchecked")
    public static <T> T createApiTimeOut(Class<T> clazz, Interceptor cmpInterceptor, String baseUrl) {
        // Unlike createApi this method is not synchronized; the outer check runs without the lock
        // and the inner block serialises rebuilds.
        if ((singletonTimeOut == null) || (!baseUrl.equals(tempUrlTimeOut))) {
            synchronized (RetrofitUtils.class) {
                //设置超时时间
                okHttpClientTimeOut.setConnectTimeout(NetConfig.CONNECT_TIME_OUT, TimeUnit.SECONDS);
                okHttpClientTimeOut.setReadTimeout(NetConfig.READ_TIME_OUT, TimeUnit.SECONDS);
                if (cmpInterceptor != null && !okHttpClientTimeOut.networkInterceptors().contains(cmpInterceptor)) {
                    //添加自定义拦截器(只添加一次，重建时不重复添加)
                    okHttpClientTimeOut.networkInterceptors().add(cmpInterceptor);
                }
                // Rechecked inside the lock so a thread that waited does not rebuild what another
                // just built.
                if ((singletonTimeOut == null) || (!baseUrl.equals(tempUrlTimeOut))) {
                    tempUrlTimeOut = baseUrl;
                    singletonTimeOut = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(okHttpClientTimeOut)
                            .build();
                }
            }
        }
        // Each call returns a fresh service proxy from the cached Retrofit.
        return singletonTimeOut.create(clazz);
    }
}
