package com.sellenex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.sellenex.control.Futil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Request helpers of the current API: the module/controller/action fields, the save token
 * request and MD5.
 */
public class Encrypt {

    /** Address of the API the save token is asked from. */
    private static final String API_URL = "https://v4.api.example/";

    /**
     * Puts m (module), f (controller) and a (action) into the request fields.
     */
    public static void setMap(Map<String, String> map, String module, String controller, String action) {
        map.put("m", module);
        map.put("f", controller);
        map.put("a", action);
    }

    /**
     * Asks the server for a save token (needed by every write). The JSON reply goes to handler
     * with what; its return_data holds save_token.
     *
     * @param userId the user id; when empty the stored member_id is sent
     */
    public static void GetSaveToken(String userId, Handler handler, int what) {
        Futil.xutils(API_URL, saveTokenMap(userId), handler, what);
    }

    /**
     * As above; pos comes back in the reply message's arg1.
     */
    public static void GetSaveToken(String userId, Handler handler, int what, int pos) {
        Futil.xutils(API_URL, saveTokenMap(userId), handler, what, pos);
    }

    private static HashMap<String, String> saveTokenMap(String userId) {
        Context context = AppcationUtils.getInstance().getContext();
        HashMap<String, String> map = new HashMap<>();
        setMap(map, "ml_api", "user", "get_save_token");
        if (TextUtils.isEmpty(userId)) {
            userId = SharedPreUtils.getString("member_id", "", context);
        }
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        }
        String sessionKey = SharedPreUtils.getString("session_key", "", context);
        if (!TextUtils.isEmpty(sessionKey)) {
            map.put("session_key", sessionKey);
        }
        // The installed version, so the reply can offer a newer one (upgrade_info, read by
        // meilin.HomeActivity).
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            map.put("version_code", String.valueOf(info.versionCode));
            map.put("version_name", info.versionName == null ? "" : info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * The id the save token is asked for: the signed-in user's member_id.
     */
    public static String getSaveString() {
        return SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext());
    }

    /**
     * Access token for requests that carry m/f/a in the URL: the MD5 of module, controller and
     * action.
     */
    public static String getString(String module, String controller, String action) {
        return MD5(module + controller + action);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s (null is taken as "").
     */
    public static String MD5(String s) {
        if (s == null) {
            s = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                String h = Integer.toHexString(b & 0xff);
                if (h.length() == 1) {
                    sb.append('0');
                }
                sb.append(h);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
