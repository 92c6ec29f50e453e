package com.sellenex.util;

import java.util.regex.Pattern;

/**
 * Tells whether a text is a mainland mobile number.
 */
public class IsPhoneNumber {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNum(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }
}
