/*
 * OkHttp interceptor that stamps every outgoing request with a fixed JSON-style flag and the
 * access token last passed to setHeader. getInstance hands out one shared instance, so
 * RetrofitUtils can spot it as already registered. A token set later applies to every following
 * request on each client holding it.
 */
package cmp.com.common.utils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class CmpInterceptor implements Interceptor {

    private String header;

    private static CmpInterceptor cmpInterceptor = null;

    private CmpInterceptor() {}

    public synchronized static CmpInterceptor getInstance() {
        if (cmpInterceptor == null) {
            cmpInterceptor = new CmpInterceptor();
        }
        return cmpInterceptor;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request compressedRequest = originalRequest.newBuilder()
                .addHeader("humpJsonStyle", "true")
                .addHeader("accessToken", header)
                .build();
        return chain.proceed(compressedRequest);
    }
}
