/*
 * Stand-in for youth Banner 1.4 (com.youth.banner): banner styles (what is drawn over the slides).
 */
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    private BannerConfig() {
    }
}
