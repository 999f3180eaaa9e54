// Replaces xUtils 2 for this project: the result of a successful request (body text or downloaded file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
