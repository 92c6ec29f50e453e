/*
 * Starts a multipart POST as soon as an instance is constructed, sending the text fields from args
 * plus one or more files, and hands the reply to a GetJsonListener as a parsed JSONObject. Three
 * constructors use the shared HttpUtils from SingleInstanceUtils and keep its HttpHandler. Three
 * use xUtils3 and keep a Cancelable, both in the instance and in the static mPost. In every path,
 * a body that fails to parse as a JSON object is reported through onFailed with a null exception,
 * like a network error.
 */
package com.sellenex.alnera.httptools;

import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;
import com.alnera.httptools.SingleInstanceUtils;

/**
 * 上传单个文件或者图文
 */
public class GetJSONObjectPostFile {
    /**
     * Set only by the three HttpUtils constructors; stays null for the xUtils3 ones.
     */
    private HttpHandler<String> handler;
    /**
     * Static, so every instance shares it: each of the three xUtils3 constructors overwrites it,
     * so it holds the latest such upload from any instance.
     */
    public static Callback.Cancelable mPost;
    /**
     * The xUtils3 request started by this instance; null for the older HttpUtils constructors.
     */
    private Callback.Cancelable cancelable;

    public GetJSONObjectPostFile(String url, HashMap<String, String> args, String FileName, final GetJsonListener listener) {

        // The string argument is the charset used to encode the text parameters.
        RequestParams params = new RequestParams("utf-8");
        // args must not be null: iterating it would throw before any request is sent.
        for (Map.Entry<String, String> entry : args.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }

        // The path is wrapped as given and is not checked for existence before it is attached.
        File file = new File(FileName);
        params.addBodyParameter("upload_file", file);
        // send runs asynchronously and returns at once, so the constructor finishes before either
        // callback fires; the handle is kept for getHttpHandler.
        handler = SingleInstanceUtils.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The library's exception and message pass through unchanged, so only this path
                // can give the listener a non-null error.
                listener.onFailed(arg0, arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    // result holds the raw response body as a string.
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    listener.onSuccessed(jsonObject);
                } catch (JSONException e) {
                    // A success body that is not a JSON object is reported through onFailed.
                    e.printStackTrace();
                    listener.onFailed(null, e.toString());
                }
            }
        });

    }

    /**
     * Each list may be null or empty and is then skipped; elements get indexed field names, so two
     * images become images[0] and images[1], and a video list of one becomes video[0].
     */
    public GetJSONObjectPostFile(String url, HashMap<String, String> args, List<File> FilesN, final List<File> FilesI,final List<File> FilesV, String videoImgFile, final GetJsonListener listener) {
        RequestParams params = new RequestParams("utf-8");
        for (Map.Entry<String, String> entry : args.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        if (FilesN != null && FilesN.size() > 0) {
            for (int i = 0; i < FilesN.size(); i++) {
                params.addBodyParameter("voice[" + i + "]", FilesN.get(i));
            }
        }
        if (FilesI != null && FilesI.size() > 0) {
            for (int i = 0; i < FilesI.size(); i++) {
                params.addBodyParameter("images[" + i + "]", FilesI.get(i));
            }
        }
        if (FilesV != null && FilesV.size() > 0) {
            for (int i = 0; i < FilesV.size(); i++) {
                params.addBodyParameter("video[" + i + "]", FilesV.get(i));
            }
        }
        // isEmpty is true for both null and "", so either one sends no cover part.
        if (!TextUtils.isEmpty(videoImgFile)) {
            File videoImgFile1 = new File(videoImgFile);
            // Only one cover is sent, always at index 0.
            params.addBodyParameter("video_img[0]", videoImgFile1);
        }
        handler = SingleInstanceUtils.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                listener.onFailed(arg0, arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    listener.onSuccessed(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(null, e.toString());
                }
            }
        });

    }


    /**
     * Unlike the previous constructor, Files is not null-checked, so a null list throws a
     * NullPointerException here; an empty list sends only the text fields.
     */
    public GetJSONObjectPostFile(String url, HashMap<String, String> args, List<File> Files, final GetJsonListener listener) {
        RequestParams params = new RequestParams("utf-8");
        for (Map.Entry<String, String> entry : args.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        if (Files.size() > 0) {
            for (int i = 0; i < Files.size(); i++) {
                // Three files produce upload_file[0], upload_file[1] and upload_file[2].
                params.addBodyParameter("upload_file[" + i + "]", Files.get(i));
            }
        }
        handler = SingleInstanceUtils.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                listener.onFailed(arg0, arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    listener.onSuccessed(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(null, e.toString());
                }
            }
        });

    }


    public GetJSONObjectPostFile(String url, HashMap<String, String> args, String fieldName, List<File> Files, final GetJsonListener listener) {
        // The xUtils3 RequestParams carries the URL itself, so post below takes no separate URL
        // argument.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        for (Map.Entry<String, String> entry : args.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        if (Files.size() > 0) {
            for (int i = 0; i < Files.size(); i++) {
                // fieldName is a caller-chosen prefix: with "pics" and two files the parts are
                // pics[0] and pics[1].
                params.addBodyParameter(fieldName+"[" + i + "]", Files.get(i));
            }
        }
        // Storing into the static mPost overwrites whatever request an earlier instance put there;
        // cancelable keeps this instance's own handle.
        mPost = cancelable = x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    listener.onSuccessed(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(null, e.toString());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // xUtils3 gives a Throwable rather than an HttpException, so the error argument is
                // always null here and the text comes from toString().
                listener.onFailed(null,throwable.toString());
            }

            // A cancelled request reaches neither listener method, so callers get no notice of
            // cancellation.
            @Override
            public void onCancelled(CancelledException e) {

            }
            @Override
            public void onFinished() {
            }
        });


    }

    /**
     * The two files go under fixed field names without an index suffix; neither File is
     * null-checked before being added.
     */
    public GetJSONObjectPostFile(String url, HashMap<String, String> args, File videoFile, File videoImg,   final GetJsonListener listener) {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        for (Map.Entry<String, String> entry : args.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }

        params.addBodyParameter("video_file", videoFile);
        params.addBodyParameter("video_img",videoImg);
        mPost = cancelable = x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    listener.onSuccessed(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(null, e.toString());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                listener.onFailed(null,throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Sends a single file under the exact name given, with no [i] suffix, unlike the list
     * constructor above.
     */
    public GetJSONObjectPostFile(String url, HashMap<String, String> args, String fieldName, File videoFiles, final GetJsonListener listener) {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        for (Map.Entry<String, String> entry : args.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter(fieldName, videoFiles);
        mPost = cancelable = x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    listener.onSuccessed(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(null, e.toString());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                listener.onFailed(null,throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Returns null for instances built with the three xUtils3 constructors.
     */
    public HttpHandler<String> getHttpHandler() {
        return handler;
    }
    /**
     * Returns the request started by this instance; null for the older HttpUtils constructors.
     */
    public Callback.Cancelable getCancelable() {
        return cancelable;
    }
}
