// Replaces xUtils 2 for this project (its HttpUtils): sends a request
// through okhttp on a worker thread and reports to the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;

public class HttpUtils {

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** Least time between two onLoading calls while a body is read. */
    private static final long LOADING_INTERVAL_MS = 300;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectTimeout = 15000;
    private int soTimeout = 15000;
    /**
     * No retries unless configRequestRetryCount is called; xUtils HttpUtils retries a failed
     * request three times by default.
     */
    private int retryCount = 0;

    public HttpUtils() {
    }

    /** Connection timeout in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    /** Read and write timeout in milliseconds. */
    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    /** How many times a request that failed with an I/O error is sent again. */
    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    /** Sends the request; the callback gets the response body as UTF-8 text. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return start(method, url, params, null, callBack);
    }

    /** Fetches url with GET into the file target; the callback gets that file. */
    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return start(HttpRequest.HttpMethod.GET, url, null, new File(target), callBack);
    }

    private <T> HttpHandler<T> start(final HttpRequest.HttpMethod method, final String url,
                                     final RequestParams params, final File target,
                                     final RequestCallBack<T> callBack) {
        final OkHttpClient client = BASE_CLIENT.clone();
        client.setConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(soTimeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(soTimeout, TimeUnit.MILLISECONDS);
        final int retries = retryCount;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                HttpException error;
                int attempt = 0;
                while (true) {
                    try {
                        final T result = (T) execute(client, method, url, params, target, callBack);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<T>(result));
                            }
                        });
                        return;
                    } catch (HttpException e) {
                        error = e;
                    } catch (IOException e) {
                        if (attempt++ < retries && isRepeatable(params)) {
                            continue;
                        }
                        error = new HttpException(e);
                    } catch (RuntimeException e) {
                        // e.g. a malformed url
                        error = new HttpException(e);
                    }
                    break;
                }
                final HttpException failure = error;
                final String msg = error.getCause() != null && error.getCause().getMessage() == null
                        ? error.getCause().toString() : error.getMessage();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(failure, msg);
                    }
                });
            }
        });
        // The handler returned has no link to the task queued on EXECUTOR, so it cannot cancel
        // this request; in xUtils the returned HttpHandler is the running task and can cancel it.
        return new HttpHandler<T>();
    }

    private static boolean isRepeatable(RequestParams params) {
        return params == null || params.getBodyEntity() == null || params.getBodyEntity().isRepeatable();
    }

    /** Runs one request on the calling thread and returns the body text, or target once written. */
    private Object execute(OkHttpClient client, HttpRequest.HttpMethod method, String url,
                           RequestParams params, File target, RequestCallBack<?> callBack)
            throws IOException, HttpException {
        Request.Builder builder = new Request.Builder().url(url);
        RequestBody body = null;
        if (params != null) {
            for (Header header : params.getHeaders()) {
                builder.addHeader(header.getName(), header.getValue() == null ? "" : header.getValue());
            }
            if (params.getBodyEntity() != null) {
                body = new EntityBody(params.getBodyEntity(), params.getContentType(), callBack);
            }
        }
        if (body == null && method == HttpRequest.HttpMethod.POST) {
            body = RequestBody.create(null, new byte[0]);
        }
        builder.method(method.name(), body);
        Response response = client.newCall(builder.build()).execute();
        ResponseBody responseBody = response.body();
        try {
            if (response.code() >= 300) {
                // The status goes only into the message text; xUtils builds this exception from
                // the status code and reason phrase and exposes the code as the exception code.
                throw new HttpException(response.code() + " " + response.message());
            }
            long total = responseBody.contentLength();
            OutputStream out = target != null ? new FileOutputStream(target) : new ByteArrayOutputStream();
            try {
                InputStream in = responseBody.byteStream();
                byte[] buffer = new byte[8192];
                long current = 0;
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= LOADING_INTERVAL_MS) {
                        lastReport = now;
                        postLoading(callBack, total, current, false);
                    }
                }
                postLoading(callBack, total, current, false);
            } finally {
                out.close();
            }
            if (target != null) {
                return target;
            }
            return new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8");
        } finally {
            responseBody.close();
        }
    }

    private void postLoading(final RequestCallBack<?> callBack, final long total, final long current,
                             final boolean isUploading) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    /** Hands a RequestParams body entity to okhttp and reports once it is written. */
    private class EntityBody extends RequestBody {

        private final HttpEntity entity;
        private final MediaType contentType;
        private final RequestCallBack<?> callBack;

        EntityBody(HttpEntity entity, String contentType, RequestCallBack<?> callBack) {
            this.entity = entity;
            if (contentType == null && entity.getContentType() != null) {
                contentType = entity.getContentType().getValue();
            }
            this.contentType = contentType == null ? null : MediaType.parse(contentType);
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            return entity.getContentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            OutputStream out = sink.outputStream();
            entity.writeTo(out);
            out.flush();
            long length = entity.getContentLength();
            // Upload progress is reported once, after the whole body is written; xUtils reports it
            // as the body is sent.
            postLoading(callBack, length, length, true);
        }
    }
}
