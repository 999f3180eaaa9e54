// Replaces xUtils 2 for this project: the handle HttpUtils returns for a request it has started.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
