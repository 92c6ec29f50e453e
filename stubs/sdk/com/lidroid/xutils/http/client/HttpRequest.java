// Stand-in for xUtils 2 (com.lidroid.xutils): the request method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }
}
