/*
 * Builds a UTF-8 form body from args, sends it as a POST through the HttpUtils from
 * SingleInstanceUtils, and parses the reply string into a JSONObject for the listener. The request
 * starts inside the constructor, so the handler can be fetched as soon as the object exists.
 */
package com.alnera.httptools;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellenex.alnera.httptools.GetJsonListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts args as form fields through the shared HttpUtils and hands the listener the reply as a
 * JSONObject; getHttpHandler lets the screen cancel the request.
 */
public class GetJSONObjectPostUtil {

    /**
     * Result of send, exposed so the caller can manage the running request.
     */
    private HttpHandler<String> handler;

    public GetJSONObjectPostUtil(String url, HashMap<String, String> args, final GetJsonListener listener) {
        RequestParams params = new RequestParams("utf-8");
        // Each map entry becomes one body field; an empty map posts no fields.
        for (Map.Entry<String, String> entry : args.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        handler = SingleInstanceUtils.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        listener.onFailed(error, msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            listener.onSuccessed(new JSONObject(responseInfo.result));
                        } catch (JSONException e) {
                            // A reply that is not a JSON object is reported through onFailed, with
                            // the raw text as the message, instead of reaching onSuccessed.
                            listener.onFailed(new HttpException(e), responseInfo.result);
                        }
                    }
                });
    }

    public HttpHandler<String> getHttpHandler() {
        return handler;
    }
}
