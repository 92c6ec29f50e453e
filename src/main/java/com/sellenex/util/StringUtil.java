package com.sellenex.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * String checks used by the forms.
 */
public class StringUtil {

    /** Mainland mobile numbers: 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean checkPhoneNum(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }
}
