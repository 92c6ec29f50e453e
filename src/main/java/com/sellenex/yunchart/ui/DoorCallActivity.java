/*
 * Shows a ringing incoming door call over the lock screen and settles it one way. onCreate reads
 * the room, name and target from the intent, registers with EventBus and with the shared JCRoom
 * callback list, and starts the ring and a push notice; onDestroy undoes each of these. Answering
 * sends ANSWER to the target and asks the shared media channel to join the room; onJoin then hands
 * over to RoomActivity or falls back to refusing. mCallOver decides whether closing still owes the
 * door a REJECT.
 */
package com.sellenex.yunchart.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yunchart.helper.CallInterface;
import com.sellenex.yunchart.modle.CallDoorBean;
import com.sellenex.yunchart.utils.CallDoorUtils;
import com.sellenex.yunchart.utils.SealAppContext;
import com.zenrimex.cloud.JCMediaChannel;
import com.zenrimex.cloud.JCMediaChannelParticipant;
import com.zenrimex.cloud.JCMediaChannelQueryInfo;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.zenrimex.cloud.room.helper.JCRoom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Incoming call from a door unit. It rings until the user answers or refuses. Answering tells the
 * door and joins the call room the door named; once joined the call goes on in RoomActivity.
 * Refusing tells the door and closes. A hang-up from the door closes the screen.
 */
public class DoorCallActivity extends AppCompatActivity implements View.OnClickListener, CallInterface {

    private String mRoomId;
    private String mName;
    private String mTargetId;
    private TextView mState;
    private View mAnswer;
    private View mRefuse;
    /**
     * Set once the room is joined or the door hung up, so closing does not send a refusal.
     */
    private boolean mCallOver;

    /**
     * roomId: the call room the door opened; name: the door's name; targetId: the door's chat
     * account, which the answer or refusal goes to. NEW_TASK lets this start from the app context.
     */
    public static void intentToDoorCallActivity(Context context, String roomId, String name, String targetId) {
        // The extra keys room_id, name and targetId must match the ones onCreate reads back.
        Intent intent = new Intent(context, DoorCallActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("name", name);
        intent.putExtra("targetId", targetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on, shows over the lock screen and wakes the display, so the call can
        // be seen on a locked, sleeping phone.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.door_call_activity);
        if (SealAppContext.getInstance() != null) {
            // Paired with setInCall(false) in onDestroy; both calls are skipped when no
            // SealAppContext instance exists.
            SealAppContext.getInstance().setInCall(true);
        }
        mRoomId = getIntent().getStringExtra("room_id");
        mName = getIntent().getStringExtra("name");
        mTargetId = getIntent().getStringExtra("targetId");

        ((TextView) findViewById(R.id.door_call_name)).setText(TextUtils.isEmpty(mName) ? "门禁" : mName);
        mState = findViewById(R.id.door_call_state);
        mAnswer = findViewById(R.id.door_call_answer);
        mRefuse = findViewById(R.id.door_call_refuse);
        mAnswer.setOnClickListener(this);
        mRefuse.setOnClickListener(this);

        // Registered here and removed in onDestroy; without the removal, later hang-ups and join
        // results would still reach this finished screen.
        EventBus.getDefault().register(this);
        JCRoom.Companion.get().getCallints().add(this);
        CallDoorUtils.getInstance().onIncomingCallRinging(this);
        CallDoorUtils.getInstance().initPushMessage(this, (TextUtils.isEmpty(mName) ? "门禁" : mName) + "呼叫您");
    }

    @Override
    protected void onDestroy() {
        JCRoom.Companion.get().getCallints().remove(this);
        EventBus.getDefault().unregister(this);
        CallDoorUtils.getInstance().stopRing();
        CallDoorUtils.getInstance().cancelPushMessage();
        if (SealAppContext.getInstance() != null) {
            SealAppContext.getInstance().setInCall(false);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.door_call_answer) {
            answer();
        } else if (id == R.id.door_call_refuse) {
            refuse();
        }
    }

    private void answer() {
        CallDoorUtils.getInstance().stopRing();
        // ANSWER goes out before the join is tried, so on a failed join the door first hears an
        // answer and, 1500 ms later, a REJECT from refuse.
        CallDoorUtils.callAnyOne(CallDoorUtils.ANSWER, "接听", mTargetId,
                SharedPreUtils.getString("nick_name", this), "", "", null);
        // An empty room id or a false join leads to the failure branch; true only moves to the
        // waiting state, and the screen leaves when onJoin reports back.
        if (!TextUtils.isEmpty(mRoomId) && JCRoom.Companion.get().getMediaChannel().join(mRoomId, null)) {
            mState.setText("连接中");
            // Both buttons go away while connecting so the call can't be answered twice; back
            // still reaches refuse.
            mAnswer.setVisibility(View.GONE);
            mRefuse.setVisibility(View.GONE);
        } else {
            mState.setText("连接失败");
            // The delayed refuse may run after the door hung up; the isFinishing check in refuse
            // then stops it.
            mState.postDelayed(this::refuse, 1500);
        }
    }

    private void refuse() {
        // refuse can be reached from a button, back, a failed onJoin and the delayed post; this
        // guard keeps a second call from sending another REJECT.
        if (isFinishing()) {
            return;
        }
        if (!mCallOver) {
            CallDoorUtils.callAnyOne(CallDoorUtils.REJECT, "拒绝开门", mTargetId,
                    SharedPreUtils.getString("nick_name", this), "", "", null);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        refuse();
    }

    /**
     * The door hung up before the call was joined.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onCallChage(CallDoorBean bean) {
        // Only HANGUP is acted on; other signals of the same event type are ignored here. priority
        // 1 has this handler served before lower-priority MAIN subscribers of CallDoorBean.
        if (bean != null && CallDoorUtils.HANGUP.equals(bean.getClose())) {
            // Set before finishing so no REJECT is sent for a call the door already ended.
            mCallOver = true;
            finish();
        }
    }

    @Override
    public void onJoin(boolean result, int reason, String channel) {
        if (result) {
            // The room was joined through the shared JCRoom object rather than this screen, and
            // RoomActivity takes the call over from here.
            mCallOver = true;
            startActivity(new Intent(this, RoomActivity.class));
            finish();
        } else {
            mState.setText("连接失败");
            // The failure text is set just before refuse finishes the screen and sends REJECT.
            refuse();
        }
    }

    /**
     * The remaining CallInterface callbacks are empty; this screen acts only on onJoin.
     */
    @Override
    public void onLeave(int reason, String channel) {
    }

    @Override
    public void onStop(boolean result, int reason) {
    }

    @Override
    public void onLogin(boolean result, int errorCode) {
    }

    @Override
    public void onLogout(int reason) {
    }

    @Override
    public void onClientStateChange(int fromState, int toState) {
    }

    @Override
    public void onNetChange(int status, int quality) {
    }

    @Override
    public void onQuery(int reason, boolean result, int action, JCMediaChannelQueryInfo queryInfos) {
    }

    @Override
    public void onMediaChannelStateChange(int state, int reason) {
    }

    @Override
    public void onMediaChannelPropertyChange(JCMediaChannel.PropChangeParam param) {
    }

    @Override
    public void onParticipantJoin(JCMediaChannelParticipant participant) {
    }

    @Override
    public void onParticipantUpdate(JCMediaChannelParticipant participant, JCMediaChannelParticipant.ChangeParam changeParam) {
    }

    @Override
    public void onParticipantVolumeChange(JCMediaChannelParticipant participant) {
    }

    @Override
    public void onParticipantLeft(JCMediaChannelParticipant participant) {
    }

    @Override
    public void onMessageReceive(String channelId, String messageId, String message) {
    }

    @Override
    public void onCameraUpdate() {
    }

    @Override
    public void onAudioOutputTypeChange(int type) {
    }

    @Override
    public void onRenderStart(JCMediaDeviceVideoCanvas canvas) {
    }

    @Override
    public void onRenderReceived(JCMediaDeviceVideoCanvas canvas) {
    }

    @Override
    public void onInviteSipUserResult(int reason, boolean result, int invited) {
    }
}
