package com.sellenex.control;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.alnera.httptools.GetJSONObjectPostFile;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.service.DownAPKService;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Requests of the current API and small helpers around them. Every request posts the fields of
 * map to url in the background; the reply (a JSONObject) reaches handler on the main thread as
 * Message.obtain(handler, what, json), with arg1 = pos where a pos is given. A request that fails
 * (no connection, server error) is answered like a refused one, {"state":"0","return_data":
 * "网络错误！"}, so the screens close their dialogs and show the text.
 */
public class Futil {

    /** Handle of the last xutils request, so a screen can cancel it when it goes away. */
    public static Callback.Cancelable SCancelable;

    /** Text of the reply a failed request is answered with. */
    private static final String NETWORK_ERROR = "网络错误！";

    private static Context appContext() {
        return AppcationUtils.getInstance().getContext();
    }

    /** The listener that turns a reply (or failure) into a message for handler. */
    private static GetJsonListener toHandler(final Handler handler, final int what, final Integer pos,
                                             final Callback.Cancelable[] request) {
        return new GetJsonListener() {
            @Override
            public void onSuccessed(JSONObject jsonObject) {
                send(handler, what, pos, jsonObject);
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                if (request != null && request[0] != null && request[0].isCancelled()) {
                    return;
                }
                send(handler, what, pos, failure(msg));
            }
        };
    }

    private static void send(Handler handler, int what, Integer pos, JSONObject json) {
        if (handler == null) {
            return;
        }
        Message message = Message.obtain(handler, what, json);
        if (pos != null) {
            message.arg1 = pos;
        }
        message.sendToTarget();
    }

    private static JSONObject failure(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("state", "0");
            json.put("return_data", NETWORK_ERROR);
            json.put("msg", msg == null ? NETWORK_ERROR : msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static HashMap<String, String> hashMap(Map<String, String> map) {
        if (map instanceof HashMap) {
            return (HashMap<String, String>) map;
        }
        return map == null ? new HashMap<String, String>() : new HashMap<>(map);
    }

    public static void xutils(String url, Map<String, String> map, Handler handler, int what) {
        post(url, map, handler, what, null);
    }

    public static void xutils(String url, Map<String, String> map, Handler handler, int what, int pos) {
        post(url, map, handler, what, pos);
    }

    private static void post(String url, Map<String, String> map, Handler handler, int what, Integer pos) {
        Callback.Cancelable[] request = new Callback.Cancelable[1];
        GetJSONObjectPostUtil util = new GetJSONObjectPostUtil(url, hashMap(map), toHandler(handler, what, pos, request));
        request[0] = util.getHttpHandler();
        SCancelable = request[0];
    }

    /**
     * Posts map and blocks until the reply body arrives (call it off the main thread). Returns ""
     * when the request fails.
     */
    public static String Syncxutils(String url, Map<String, String> map) {
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        try {
            String body = x.http().postSync(params, String.class);
            return body == null ? "" : body;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Fields plus files sent as fieldName[0], fieldName[1], ... */
    public static void xutilsFile1(String url, String fieldName, List<File> files, Map<String, String> map,
                                   Handler handler, int what) {
        Callback.Cancelable[] request = new Callback.Cancelable[1];
        new GetJSONObjectPostFile(url, hashMap(map), fieldName, files, toHandler(handler, what, null, request));
        request[0] = GetJSONObjectPostFile.mPost;
    }

    /**
     * As xutilsFile1, for a publish screen that stored a "上传中" copy of the post under cacheKey
     * (shown by the lists while flagKey is set) and closed. The lists learn the outcome from the
     * broadcast "com.sellenex.application.cache": cache=success once the copy and its flag are
     * cleared, cache=error when the upload failed (the copy stays for another try).
     */
    public static void xutilsFile1(String url, String fieldName, List<File> files, Map<String, String> map,
                                   Handler handler, int what, final String cacheKey, final String flagKey) {
        final Callback.Cancelable[] request = new Callback.Cancelable[1];
        final GetJsonListener reply = toHandler(handler, what, null, request);
        new GetJSONObjectPostFile(url, hashMap(map), fieldName, files, new GetJsonListener() {
            @Override
            public void onSuccessed(JSONObject jsonObject) {
                announceUpload("1".equals(jsonObject.optString("state")), cacheKey, flagKey);
                reply.onSuccessed(jsonObject);
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                if (request[0] == null || !request[0].isCancelled()) {
                    announceUpload(false, cacheKey, flagKey);
                }
                reply.onFailed(error, msg);
            }
        });
        request[0] = GetJSONObjectPostFile.mPost;
    }

    private static void announceUpload(boolean success, String cacheKey, String flagKey) {
        Context context = appContext();
        if (success) {
            SharedPreUtils.putString(cacheKey, "", context);
            SharedPreUtils.putString(flagKey, "", context);
        }
        Intent intent = new Intent("com.sellenex.application.cache");
        intent.putExtra("cache", success ? "success" : "error");
        context.sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");
    }

    /** As xutilsFile1; the reply comes back with what 0. */
    public static void xutilsFile(String url, String fieldName, List<File> files, Map<String, String> map,
                                  Handler handler) {
        xutilsFile1(url, fieldName, files, map, handler, 0);
    }

    /** Fields plus one file sent under fieldName as given. */
    public static void xutilsOneFile(String url, String fieldName, File file, Map<String, String> map,
                                     Handler handler, int what) {
        Callback.Cancelable[] request = new Callback.Cancelable[1];
        new GetJSONObjectPostFile(url, hashMap(map), fieldName, file, toHandler(handler, what, null, request));
        request[0] = GetJSONObjectPostFile.mPost;
    }

    /** Fields plus the file at path sent as upload_file. */
    public static void xutilFiles(String url, String path, Map<String, String> map, Handler handler, int what) {
        new GetJSONObjectPostFile(url, hashMap(map), path, toHandler(handler, what, null, null));
    }

    /** Fields plus a video (video_file) and its cover picture (video_img). */
    public static void xutilsVideo(String url, Map<String, String> map, File videoFile, File videoImg,
                                   Handler handler, int what) {
        Callback.Cancelable[] request = new Callback.Cancelable[1];
        new GetJSONObjectPostFile(url, hashMap(map), videoFile, videoImg, toHandler(handler, what, null, request));
        request[0] = GetJSONObjectPostFile.mPost;
    }

    /**
     * Fields plus voice[i], images[i] and video[i] files, and the video cover at videoImgPath as
     * video_img[0]; lists may be null or empty.
     */
    public static void xutilsFiles(String url, List<File> voices, List<File> images, List<File> videos,
                                   String videoImgPath, Map<String, String> map, Handler handler, int what) {
        new GetJSONObjectPostFile(url, hashMap(map), voices, images, videos, videoImgPath,
                toHandler(handler, what, null, null));
    }

    /** Asks for a save token for the stored member_id; the reply comes back as -10000. */
    public static void getSave_Token(Handler handler, Context context) {
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
    }

    /** Same as getSave_Token with the application context. */
    public static void getSave(Handler handler) {
        getSave_Token(handler, appContext());
    }

    /**
     * Adds the current city (city_id) and community (community_id) from the preferences. With
     * always false an id that is not stored is left out; with true it is sent empty.
     */
    public static void addCityIdAndCommCommunityID(Map<String, String> map, Context context, boolean always) {
        String cityId = SharedPreUtils.getString("city_id", "", context);
        String communityId = SharedPreUtils.getString("community_id", "", context);
        if (always || !TextUtils.isEmpty(cityId)) {
            map.put("city_id", cityId);
        }
        if (always || !TextUtils.isEmpty(communityId)) {
            map.put("community_id", communityId);
        }
    }

    public static boolean isNetworkConnected() {
        Context context = appContext();
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showErrorMessage(Context context, String message) {
        toast(context, message);
    }

    public static void showMessage(Context context, String message) {
        toast(context, message);
    }

    private static void toast(Context context, String message) {
        if (context == null) {
            context = appContext();
        }
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Puts text on the clipboard and says so. */
    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            toast(context, "已复制到剪贴板");
        }
    }

    /** Rounds to two decimals, half up. */
    public static double baoLiuTowDouble(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Whether the update download (DownAPKService) is running. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning() {
        if (DownAPKService.isRunning()) {
            return true;
        }
        Context context = appContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(200);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (DownAPKService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Full years since birthday (yyyy-MM-dd).
     *
     * @throws ParseException           when the date cannot be read
     * @throws IllegalArgumentException when the birthday lies in the future
     */
    public static int getAge(String birthday) throws ParseException {
        Date birth = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday);
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        if (born.after(now)) {
            throw new IllegalArgumentException("The birthday is after now");
        }
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
