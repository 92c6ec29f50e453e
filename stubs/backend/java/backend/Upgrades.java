package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonObject;

/**
 * The app's releases (seed table app_versions: version_code, version_name, is_force,
 * update_content, apk). The save-token reply offers the newest release above the version the app
 * sends (Encrypt.GetSaveToken's version_code) as upgrade_info {info, url, is_force,
 * update_content}; the upgrade is forced when any release the app lacks is marked forced. The
 * packages are served under /apk/ (a small archive naming the release; no real app is built here).
 */
public final class Upgrades {

    private Upgrades() {
    }

    /** upgrade_info for an app at versionCode, or null when it is current or sent no version. */
    public static JsonObject offer(Store store, String versionCode) {
        int have;
        try {
            have = Integer.parseInt(versionCode == null ? "" : versionCode.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        JsonObject newest = null;
        boolean forced = false;
        for (JsonObject r : store.table("app_versions")) {
            int code = code(r);
            if (code <= have) {
                continue;
            }
            forced |= "Y".equals(Store.str(r, "is_force"));
            if (newest == null || code > code(newest)) {
                newest = r;
            }
        }
        if (newest == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("info", "有新版本了：V" + Store.str(newest, "version_name"));
        o.addProperty("url", Accounts.imageUrl(Store.str(newest, "apk")));
        o.addProperty("is_force", forced ? "Y" : "N");
        o.addProperty("update_content", Store.str(newest, "update_content"));
        o.addProperty("version_name", Store.str(newest, "version_name"));
        o.addProperty("version_code", Store.str(newest, "version_code"));
        return o;
    }

    /** The package of the release whose apk path is path ("/apk/..."), or null when none is. */
    public static byte[] apk(Store store, String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        JsonObject release = store.find("app_versions", "apk", p);
        if (release == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("release.txt"));
            String text = "version_code=" + Store.str(release, "version_code") + "\nversion_name="
                    + Store.str(release, "version_name") + "\n" + Store.str(release, "update_content") + "\n";
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int code(JsonObject release) {
        return Store.intOf(Store.str(release, "version_code"), 0);
    }
}
