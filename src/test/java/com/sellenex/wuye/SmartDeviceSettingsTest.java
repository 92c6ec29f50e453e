/*
 * Drives the smart-device screens through taps from the home tab and checks their results. Device
 * switches are written to shared preferences. The monitoring list shows the community's cameras
 * and marks an offline one. An owner whose community record is not verified is refused. Each
 * screen is built from the intent the previous screen started, so the whole path is taken as a
 * user would.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.zhineng.activity.MonitorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Smart devices: from the home tab's 智能家居 a verified owner reaches the device settings
 * and turns shake-to-open on and the door sound off; 物业管家's monitoring lists the community's
 * cameras, which an owner not yet verified is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartDeviceSettingsTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /** Taps a button of the home tab and returns the screen it starts. */
    private static Intent fromHomeTab(int button) {
        // A fresh home screen is built for each call, so the tap starts from its first state.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets the home tab finish loading before its button is tapped.
        PropertyTestSupport.settle();
        home.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(button).performClick();
        // The tab may start the screen from the activity or through the application, so both
        // shadows are checked.
        Intent started = shadowOf(home).getNextStartedActivity();
        return started != null ? started
                : shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shakeOnSoundOff() {
        ZhinengjiajuActivity smart = Robolectric.buildActivity(ZhinengjiajuActivity.class,
                fromHomeTab(R.id.zhinengjiaju)).setup().get();
        smart.findViewById(R.id.zhinengjiaju_setting).performClick();
        ZhinengshebeiSettingActivity settings = Robolectric.buildActivity(ZhinengshebeiSettingActivity.class,
                shadowOf(smart).getNextStartedActivity()).setup().get();
        Context c = settings;
        // Shake-to-open starts off, so the assertion after the tap shows the tap turned it on.
        assertFalse(SharedPreUtils.getBoolean("canJin", false, c));
        settings.findViewById(R.id.img4).performClick(); // 摇一摇开门
        settings.findViewById(R.id.img3).performClick(); // 开门声音
        assertTrue(SharedPreUtils.getBoolean("canJin", false, c));
        // Read with a default of true, so false means the door sound was stored as off, not merely
        // missing.
        assertFalse(SharedPreUtils.getBoolean("canshengyin", true, c));
    }

    @Test
    public void monitoringListsTheCommunitysCameras() {
        WuyefuwuActivity service = Robolectric.buildActivity(WuyefuwuActivity.class,
                fromHomeTab(R.id.wuyeguanjia)).setup().get();
        service.findViewById(R.id.rr_jiankong).performClick();
        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class,
                shadowOf(service).getNextStartedActivity()).setup().get();
        RecyclerView list = monitor.findViewById(R.id.monitor_list);
        // The camera list fills after a load, so the test waits for both cameras.
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 2);
        View first = PropertyTestSupport.row(list, 0);
        assertEquals("南门入口", ((TextView) first.findViewById(R.id.name)).getText().toString());
        View second = PropertyTestSupport.row(list, 1);
        // The second camera carries the offline marker, which makes the tap below end in the
        // offline toast.
        assertEquals(View.VISIBLE, second.findViewById(R.id.offline).getVisibility());
        second.performClick(); // a tap anywhere on the row reaches the camera
        assertEquals("设备离线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOwnerNotYetVerifiedSeesNoCameras() {
        // Marking community record 1 as not verified makes the monitoring screen refuse the owner.
        Backend.store().find("my_communities", "mycommunity_id", "1").addProperty("is_real", "N");
        // Built without an intent, the screen falls back to the owner's current community.
        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        PropertyTestSupport.await(() -> "您在本小区尚未通过业主认证".equals(ShadowToast.getTextOfLatestToast()));
        // The empty view is shown in place of any camera rows.
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.monitor_empty).getVisibility());
    }
}
