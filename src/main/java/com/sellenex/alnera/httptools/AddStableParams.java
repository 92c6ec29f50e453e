/*
 * Adds three fixed entries, did, dkey and dsecret, to the caller's map, replacing any values
 * already under those keys, and returns that same map.
 */
package com.sellenex.alnera.httptools;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class AddStableParams {

    private static String KEY = "abcd1234";
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);

    public static HashMap<String, String> addStableParams(HashMap<String, String> paramsMap) {
        paramsMap.put("did", "2");
        paramsMap.put("dkey", "YOUR_DKEY");
        paramsMap.put("dsecret", "YOUR_DSECRET");
        return paramsMap;
    }

}
