/*
 * Fills the caller's request parameter map with fixed device fields. If a stored member id and
 * session key are both present, it adds those too, then returns the same map.
 */
package com.alnera.httptools;

import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import com.sellenex.alnera.httptools.AppcationHome;

public class AddStableParams {

    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
    private static String KEY = "abcd1234";

    public static HashMap<String, String> addStableParams(HashMap<String, String> hashMap) {

        // Put replaces any existing values under these keys, and the passed map itself is
        // modified; a null map throws here.
        hashMap.put("did","2");
        hashMap.put("dkey","YOUR_DKEY");
        hashMap.put("dsecret","YOUR_DSECRET");

        // Both stored values must be non-null before either is added, so a map never gets a member
        // id without a session key.
        if (Futil.getValue(AppcationHome.getContext(),Command.MEMBER_ID ,2) != null
                && Futil.getValue(AppcationHome.getContext(),Command.SESSION_KEY ,2) != null){
            hashMap.put(Command.MEMBER_ID, Futil.getValue(AppcationHome.getContext(),Command.MEMBER_ID ,2).toString());
            hashMap.put(Command.SESSION_KEY,Futil.getValue(AppcationHome.getContext(),Command.SESSION_KEY ,2).toString());
        }

        return hashMap;

    }


}
