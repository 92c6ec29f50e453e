// Stand-in for xUtils 2 (com.lidroid.xutils): HttpUtils; send() does the request with
// HttpURLConnection on a background thread (through the org.xutils stand-in, so api.base applies)
// and calls back on the main looper.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.xutils.http.HttpManager;
import org.xutils.http.HttpTransport;

public class HttpUtils_2 {

    private String responseTextCharset = "UTF-8";
    private int threadPoolSize = 3;

    /**
     * The size is stored but never read; requests go to HttpManager.background rather than to a
     * pool of this size as in xUtils 2.
     */
    public HttpUtils_2 configRequestThreadPoolSize(int size) {
        if (size > 0) {
            threadPoolSize = size;
        }
        return this;
    }

    public HttpUtils_2 configResponseTextCharset(String charset) {
        if (charset != null && charset.length() > 0) {
            responseTextCharset = charset;
        }
        return this;
    }

    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<>();
        final RequestParams p = params == null ? new RequestParams() : params;
        callBack.onStart();
        // onLoading is never called, so unlike xUtils 2 no upload or download progress reaches the
        // callback.
        handler.setFuture(HttpManager.background(new Runnable() {
            @Override
            public void run() {
                HttpException error = null;
                String text = null;
                int code = 0;
                try {
                    HttpTransport.Response r = HttpTransport.execute(method != HttpRequest.HttpMethod.GET, url,
                            p.getQueryStringParams(), p.getBodyParams(), p.getFileParams(), p.getCharset());
                    code = r.code;
                    text = new String(r.body, responseTextCharset);
                } catch (org.xutils.ex.HttpException e) {
                    error = new HttpException(e.getCode(), e.getMessage());
                } catch (Throwable e) {
                    error = new HttpException(e);
                }
                final HttpException err = error;
                final String body = text;
                final int status = code;
                HttpManager.onMain(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (handler.isCancelled()) {
                            callBack.onCancelled();
                            return;
                        }
                        if (err == null) {
                            callBack.onSuccess(new ResponseInfo<T>((T) body, status));
                        } else {
                            callBack.onFailure(err, err.getMessage() == null ? String.valueOf(err) : err.getMessage());
                        }
                    }
                });
            }
        }));
        return handler;
    }
}
