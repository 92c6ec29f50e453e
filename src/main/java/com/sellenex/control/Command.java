package com.sellenex.control;

import android.os.Environment;

import java.io.File;

/**
 * Shared constants: the local folder for pictures taken or cached by the app, and the
 * preference keys under which the app configuration (image hosts, complaint reasons, family
 * roles) is kept.
 */
public class Command {

    /**
     * Folder for photos, crops and cached images on external storage, ending with a separator so
     * a file name can be appended directly.
     */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "meilin" + File.separator;

    /** Preference key: base URL of avatar images. */
    public static final String app_avatar_url = "app_avatar_url";
    /** Preference key: base URL of uploaded images. */
    public static final String app_image_url = "app_image_url";
    /** Preference key: JSON list of the complaint reasons. */
    public static final String complain_content = "complain_content";
    /** Preference key: JSON list of the family roles. */
    public static final String family_roles = "family_roles";
}
