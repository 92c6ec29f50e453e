package com.alnera.httptools;

import android.os.Environment;

import java.io.File;

/**
 * Storage places of the older screens.
 */
public class SDCardUtils {

    /** Disk cache folder of downloaded pictures. */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "SyhcImages";
}
