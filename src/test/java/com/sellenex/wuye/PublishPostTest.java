/*
 * Robolectric tests that drive the publish screen and check the results in two places: the
 * backend's feed_posts table and the row lists of LlyFragmentDynamic feeds. Before each test,
 * setUp logs the owner in and builds FabuXinxiActivity with the "do" extra set to 1. After each
 * test, tearDown stops the shared test support. Publishing finishes asynchronously, so the tests
 * poll with await until the row count or the feed list reaches its expected state. A feed's rows
 * are read through PropertyTestSupport.field from its list0 field.
 */
package com.sellenex.wuye;

import static com.sellenex.wuye.PropertyTestSupport.await;
import static com.sellenex.wuye.PropertyTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.sellenex.fragment.LlyFragmentDynamic;
import com.sellenex.lly.BinForNeighborhood;
import com.sellenex.meilin.PhoneDevices;
import com.sellenex.meilin.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * A neighbourhood post typed in the editor, or a video recorded on the phone's camera, is
 * published to the member's community; once it is uploaded, the community feed (open beside the
 * square feed) shows it in place of its "上传中" row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneDevices.Recorder.class, PhoneDevices.Retriever.class, PhoneDevices.Player.class})
public class PublishPostTest {

    private FabuXinxiActivity screen;

    @Before
    public void setUp() {
        // Runs before the activity is built, so the screen is set up with the owner already logged
        // in; the published post is then expected to carry member_id and community_id "1".
        PropertyTestSupport.logInOwner();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FabuXinxiActivity.class).putExtra("do", 1);
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // at once.
        screen = Robolectric.buildActivity(FabuXinxiActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        PropertyTestSupport.stop();
    }

    @Test
    public void typedPostIsPublished() {
        // The count is taken before the click so the await below waits for exactly one new row.
        int before = Backend.store().table("feed_posts").size();
        ((EditText) screen.findViewById(R.id.et_written_content)).setText("小区门口新开了一家面包店");
        screen.findViewById(R.id.fabu).performClick();
        await(() -> Backend.store().table("feed_posts").size() == before + 1);
        JsonObject post = Backend.store().find("feed_posts", "news_content", "小区门口新开了一家面包店");
        assertEquals("1", Store.str(post, "member_id"));
        assertEquals("1", Store.str(post, "community_id"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyPostIsRefused() {
        int before = Backend.store().table("feed_posts").size();
        // The editor is left empty; settle() lets queued work run before the toast and the
        // unchanged row count are checked.
        screen.findViewById(R.id.fabu).performClick();
        settle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Backend.store().table("feed_posts").size());
    }

    @Test
    public void bothFeedsShowTheUploadedPost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Type 1 is the community feed whose rows are watched; the type 2 feed is added beside it
        // so both feeds are open while the post is published.
        LlyFragmentDynamic community = feed(host, 1);
        feed(host, 2);
        // The same list object is polled by each await below, so the feed must update it in place
        // for the test to see new rows.
        List<BinForNeighborhood> rows = PropertyTestSupport.field(community, "list0");
        // The feed's first load gives two rows; waiting for it keeps that load from being mistaken
        // for the new post.
        await(() -> rows.size() == 2);
        ((EditText) screen.findViewById(R.id.et_written_content)).setText("周六上午小区义诊");
        screen.findViewById(R.id.fabu).performClick();
        // Three rows, not four: the new post must be at the head with a post time other than the
        // 上传中 placeholder, so the upload has finished and its row has been replaced.
        await(() -> rows.size() == 3 && "周六上午小区义诊".equals(rows.get(0).getNews_content())
                && !"上传中".equals(rows.get(0).getPost_time()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen's window shows, so its chronometer runs
    public void recordedVideoIsPublished() throws Exception {
        // Prepares the PhoneDevices shadows named in @Config for this application before the
        // camera screen is built.
        PhoneDevices.setUp(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<BinForNeighborhood> rows = PropertyTestSupport.field(feed(host.get(), 1), "list0");
        await(() -> rows.size() == 2);
        host.pause().stop(); // the camera screen shows over the feed
        LLQVideoActivity camera = Robolectric.buildActivity(LLQVideoActivity.class).setup().get();
        // A 1-second hold must leave the 录制时间太短 notice; the 4-second hold after it must start the
        // play screen, whose intent is replayed into a built PlayActivity.
        hold(camera.findViewById(R.id.recorder_start), 1);
        assertEquals("录制时间太短", ((TextView) camera.findViewById(R.id.tv_tishi)).getText().toString());
        hold(camera.findViewById(R.id.recorder_start), 4);
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        ((EditText) play.findViewById(androidx.media.R.id.text)).setText("楼下的樱花开了");
        play.findViewById(R.id.fabu).performClick();
        // Besides the text and a finished upload, the head row must carry exactly one video.
        await(() -> rows.size() == 3 && "楼下的樱花开了".equals(rows.get(0).getNews_content())
                && !"上传中".equals(rows.get(0).getPost_time()) && rows.get(0).getVideos().size() == 1);
        // the length PlayActivity read from the recorded video: the 4 s held
        assertTrue(Integer.parseInt(Store.str(Backend.store().find("feed_posts", "news_content", "楼下的樱花开了"), "video_time")) >= 4000);
    }

    /** A finger down on the view, held while the clock runs on seconds, lifted. */
    private static void hold(View view, int seconds) {
        // Both events share this down time so the lift belongs to the same gesture; the lift's
        // event time is read after idling. For example, a down at 100 ms held 4 s lifts at 4100
        // ms.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper's clock runs every timer that falls due during the hold, such
        // as the recording screen's chronometer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static LlyFragmentDynamic feed(FragmentActivity host, int type) {
        LlyFragmentDynamic feed = new LlyFragmentDynamic();
        Bundle args = new Bundle();
        args.putInt("type", type);
        feed.setArguments(args);
        // commitNow adds the fragment synchronously, so it is attached when the caller reads its
        // fields.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        return feed;
    }
}
