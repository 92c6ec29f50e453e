/*
 * Checks the update offer HomeActivity shows on start, run under Robolectric against the
 * in-process Backend. Before each test the owner is logged in with chat credentials. Each test
 * builds the activity, reads its private update dialog by reflection and waits for it, since the
 * offer arrives asynchronously. The download tests take the service intent that the install button
 * queued on the application and run DownAPKService by hand, then check the written package or the
 * failure toast. Backend tables are edited before a step when a case needs a different server
 * reply.
 */
package com.sellenex.meilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.service.DownAPKService;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.PropertyTestSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * App update: the save-token reply HomeActivity asks for on start offers the newer release of
 * the stand-in (5.2.0 above the app's 226); the update dialog shows what is new, "立即安装" has
 * DownAPKService fetch the package from the stand-in. A forced release leaves no "以后再说", and
 * "以后再说" is remembered for the installed version.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private Context c;

    @Before
    public void logIn() {
        // The returned context is the one every later SharedPreUtils read and write in these tests
        // uses.
        c = PropertyTestSupport.logInOwner();
        JsonObject user = Backend.store().userByPhone("13800000001");
        // Copies the owner's chat account and password from the backend's user record into
        // preferences, as HomeActivityTest's login helper does.
        SharedPreUtils.putString("chat_account", Store.str(user, "chat_account"), c);
        SharedPreUtils.putString("chat_pwd", Store.str(user, "chat_pwd"), c);
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /**
     * Reads the private field mDialogexit as it stands at the moment of the call, so callers wait
     * on isShowing after fetching it.
     */
    private static Dialog updateDialog(HomeActivity home) throws Exception {
        Field f = HomeActivity.class.getDeclaredField("mDialogexit");
        f.setAccessible(true);
        return (Dialog) f.get(home);
    }

    /**
     * A view that is missing or not a TextView makes this throw instead of returning text.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void offersTheNewReleaseAndDownloadsIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog d = updateDialog(home);
        // The offer comes back off the main thread, so the texts are read only once the dialog is
        // up.
        PropertyTestSupport.await(() -> d.isShowing());
        assertEquals("有新版本了：V5.2.0", text(d, R.id.tv_villagename));
        assertEquals("1.新增扫码开门\n2.修复已知问题", text(d, R.id.tv_xinxi));
        // The put-off button stays visible while no forced release is on offer.
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_exit).getVisibility());

        d.findViewById(R.id.tv_njoinvillage).performClick();
        // The click only queues the start on the application shadow, so the test builds the
        // service itself from this intent below.
        Intent start = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownAPKService.class.getName(), start.getComponent().getClassName());
        // The expected URL is the backend base URL plus the release's apk path.
        assertEquals(Backend.baseUrl() + "apk/meilin_5.2.0.apk", start.getStringExtra("apk_url"));
        assertEquals("后台下载", text(d, R.id.tv_njoinvillage));

        ServiceController<DownAPKService> service = Robolectric.buildService(DownAPKService.class, start).create();
        // Runs onStartCommand with flags 0 and start id 1, which sets off the download.
        service.startCommand(0, 1);
        File apk = new File(service.get().getExternalFilesDir(null), "update.apk");
        PropertyTestSupport.await(() -> !d.isShowing()); // the end of the download closes the dialog
        service.destroy();
        // The fetched package is a zip archive, and its release.txt must carry version code 230 to
        // match the release that was offered.
        try (ZipFile zip = new ZipFile(apk)) {
            String release = new String(zip.getInputStream(zip.getEntry("release.txt")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(release, release.contains("version_code=230"));
        }
    }

    @Test
    public void aFailedDownloadIsTold() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog d = updateDialog(home);
        PropertyTestSupport.await(() -> d.isShowing());
        d.findViewById(R.id.tv_njoinvillage).performClick();
        Intent start = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();

        // The table is cleared after the intent was taken, so the service's request finds no
        // package.
        Backend.store().table("app_versions").clear(); // the package is gone from the server
        ServiceController<DownAPKService> service = Robolectric.buildService(DownAPKService.class, start).create();
        service.startCommand(0, 1);
        PropertyTestSupport.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        service.destroy();
        // A failed download still closes the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void aForcedReleaseCannotBePutOff() throws Exception {
        JsonObject forced = new JsonObject();
        forced.addProperty("version_code", "228");
        forced.addProperty("version_name", "5.1.6");
        forced.addProperty("is_force", "Y");
        forced.addProperty("apk", "apk/meilin_5.1.6.apk");
        // A forced 5.1.6 with version code 228 lies between the installed version and 5.2.0. The
        // dialog still names 5.2.0, but the put-off button goes.
        Backend.store().table("app_versions").add(forced);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog d = updateDialog(home);
        PropertyTestSupport.await(() -> d.isShowing());
        assertEquals("有新版本了：V5.2.0", text(d, R.id.tv_villagename));
        assertEquals(View.GONE, d.findViewById(R.id.tv_exit).getVisibility());
    }

    @Test
    public void laterIsRememberedForTheInstalledVersion() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog d = updateDialog(home);
        PropertyTestSupport.await(() -> d.isShowing());
        d.findViewById(R.id.tv_exit).performClick();
        assertFalse(d.isShowing());

        // Emptying update_content lets the second start's write show that its offer has arrived.
        SharedPreUtils.putString("update_content", "", c); // stored from each offer, before the check
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PropertyTestSupport.await(() -> !SharedPreUtils.getString("update_content", "", c).isEmpty());
        Dialog d2 = updateDialog(again);
        assertNotNull(d2);
        // The dialog exists but stays hidden, because 以后再说 was stored for the installed version.
        assertFalse(d2.isShowing());
    }
}
