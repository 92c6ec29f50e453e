package com.sellenex.my.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellenex.meilin.PhoneDevices;
import com.sellenex.meilin.R;
import com.sellenex.playvideo.PlayActivity;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/** J31 my complaints: 播放视频 on a complaint with a video plays that video, its picture shown until it is ready. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneDevices.Player.class)
public class ComplaintVideoTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void playsTheComplaintsVideo() throws Exception {
        JsonObject video = new JsonObject();
        video.addProperty("video", "img/feedback/2_0.mp4");
        video.addProperty("video_img", "img/feedback/2_1.png");
        JsonArray videos = new JsonArray();
        videos.add(video);
        Backend.store().find("feedbacks", "feedback_id", "2").add("video", videos); // the pending complaint

        PraiseComplaints mine = Robolectric.buildActivity(PraiseComplaints.class).setup().get();
        PropertyTestSupport.settle();
        RecyclerView pending = mine.findViewById(R.id.list);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(pending) == 1);
        PropertyTestSupport.row(pending, 0).findViewById(R.id.rr_shipin).performClick();
        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());

        PhoneDevices.setUp(mine);
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        VideoView view = player.findViewById(R.id.video_view);
        assertTrue(shadowOf(view).getVideoPath().endsWith("img/feedback/2_0.mp4"));
        // the phone's player had the video ready on the main looper: its picture gives way to it
        assertEquals(View.GONE, player.findViewById(R.id.video_img).getVisibility());
        assertTrue(view.isPlaying());
    }
}
