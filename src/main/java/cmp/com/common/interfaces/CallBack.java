/*
 * Callback contract for a network request: failure or Retrofit response.
 */
package cmp.com.common.interfaces;

import retrofit.Response;

/**
 * 网络请求回调接口
 */
public interface CallBack<T> {

    void onFailure(Throwable t);

    void onResponse(Response<T> response);
}
