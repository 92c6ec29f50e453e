/*
 * Posts the key/value pairs from args as body fields through xUtils3 as soon as an instance is
 * constructed, and passes the reply to a GetJsonListener. The body is first checked as JSON with
 * Gson. Text that is not valid JSON is swapped for a fixed fallback object and still delivered
 * through onSuccessed. Errors and cancellations go to onFailed.
 */
package com.sellenex.alnera.httptools;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetJSONObjectPostUtil {


    private Callback.Cancelable post;

    public GetJSONObjectPostUtil(String url, HashMap<String, String> args, final GetJsonListener listener) {
        RequestParams params = new RequestParams(url);

        for (Map.Entry<String, String> entry : args.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        // The request is asynchronous; post keeps its Cancelable for getHttpHandler.
        post = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Text that Gson rejects is not treated as a failure: the listener gets a
                    // fixed object with state 0 and a message in return_data.
                    if (isGoodJson(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        listener.onSuccessed(jsonObject);
                    } else {
                        try {
                            JSONObject jsonObject3 = new JSONObject("{\"state\":0,\"data_ver\":0,\"ico\":\"success\",\"return_data\":\"网络错误！\"}");
                            listener.onSuccessed(jsonObject3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(null, e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // getMessage() may be null, so the listener can get a null msg as well as a null
                // error.
                listener.onFailed(null,throwable.getMessage());


            }

            @Override
            public void onCancelled(CancelledException e) {
                // Unlike GetJSONObjectPostFile, cancellation is reported to the listener as a
                // failure.
                listener.onFailed(null,e.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Passes any valid JSON, not only objects. A JSON array gets through here but fails in new
     * JSONObject and is reported to the listener through onFailed.
     */
    public static boolean isGoodJson(String json) {
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            System.out.println("bad json: " + json);
            return false;
        }
    }
    public Callback.Cancelable getHttpHandler() {
        return post;
    }
}
