package com.sellenex.util;

/**
 * Values shared between screens for the running session.
 */
public class ShareConfig {

    /** Community whose service menu is currently shown ("" when none). */
    public static String mCityid = "";
}
