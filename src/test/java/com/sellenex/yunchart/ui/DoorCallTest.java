package com.sellenex.yunchart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.PropertyTestSupport;
import com.sellenex.yunchart.message.CallDoorMessage;
import com.sellenex.yunchart.utils.CallDoorUtils;
import com.sellenex.yunchart.utils.JUFENGUtils;
import com.sellenex.yunchart.utils.SealAppContext;
import com.zenrimex.cloud.JCClient;
import com.zenrimex.cloud.JCMediaChannel;
import com.zenrimex.cloud.room.helper.JCRoom;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Video door call: a door station's CALL arrives through the IM client's push, the call
 * screen opens; answering joins the call room, where the station shows its gate and the user opens
 * the door; refusing or a hang-up closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorCallTest {

    private Context app;

    @Before
    public void logIn() {
        app = PropertyTestSupport.logInOwner();
        // The app has one application per process and the IM listener keeps the context of the
        // first start; Robolectric makes one application per test, so point it at this one.
        try {
            Field context = SealAppContext.class.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(SealAppContext.getInstance(), app);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The ringtone the call screen plays: 30 s of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        SharedPreUtils.putString("chat_account", "ml1", app);
        SharedPreUtils.putString("chat_pwd", "c1a2b3", app);
        // As HomeActivity does on resume: log in to the IM client and the call client.
        JUFENGUtils.getInstance().loginCallPhone();
        PropertyTestSupport.await(() -> JCRoom.Companion.get().getClient().getState() == JCClient.STATE_LOGINED);
    }

    @After
    public void stop() {
        EMClient.getInstance().logout(false, null);
        PropertyTestSupport.stop();
    }

    /** The door station sends a signal to this user, as the IM server would push it. */
    private static void doorSends(String action, String door, String roomId) {
        EMMessage message = CallDoorMessage.obtain(action, "1号楼门口机", roomId).getEMMessage();
        message.setFrom(door);
        message.setTo("ml1");
        EMClient.getInstance().chatManager().receive(message);
    }

    /** The screen the IM listener started. */
    private Intent opened() {
        return shadowOf((Application) app).getNextStartedActivity();
    }

    private static EMCmdMessageBody lastSent(String to) {
        List<EMMessage> sent = EMClient.getInstance().chatManager().getSentMessages();
        EMMessage last = sent.get(sent.size() - 1);
        assertEquals(to, last.getTo());
        return (EMCmdMessageBody) last.getBody();
    }

    @Test
    public void answerDoorCallThenHangUp() {
        // The station rings from its camera room, where it stands sending its gate picture.
        doorSends(CallDoorUtils.CAll, "door1", JCMediaChannel.CAMERA_ROOM + "door1");
        Intent ring = opened();
        assertEquals(DoorCallActivity.class.getName(), ring.getComponent().getClassName());
        ActivityController<DoorCallActivity> call = Robolectric.buildActivity(DoorCallActivity.class, ring).setup();
        DoorCallActivity screen = call.get();
        assertEquals("1号楼门口机", ((TextView) screen.findViewById(R.id.door_call_name)).getText().toString());

        screen.findViewById(R.id.door_call_answer).performClick();
        assertEquals("连接中", ((TextView) screen.findViewById(R.id.door_call_state)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.door_call_refuse).getVisibility());
        assertEquals(CallDoorUtils.ANSWER, lastSent("door1").action());
        PropertyTestSupport.await(screen::isFinishing);
        assertEquals(JCMediaChannel.STATE_JOINED, JCRoom.Companion.get().getMediaChannel().getState());
        Intent inCall = shadowOf(screen).getNextStartedActivity();
        call.destroy();

        ActivityController<RoomActivity> roomCall = Robolectric.buildActivity(RoomActivity.class, inCall).setup();
        RoomActivity room = roomCall.get();
        PropertyTestSupport.settle();
        ViewGroup station = (ViewGroup) ((ViewGroup) room.findViewById(R.id.flPartp)).getChildAt(0);
        assertEquals("door1 视频中", ((TextView) station.getChildAt(1)).getText().toString()); // over its picture
        room.findViewById(R.id.room_open).performClick();
        List<JCMediaChannel.SentMessage> toRoom = JCRoom.Companion.get().getMediaChannel().getSentMessages();
        JCMediaChannel.SentMessage open = toRoom.get(toRoom.size() - 1);
        assertEquals(JCMediaChannel.CAMERA_ROOM + "door1", open.channelId); // the station takes it
        assertEquals(CallDoorUtils.OPEN, open.type);
        assertEquals("张三", open.content);
        room.findViewById(R.id.ivLeave).performClick();
        assertTrue(room.isFinishing());
        PropertyTestSupport.await(() -> JCRoom.Companion.get().getMediaChannel().getState() == JCMediaChannel.STATE_IDLE);
        roomCall.destroy();
    }

    @Test
    public void secondDoorGetsBusyAndRefusedCallCloses() {
        doorSends(CallDoorUtils.CAll, "door1", "room-101");
        Intent ring = opened();
        ActivityController<DoorCallActivity> call = Robolectric.buildActivity(DoorCallActivity.class, ring).setup();
        DoorCallActivity screen = call.get();

        doorSends(CallDoorUtils.CAll, "door2", "room-202");
        assertNull(opened());
        assertEquals(CallDoorUtils.BUSY, lastSent("door2").action());

        screen.findViewById(R.id.door_call_refuse).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(CallDoorUtils.REJECT, lastSent("door1").action());
        call.destroy();
        assertEquals(JCMediaChannel.STATE_IDLE, JCRoom.Companion.get().getMediaChannel().getState());
    }

    @Test
    public void doorHangsUpWhileRinging() {
        doorSends(CallDoorUtils.CAll, "door1", "room-101");
        Intent ring = opened();
        ActivityController<DoorCallActivity> call = Robolectric.buildActivity(DoorCallActivity.class, ring).setup();
        int sentBefore = EMClient.getInstance().chatManager().getSentMessages().size();

        doorSends(CallDoorUtils.HANGUP, "door1", "room-101");
        PropertyTestSupport.settle();
        assertTrue(call.get().isFinishing());
        call.destroy();
        assertEquals(sentBefore, EMClient.getInstance().chatManager().getSentMessages().size());
    }
}
