/*
 * Robolectric tests of asking a door station for its camera from the key list. Setup logs in the
 * owner and stores the IM account before logging in the IM and call clients. Each test goes
 * through openCamera, which taps the first key's camera icon and builds CameraCallActivity from
 * the intent that tap started. One test feeds a busy reply through the IM chat manager and expects
 * the screen to close with a toast. The other waits for the station's video tile and then leaves
 * the room.
 */
package com.sellenex.zhineng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.PropertyTestSupport;
import com.sellenex.yunchart.message.CallDoorMessage;
import com.sellenex.yunchart.utils.CallDoorUtils;
import com.sellenex.yunchart.utils.JUFENGUtils;
import com.zenrimex.cloud.JCMediaChannel;
import com.zenrimex.cloud.room.helper.JCRoom;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Door camera: from the key list the user asks an online door station (its key carries the station's IM account) for its
 * camera; the station answers with a room where it shows its picture, or is busy.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorCameraTest {

    @Before
    public void logIn() {
        Context app = PropertyTestSupport.logInOwner();
        // The account ml1 set here is also the recipient the busy reply below is addressed to.
        SharedPreUtils.putString("chat_account", "ml1", app);
        SharedPreUtils.putString("chat_pwd", "c1a2b3", app);
        JUFENGUtils.getInstance().loginCallPhone();
    }

    @After
    public void stop() {
        // Runs after every test, even a failing one, so the IM session does not carry into the
        // next test.
        EMClient.getInstance().logout(false, null);
        PropertyTestSupport.stop();
    }

    /** Taps the camera of the first key and opens the camera screen it starts. */
    private static ActivityController<CameraCallActivity> openCamera() {
        // The key list is built without an intent, and its rows load after setup, hence the wait
        // below.
        YaoShiLieBiaoActivity keys = Robolectric.buildActivity(YaoShiLieBiaoActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) keys.findViewById(R.id.yaoshiliebiaolist)).getRefreshableView();
        // Header views shift adapter positions, so the first key sits at the header count and the
        // wait needs more items than that.
        int first = list.getHeaderViewsCount();
        PropertyTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > first);
        // A row built by getView with no convert view is enough to fire the click handler that
        // starts the camera screen.
        list.getAdapter().getView(first, null, list).findViewById(R.id.img_men).performClick();
        Intent toCamera = shadowOf(keys).getNextStartedActivity();
        assertEquals(CameraCallActivity.class.getName(), toCamera.getComponent().getClassName());
        return Robolectric.buildActivity(CameraCallActivity.class, toCamera).setup();
    }

    @Test
    public void askDoorCameraWhileDoorIsBusy() {
        ActivityController<CameraCallActivity> call = openCamera();
        CameraCallActivity camera = call.get();
        // Lets the call request finish before the state text and the sent message are read.
        PropertyTestSupport.settle();
        assertEquals("阳光花园南门", ((TextView) camera.findViewById(R.id.name)).getText().toString());
        assertEquals("通知成功,等待连接中", ((TextView) camera.findViewById(R.id.state)).getText().toString());
        List<EMMessage> sent = EMClient.getInstance().chatManager().getSentMessages();
        // Takes the last sent message as the request, so nothing may be sent between opening and
        // this line.
        EMMessage ask = sent.get(sent.size() - 1);
        assertEquals("door11", ask.getTo());
        assertEquals(CallDoorUtils.CALL_CAMERA, ((EMCmdMessageBody) ask.getBody()).action());

        // A busy reply carries no room, so the room id is empty.
        EMMessage busy = CallDoorMessage.obtain(CallDoorUtils.CALL_CAMERA_BUSY, "阳光花园南门", "").getEMMessage();
        busy.setFrom("door11");
        busy.setTo("ml1");
        EMClient.getInstance().chatManager().receive(busy);
        // This check follows receive with no settle, so handling the busy reply must finish the
        // screen within that call.
        assertTrue(camera.isFinishing());
        assertEquals("门禁占线中", ShadowToast.getTextOfLatestToast());
        call.destroy();
    }

    @Test
    public void doorStationShowsItsCamera() {
        ActivityController<CameraCallActivity> call = openCamera();
        ViewGroup shown = call.get().findViewById(R.id.flPartp);
        // The station answers with its room; in it, it sends its video.
        PropertyTestSupport.awaitTicking(() -> shown.getChildCount() > 0);
        ViewGroup tile = (ViewGroup) shown.getChildAt(0);
        // The tile holds the picture at index 0 and the caption at index 1.
        assertEquals(2, tile.getChildCount()); // its picture under the caption
        assertEquals("door11 视频中", ((TextView) tile.getChildAt(1)).getText().toString());
        call.get().findViewById(R.id.camera_leave).performClick();
        // Leaving is asynchronous. The wait for IDLE keeps the media channel from staying joined
        // into the next test.
        PropertyTestSupport.await(() -> JCRoom.Companion.get().getMediaChannel().getState() == JCMediaChannel.STATE_IDLE);
        call.destroy();
    }
}
