/*
 * Drives the complaint screens under Robolectric against the in-process Backend store, with an
 * owner logged in before each test. Each test builds an activity, then waits with
 * PropertyTestSupport.await or settle for its asynchronous loads. A tap only records the Intent of
 * the screen it starts, so each test builds that next screen by hand from the recorded Intent.
 * listOfTab finds a tab's list through the fragment's "from" argument. Results are checked on
 * views, toasts, dialogs and the records in Backend.store().
 */
package com.sellenex.my.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellenex.meilin.PhoneDevices;
import com.sellenex.meilin.R;
import com.sellenex.playvideo.PlayActivity;
import com.sellenex.view.MyRadioGroup;
import com.sellenex.wuye.ComplaintActivity;
import com.sellenex.wuye.ComplaintPJActivity;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * My complaints: the handled one under 已完成, its detail offering a rating, the rating sent;
 * rating it twice is refused; the rated one's detail shows its three history rows; 播放视频 on a
 * complaint with a video plays that video.
 */
@RunWith(RobolectricTestRunner.class)
public class PraiseComplaintsTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /**
     * Scans every fragment the activity's manager holds for the one whose int argument "from"
     * equals tab and that already has a view. The default of -1 keeps a fragment without "from"
     * from ever matching tab 0. A tab whose fragment has no view yet ends in the AssertionError
     * rather than in a null list.
     */
    private static RecyclerView listOfTab(PraiseComplaints screen, int tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("from", -1) == tab && f.getView() != null) {
                return f.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("tab " + tab + " not created");
    }

    @Test
    public void ratesAHandledComplaintOnce() {
        // setup() runs create, start, resume and visible, so the tab fragments are attached before
        // settle lets their first loads run.
        PraiseComplaints mine = Robolectric.buildActivity(PraiseComplaints.class).setup().get();
        PropertyTestSupport.settle();
        RecyclerView pending = listOfTab(mine, 0); // 未处理: the rubbish complaint
        // Tab 0 must show its one pending complaint before the test switches tabs, so its load is
        // not still running during the switch.
        PropertyTestSupport.await(() -> PropertyTestSupport.count(pending) == 1);
        ((TabLayout) mine.findViewById(R.id.tt_tablayout_test)).getTabAt(2).select(); // 已完成
        // Looked up only after the tab is selected, because the lookup needs the fragment with
        // "from" 2 to have a view.
        RecyclerView done = listOfTab(mine, 2);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(done) == 1);

        // The detail is started for a result, so its Intent comes from
        // getNextStartedActivityForResult and not from getNextStartedActivity.
        PropertyTestSupport.row(done, 0).findViewById(R.id.root).performClick();
        Intent open = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(ComplaintActivity.class.getName(), open.getComponent().getClassName());
        // The same Intent, with feedback_id "1", is reused at the end to open the rated
        // complaint's detail again.
        assertEquals("1", open.getStringExtra("feedback_id"));

        // Kept as a controller rather than only the activity, so the detail can be paused once the
        // rating screen covers it.
        ActivityController<ComplaintActivity> detailScreen = Robolectric.buildActivity(ComplaintActivity.class, open).setup();
        ComplaintActivity detail = detailScreen.get();
        View rate = detail.findViewById(R.id.text_right);
        // The rating button stays hidden until the detail's load shows it, so the click waits for
        // VISIBLE.
        PropertyTestSupport.await(() -> rate.getVisibility() == View.VISIBLE);
        rate.performClick();
        Intent ask = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ComplaintPJActivity.class.getName(), ask.getComponent().getClassName());
        detailScreen.pause(); // the rating screen covers the detail, which stops its voice animation

        ComplaintPJActivity form = Robolectric.buildActivity(ComplaintPJActivity.class, ask).setup().get();
        ((MyRadioGroup) form.findViewById(R.id.rg_zl)).check(R.id.lianghao);
        ((MyRadioGroup) form.findViewById(R.id.rg_my)).check(R.id.jibenmanyi);
        ((EditText) form.findViewById(R.id.content)).setText("处理及时");
        form.findViewById(R.id.text_right).performClick();
        PropertyTestSupport.await(form::isFinishing);
        // The rating is stored as a nested "comment" object on feedback 1. The picked radio
        // buttons arrive there as the texts 良好 and 满意, not as view ids.
        JsonObject comment = Backend.store().find("feedbacks", "feedback_id", "1").getAsJsonObject("comment");
        assertEquals("良好", Store.str(comment, "service_quality"));
        assertEquals("满意", Store.str(comment, "satisfied"));
        assertEquals("处理及时", Store.str(comment, "contents"));

        // Built again from the same Intent and submitted with nothing picked. Only the 您已评价过了
        // toast is checked; the stored comment is not read again.
        ComplaintPJActivity again = Robolectric.buildActivity(ComplaintPJActivity.class, ask).setup().get();
        again.findViewById(R.id.text_right).performClick();
        PropertyTestSupport.await(() -> "您已评价过了".equals(ShadowToast.getTextOfLatestToast()));

        // the rated complaint's detail lays out all three history rows, not only those the screen holds
        ComplaintActivity rated = Robolectric.buildActivity(ComplaintActivity.class, open).setup().visible().get();
        RecyclerView history = rated.findViewById(R.id.feedback_history);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(history) == 3);
        // count only waits for three items. Idling the main looper for a second lets layout
        // finish, and getChildCount then counts the row views actually laid out, which needs the
        // visible() call above.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, history.getChildCount());
    }

    @Test
    @Config(shadows = PhoneDevices.Player.class) // the phone's video view plays
    public void playsTheComplaintsVideo() throws Exception {
        // The one-entry "video" array is added to feedback 2 before the screen is built, so the
        // first load already sees it.
        JsonObject video = new JsonObject();
        video.addProperty("video", "img/feedback/2_0.mp4");
        video.addProperty("video_img", "img/feedback/2_1.png");
        JsonArray videos = new JsonArray();
        videos.add(video);
        Backend.store().find("feedbacks", "feedback_id", "2").add("video", videos); // the pending complaint

        PraiseComplaints mine = Robolectric.buildActivity(PraiseComplaints.class).setup().get();
        PropertyTestSupport.settle();
        // Taken with findViewById rather than listOfTab. The test relies on the first R.id.list in
        // the hierarchy being the pending complaints' list.
        RecyclerView pending = mine.findViewById(R.id.list);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(pending) == 1);
        PropertyTestSupport.row(pending, 0).findViewById(R.id.rr_shipin).performClick();
        // Playback is started plainly, not for a result.
        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());

        // Called before the player is built. The test's Config shadows PhoneDevices.Player for the
        // video view.
        PhoneDevices.setUp(mine);
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        VideoView view = player.findViewById(R.id.video_view);
        // endsWith lets the check pass whatever prefix is put before the stored relative path.
        assertTrue(shadowOf(view).getVideoPath().endsWith("img/feedback/2_0.mp4"));
        // the phone's player had the video ready on the main looper: its picture gives way to it
        assertEquals(View.GONE, player.findViewById(R.id.video_img).getVisibility());
        assertTrue(view.isPlaying());
    }

    @Test
    public void aComplaintOpenedOfflineLeavesNoLoadingDialog() {
        Context app = RuntimeEnvironment.getApplication();
        // With a null active network, the app's ConnectivityManager reports no connection for the
        // rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The Intent is built by hand, with the extras a detail reads, because no list is opened
        // offline.
        Intent open = new Intent(app, ComplaintActivity.class).putExtra("feedback_id", "1").putExtra("title", "投诉详情");
        Robolectric.buildActivity(ComplaintActivity.class, open).setup();
        PropertyTestSupport.settle();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        // ShadowDialog.getLatestDialog returns null if no dialog was ever shown, so this line also
        // needs the detail to have shown one. It passes only if that dialog was dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
