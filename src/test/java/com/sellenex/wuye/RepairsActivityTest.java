/*
 * Robolectric tests for the repair request screen; each test logs the owner in first and stops the
 * test support afterwards. The first test walks the form. It submits with nothing chosen, then
 * picks a type, writes a description and answers the photo pick itself, and checks the new last
 * row of the repairs table. The second simulates a GPS fix before the screen is built and waits
 * for the address field to fill. The third holds the voice button past a minute and reads
 * VoiceFragment's static voiceTime.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * Repair request: nothing described is refused; a description and a picked photo are sent
 * with the room, contact and type, the order is stored and the order list opens; 定位 shows the
 * address of the position the device located at the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairsActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void filesARepairWithTextAndAPhoto() throws Exception {
        RepairsActivity repairs = Robolectric.buildActivity(RepairsActivity.class).setup().get();
        // settle() lets the screen's startup work finish before the first click.
        PropertyTestSupport.settle();
        repairs.findViewById(R.id.next_button).performClick();
        assertEquals("请选择你需要的报修内容！", ShadowToast.getTextOfLatestToast());

        // iv_electric picks the repair type that is later stored as sort_class "2"; rr_write
        // switches to the written part, and settle() lets that switch complete before its editor
        // is used.
        repairs.findViewById(R.id.iv_electric).performClick();
        repairs.findViewById(R.id.rr_write).performClick();
        PropertyTestSupport.settle();
        ((EditText) repairs.findViewById(R.id.et_written_content)).setText("客厅插座没电");
        repairs.findViewById(R.id.iv_written_add).performClick();
        // The add button starts a pick for result; no picker runs, so the test answers it with a
        // file URI.
        Intent pick = shadowOf(repairs).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 16 by 16 solid PNG is written to the cache directory so the returned URI points at a
        // readable image.
        File photo = new File(repairs.getCacheDir(), "socket.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(backend.Images.solidPng(16, 16, 200, 60, 60));
        }
        shadowOf(repairs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The count is taken before submitting, so the size check below proves that exactly one
        // order was added.
        int before = Backend.store().table("repairs").size();
        repairs.findViewById(R.id.next_button).performClick();
        // Submitting is asynchronous and the screen finishes once it is done; only then are the
        // started activity and the stored order checked.
        PropertyTestSupport.await(repairs::isFinishing);
        assertEquals(RepairsbillActivity1.class.getName(),
                shadowOf(repairs).getNextStartedActivity().getComponent().getClassName());
        List<JsonObject> all = Backend.store().table("repairs");
        assertEquals(before + 1, all.size());
        // The new order is taken as the table's last row, so the store is expected to append.
        JsonObject mine = all.get(all.size() - 1);
        assertEquals("客厅插座没电", Store.str(mine, "description"));
        assertEquals("2", Store.str(mine, "sort_class"));
        assertEquals("个人报修", Store.str(mine, "parent_class")); // its detail's 工单属性
        assertEquals("1", Store.str(mine, "room_id"));
        assertEquals("13800000001", Store.str(mine, "contact"));
        assertEquals(1, mine.getAsJsonArray("images").size());
        assertEquals("未处理", Store.str(mine, "repair_status"));
        assertEquals("尽快", Store.str(mine, "repair_time")); // no time picked
    }

    @Test
    public void locatesTheRepairPlace() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.95);
        fix.setLongitude(116.48);
        // The fix is simulated before the activity is built, so the screen already has a position
        // when iv_code is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        RepairsActivity repairs = Robolectric.buildActivity(RepairsActivity.class).setup().get();
        PropertyTestSupport.settle();
        repairs.findViewById(R.id.iv_code).performClick();
        EditText place = repairs.findViewById(R.id.tv_address);
        // The address lookup completes asynchronously, so the field is polled rather than read
        // once.
        PropertyTestSupport.await(() -> "北京市朝阳区阳光路1号".equals(place.getText().toString()));
    }

    @Test
    public void aVoiceHeldPastSixtySecondsKeepsSixty() {
        // Both permissions are granted before the screen is built, so the voice fragment can
        // record without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        RepairsActivity repairs = Robolectric.buildActivity(RepairsActivity.class).setup().get();
        PropertyTestSupport.settle();
        View hold = null;
        for (Fragment f : repairs.getSupportFragmentManager().getFragments()) {
            if (f instanceof VoiceFragment) {
                hold = f.getView().findViewById(R.id.iv_voice); // 按住说话, not the tab's icon
            }
        }
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Running the looper 65 seconds past the down lets the recording's timers pass the cap;
        // voiceTime must read "60", not "65".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        // The lift's event time, 65000 ms, matches the 65 seconds idled after a down at 0.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 65000, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("60", VoiceFragment.voiceTime);
    }
}
