/*
 * Wraps the three Android MeasureSpec modes as enum constants and maps a packed spec back to one
 * of them.
 */
package com.sellenex.cutvideo;

import android.view.View.MeasureSpec;

public enum MeasureSpecMode {
    AT_MOST(MeasureSpec.AT_MOST),
    EXACTLY(MeasureSpec.EXACTLY),
    UNSPECIFIED(MeasureSpec.UNSPECIFIED);
    private final int mModeValue;

    public int getModeValue() {
        return mModeValue;
    }

    MeasureSpecMode(int modeValue) {
        mModeValue = modeValue;
    }

    public static MeasureSpecMode getMode(int mode) {
        // Strips the size bits so a full spec can be passed; null only if no mode matches.
        int temp = MeasureSpec.getMode(mode);
        for (MeasureSpecMode mMode : MeasureSpecMode.values()) {
            if (mMode.getModeValue() == temp) {
                return mMode;
            }
        }
        return null;
    }
}
