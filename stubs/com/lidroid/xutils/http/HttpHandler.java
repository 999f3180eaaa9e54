// Replaces xUtils 2 for this project: the handle HttpUtils_2 returns for a request it has started.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
