// Replaces xUtils 2 for this project: holds the request methods HttpUtils sends.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
