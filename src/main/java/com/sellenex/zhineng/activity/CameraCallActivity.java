/*
 * Runs a call screen that first sends a CALLCAMERA notice to the target account through
 * CallDoorUtils, after waking and unlocking the device. Replies arrive as CallDoorBean events on
 * the EventBus: a CALLCAMERASUC reply carries the room id that joinRoom uses to join the media
 * channel, and busy or hang-up replies leave the channel and close the screen. The activity also
 * adds itself to JCRoom's callback list, so the media channel reports join, leave, stop,
 * participant and message events back here. onBack is the common exit path, and it sends a reject
 * notice whenever mInitTO shows that no join has succeeded.
 */
package com.sellenex.zhineng.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.hyphenate.EMCallBack;
import com.zenrimex.cloud.JCMediaChannel;
import com.zenrimex.cloud.JCMediaChannelParticipant;
import com.zenrimex.cloud.JCMediaChannelQueryInfo;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.zenrimex.cloud.room.helper.JCRoom;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yunchart.helper.CallInterface;
import com.sellenex.yunchart.modle.CallDoorBean;
import com.sellenex.yunchart.ui.RongPushClient;
import com.sellenex.yunchart.ui.RoomItem;
import com.sellenex.yunchart.utils.CallDoorUtils;
import com.sellenex.yunchart.utils.SealAppContext;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraCallActivity extends Activity implements View.OnClickListener, CallInterface {


    /**
     * The single request code used both for the first RECORD_AUDIO request and for the repeat
     * request made from the rationale dialog.
     */
    private static final int REQUESTCODE = 100;
    private String mTargetId;
    private static final String TAG = "MainActivity";
    private DialogPermission dialogPermission;
    private String TAGmCall = "CALL";
    /**
     * Stays empty until a CALLCAMERASUC event stores the bean's content here, so joinRoom joins
     * whatever value this holds at that moment.
     */
    private String mRoomId = "";//房间号
    private TextView mWeiZhi;
    private TextView mState;
    private TextView mHeatTv;
    private View mJoin1;
    private View mJoin0;
    private View mLoad;
    private View mAnswer;
    private View mRefuse;
    private QMUIRadiusImageView mIvNetStatus;
    private View ivMute;
    private View ivUnMute;
    private View ivSpeaker;
    private View ivUnSpeaker;
    private FrameLayout flPartp;
    private boolean mOpenMic = true;
    private boolean mOpenSpeaker = true;
    private TextView mCallState;
    private String mName;
    /**
     * Set by wakeUpAndUnlock and re-enabled and cleared in onDestroy, so the keyguard is only
     * disabled while this screen exists.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as a service or
     * receiver. onCreate reads only targetId and name from these extras.
     */
    public static synchronized void intentToCameraCallActivity(Context context, String myroom,  String target, String target_id) {
        Intent intent = new Intent(context, CameraCallActivity.class);
        intent.putExtra("room_id",myroom);
        intent.putExtra("name",target);
        intent.putExtra("targetId",target_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Marks the app as in a call again when an already running instance receives a new launch
        // intent.
        SealAppContext.getInstance().setInCall(true);
        String trim = getIntent().getStringExtra("room_id").replace("/", "");
        super.onNewIntent(intent);
    }


    /**
     * Left empty so the back key cannot close the screen; the call ends only through the buttons,
     * the media callbacks or the EventBus replies.
     */
    @Override
    public void onBackPressed() {

    }

    public void onLeave(View view) {
        JCRoom.Companion.get().getMediaChannel().leave();
        onBack();
    }

    /**
     * Clicking ivMute turns audio upload on and shows ivUnMute, and clicking the other view turns
     * it off and shows ivMute. So ivMute is the visible icon while the microphone is off.
     */
    public void onMute(View view) {
        if (view == ivMute) {
            JCRoom.Companion.get().getMediaChannel().enableUploadAudioStream(true);
            ivMute.setVisibility(View.INVISIBLE);
            ivUnMute.setVisibility(View.VISIBLE);
        } else {
            JCRoom.Companion.get().getMediaChannel().enableUploadAudioStream(false);
            ivMute.setVisibility(View.VISIBLE);
            ivUnMute.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same toggle pattern as onMute: ivSpeaker is visible while the speaker is on, and clicking it
     * turns the speaker off and swaps in ivUnSpeaker.
     */
    public void onSpeaker(View view) {
        if (view == ivSpeaker) {
            JCRoom.Companion.get().getMediaDevice().enableSpeaker(false);
            ivSpeaker.setVisibility(View.INVISIBLE);
            ivUnSpeaker.setVisibility(View.VISIBLE);
        } else {
            JCRoom.Companion.get().getMediaDevice().enableSpeaker(true);
            ivSpeaker.setVisibility(View.VISIBLE);
            ivUnSpeaker.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCameraUpdate() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SealAppContext.getInstance().setInCall(true);
        // Window flags and requestWindowFeature must be set before setContentView, which is why
        // they come first. SHOW_WHEN_LOCKED and TURN_SCREEN_ON let the screen appear over the lock
        // screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams
                .FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.camera_activity_layout);
        // EventBus and the JCRoom callback list are registered before the targetId check. The
        // early finish then still reaches onDestroy, which unregisters both.
        EventBus.getDefault().register(this);
        initView();
        JCRoom.Companion.get().getCallints().add(this);
        mTargetId = getIntent().getStringExtra("targetId");
        mName = getIntent().getStringExtra("name");
        // Without a target there is nobody to notify, so the screen closes at once. The later else
        // branch cannot run because this check has already returned.
        if(TextUtils.isEmpty(mTargetId)){
            finish();
            return;
        }
        if(!TextUtils.isEmpty(mName)){
            mWeiZhi.setText(mName);
        }
        // The result is ignored here, and receive still sends the notice. The answer button checks
        // the permission again before joining.
        checkSelfPermission();
        if(!TextUtils.isEmpty(mTargetId))
            receive();
        else
            onBack();

    }


    private AlertDialog mAlertDialog;
    /**
     * Returns true at once below API 23 or when RECORD_AUDIO is already granted. Otherwise it
     * starts the system request and returns false, and the outcome arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkSelfPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                        PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,},
                    REQUESTCODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each denied entry gets its own dialog. mAlertDialog holds only the last one built.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                final String permission = permissions[i];
                // True when the user denied without choosing never to be asked again. In that case
                // the dialog asks again; otherwise only the settings screen can grant the
                // permission.
                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale
                        (this, permission);
                // Picks the camera label only when the permission name contains CAMERA. This file
                // only ever requests RECORD_AUDIO, so it normally shows the microphone label.
                String permissionName = permission.contains("CAMERA") ? "相机" : "麦克风";
                if (showRequestPermission) {
                    mAlertDialog = new AlertDialog.Builder(this).setNegativeButton("确定", new
                            DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(CameraCallActivity.this, new String[]{permission},
                                    REQUESTCODE);
                        }
                    }).setTitle("温馨提示").setMessage("请授予" + permissionName + "权限,用于音视频通话").create();
                    mAlertDialog.show();

                } else {
                    mAlertDialog = new AlertDialog.Builder(this).setNegativeButton("确定", new
                            DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Opens this package's app details page in system settings, where the
                            // user can grant the permission by hand.
                            if (Build.VERSION.SDK_INT >= 9) {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= 8) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings" +
                                        ".InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(intent);

                        }
                    }).setTitle("温馨提示").setMessage("请授予" + permissionName + "权限,用于音视频通话").create();
                    mAlertDialog.show();

                }
            }
        }
    }
    public void stopRing() {
        CallDoorUtils.getInstance().stopRing();
    }

    public void wakeUpAndUnlock(Context mContext) {
        //获取锁屏管理器对象
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // Disabling the keyguard through this lock lets the call screen show without the user
        // unlocking. onDestroy calls reenableKeyguard to undo it.
        mKeyguardLock = km.newKeyguardLock("unLock");
        //解除锁屏
        mKeyguardLock.disableKeyguard();
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. It is released
        // right away because the FLAG_KEEP_SCREEN_ON window flag keeps the screen on after that.
        if (!pm.isScreenOn()) {
          PowerManager.WakeLock  wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
            wl.acquire();  //点亮屏幕
            wl.release();  //任务结束后释放
        }
    }



    private void receive(){
        wakeUpAndUnlock(this);

        // Sends the CALLCAMERA notice from the stored chat account and nickname to mTargetId. The
        // callback only updates the status text, because the room id comes later as a
        // CALLCAMERASUC event.
        CallDoorUtils.callAnyOne("CALLCAMERA", SharedPreUtils.getString("chat_account",this),mTargetId,SharedPreUtils.getString("nick_name",this),"","",new EMCallBack() {
            @Override
            public void onSuccess() {
                // post moves the text change onto the UI thread, since the callback may run on
                // another thread.
                mCallState.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallState.setText("通知成功,等待连接中");
                    }
                });

            }

            @Override
            public void onError(int i, String s) {
                mCallState.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallState.setText("通知失败,请重试");
                    }
                });
                // Leaves the failure text visible for 2000 ms, then calls onBack. Because no join
                // has happened, onBack also sends a reject notice.
                mCallState.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBack();
                    }
                },2000);

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
    private void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        flPartp = (FrameLayout) findViewById(R.id.flPartp);
        mWeiZhi =  findViewById(R.id.name);
        mState =  findViewById(R.id.tv_call_state);
        mHeatTv =  findViewById(R.id.people_heat);
        mJoin1 =  findViewById(R.id.join1);
        mJoin0 =  findViewById(R.id.join0);
        mLoad =  findViewById(R.id.vJoining);
        mAnswer =  findViewById(R.id.btn_answer_call);
        mAnswer.setOnClickListener(this);
        mRefuse= findViewById(R.id.btn_refuse_call);
        mRefuse.setOnClickListener(this);
        mIvNetStatus =  findViewById(R.id.ivNetStatus);
        ivMute =  findViewById(R.id.ivMute);
        ivUnMute =  findViewById(R.id.ivUnMute);
        ivSpeaker =  findViewById(R.id.ivSpeaker);
        ivUnSpeaker =  findViewById(R.id.ivUnSpeaker);
        mCallState = (TextView) findViewById(R.id.state);

        // Reads the current participant list, so if this screen opens while the channel already
        // holds this device, its network icon is correct from the start.
        initNetStatus();
    }

    private void initNetStatus() {
        // Only the self entry changes the icon; with no self participant the icon keeps its layout
        // default.
        for (JCMediaChannelParticipant partp : JCRoom.Companion.get().getMediaChannel().getParticipants()) {
            if(partp.isSelf()) {
              updateNetStatus(partp.getNetStatus());
            }
        }
    }

    private void updateNetStatus(int status) {
        // Status values 1 to 5 each pick one of five icons. Any other value leaves the current
        // background unchanged.
        switch (status) {
            case 1:
                mIvNetStatus.setBackgroundResource(R.drawable.ic_meeting_volume1);
                break;
            case 2:
                mIvNetStatus.setBackgroundResource(R.drawable.ic_meeting_volume2);
                break;
            case 3:
                mIvNetStatus.setBackgroundResource(R.drawable.ic_meeting_volume3);
                break;
            case 4:
                mIvNetStatus.setBackgroundResource(R.drawable.ic_meeting_volume4);
                break;
            case 5:
                mIvNetStatus.setBackgroundResource(R.drawable.ic_meeting_volume5);
                break;
        }
    }



    private boolean mInitTO = false;// 标识是否已成功加入房间
    //加入房间
    private void joinRoom() {
        stopRing();
        Log.d(TAG, "joinRoom: ="+mRoomId);
        // join only starts the request, and the real result arrives later in onJoin. A true return
        // swaps the answer and refuse buttons for the loading view.
        boolean juJoin = JCRoom.Companion.get().getMediaChannel().join(mRoomId, null);
        if (juJoin) {
            Log.d(TAG, "joinRoom:Succ");
            mLoad.setVisibility(View.VISIBLE);
            mRefuse.setVisibility(View.GONE);
            mAnswer.setVisibility(View.GONE);
        }
    }






    private Handler mHandler = new Handler();

    @Override
    public void onJoin(boolean successful, int i, String s) {
        if (successful) {
            // Set before the video check, so even the no-video path below skips the reject notice
            // in onBack.
            mInitTO = true;
            List<JCMediaChannelParticipant> remoteParticipants = JCRoom.Companion.get().getMediaChannel
                    ().getParticipants();
            // The call continues only if at least one participant sends video, and this check
            // includes the self entry. With no video participant the caller leaves the channel and
            // the screen closes.
            for (int j = 0; j < remoteParticipants.size(); j++) {
                if(remoteParticipants.get(j).isVideo()){
                    initSuc();
                    return;
                }
            }
            ToastUtil.show("访客已关闭呼叫");
            quit();
            onBack();

        } else {
            mInitTO = false;
            onBack();
        }
    }

    private void initSuc(){
        mJoin1.setVisibility(View.VISIBLE);
        mJoin0.setVisibility(View.GONE);
        // 初始化声音和扬声器
        JCRoom.Companion.get().getMediaChannel().enableUploadAudioStream(true);
        JCRoom.Companion.get().getMediaChannel().enableUploadVideoStream(false);
        JCRoom.Companion.get().getMediaChannel().enableAudioOutput(true);
        JCRoom.Companion.get().getMediaDevice().enableSpeaker(true);
        RongPushClient.clearAllPushNotifications(CameraCallActivity.this);
        CallDoorUtils.getInstance().cancelPushMessage();
        // Posting to flPartp runs the layout from its message queue after this callback returns.
        // layoutItemUI must run before refreshItemUI because it fills mRoomItems.
        flPartp.post(new Runnable() {
            @Override
            public void run() {
                layoutItemUI();
                refreshItemUI();
            }
        });
    }

    @Override
    protected void onResume() {
        // Clears pending call notifications each time the screen comes to the front, so stale
        // alerts do not remain.
        RongPushClient.clearAllPushNotifications(CameraCallActivity.this);
        CallDoorUtils.getInstance().cancelPushMessage();
        super.onResume();
    }

    /**
     * Holds the views built by layoutItemUI, which stops after the first video participant, so the
     * list has at most one item.
     */
    private List<RoomItem> mRoomItems = new ArrayList<>();
    private void layoutItemUI() {
        // Only the list is cleared; views already added to flPartp stay in place.
        mRoomItems.clear();
        List<JCMediaChannelParticipant> remoteParticipants=JCRoom.Companion.get().getMediaChannel
                ().getParticipants();
        for (int j = 0; j < remoteParticipants.size(); j++) {
            JCMediaChannelParticipant jcMediaChannelParticipant = remoteParticipants.get(j);
            // 忽略自己
            if (jcMediaChannelParticipant.isSelf()) {
                continue;
            }
            // The first remote participant with video gets a RoomItem whose layout is added to
            // flPartp. The break stops the loop so only one remote picture is shown.
            if(jcMediaChannelParticipant.isVideo()){
                RoomItem roomItem = new RoomItem(this);
                roomItem.setPartp(jcMediaChannelParticipant);
                mRoomItems.add(roomItem);
                flPartp.addView(roomItem.getConstraintLayout());
                break;
            }

        }
    }

    private void refreshItemUI() {
        for (RoomItem roomItem : mRoomItems) {
            roomItem.deal();
        }
    }
    /**
     * A media-channel leave report runs the same exit path as the refuse button.
     */
    @Override
    public void onLeave(int i, String s) {
        onBack();
    }

    @Override
    public void onParticipantJoin(JCMediaChannelParticipant jcMediaChannelParticipant) {

    }

    @Override
    public void onMediaChannelStateChange(int oldState, int newState) {
    }

    @Override
    public void onParticipantLeft(JCMediaChannelParticipant jcMediaChannelParticipant) {

    }

    /**
     * Like initNetStatus, this shows the status of the self participant only.
     */
    @Override
    public void onParticipantUpdate(JCMediaChannelParticipant jcMediaChannelParticipant, JCMediaChannelParticipant.ChangeParam changeParam) {
        // The null check comes first, because isSelf is called on the reported participant.
        if(jcMediaChannelParticipant!=null && jcMediaChannelParticipant.isSelf())
        updateNetStatus(jcMediaChannelParticipant.getNetStatus());
    }







    @Override
    protected void onDestroy() {
        // Removes this activity from JCRoom's callback list so the shared room object stops
        // calling into a destroyed screen.
        JCRoom.Companion.get().getCallints().remove(this);
        Log.d("shantui", "onDestroy: 执行了");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Puts the audio system back into normal mode after the call.
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        SealAppContext.getInstance().setInCall(false);
        stopRing();
        EventBus.getDefault().unregister(this);
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
            mKeyguardLock = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_answer_call:
                // Answering proceeds only when RECORD_AUDIO is granted. Otherwise the permission
                // request starts and the user has to tap answer again.
                if(checkSelfPermission()){
                    // Sends the ANSWER notice before joining the room, and passes no callback, so
                    // the result of the send is not observed.
                    answer();
                    joinRoom();
                    stopRing();
                }
                break;
            case R.id.btn_refuse_call:
                onBack();
                break;
        }
    }
    /**
     * The text of the toast shown when the reject notice succeeds. The busy and hang-up events
     * overwrite its default.
     */
    private String state = "主动挂断";
    private void reject(){
        // Sends CALLCAMERAREJECT to mTargetId. Only success gives feedback, a toast on the UI
        // thread; a failure is silent.
        CallDoorUtils.callAnyOne("CALLCAMERAREJECT","拒绝开门", mTargetId,SharedPreUtils.getString("nick_name",this),"","",new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(CameraCallActivity.this, state, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
    private void answer(){
        CallDoorUtils.callAnyOne("ANSWER","接听", mTargetId,SharedPreUtils.getString("nick_name",this),"","",null);
    }
    /**
     * The shared exit used by the buttons, the leave and stop callbacks and join failures, so it
     * may run more than once. Each call resets the room items and finishes again.
     */
    public void onBack(){
        Log.d("hujiao", "onBack: 执行了");
        for (int i = 0; i < mRoomItems.size(); i++) {
            mRoomItems.get(i).reset();
        }
        // A reject notice goes out only when no join succeeded. After a join, mInitTO is true and
        // closing sends nothing.
        if(!mInitTO){
            reject();
        }
        stopRing();
        finish();

    }
    /**
     * A media-channel stop report also ends the screen through onBack.
     */
    @Override
    public void onStop(boolean successful, int i) {
        onBack();
    }

    @Override
    public void onParticipantVolumeChange(JCMediaChannelParticipant jcMediaChannelParticipant) {

    }


    @Override
    public void onClientStateChange(int i, int i1) {

    }

    @Override
    public void onRenderStart(JCMediaDeviceVideoCanvas canvas) {
    }

    @Override
    public void onRenderReceived(JCMediaDeviceVideoCanvas canvas) {
    }

    @Override
    public void onAudioOutputTypeChange(int i) {

    }

    @Override
    public void onLogin(boolean b, int i) {

    }

    @Override
    public void onLogout(int i) {

    }

    @Override
    public void onMediaChannelPropertyChange(JCMediaChannel.PropChangeParam propChangeParam) {

    }

    @Override
    public void onMessageReceive(String type, String message, String senderUserId) {
        Log.d(TAG, "onMessageReceive: type="+type+" content="+message);
        // Messages that arrive while the screen is closing are logged once and then ignored.
        if(isFinishing()){
            return;
        }
        Log.d(TAG, "onMessageReceive: type="+type+" content2="+message);
        // OPEN shows the sender-supplied text followed by the fixed label in mState.
        if(type.equals("OPEN")){

            mState.setText(message+"已授权开门");
        }else if(type.equals("HEAT")){
            if(!TextUtils.isEmpty(message)){
                // HEAT content is value@marker: for example a message 36.5@x gives split[0] =
                // 36.5, and the colour is chosen by whether split[1] contains the fixed text
                // checked below. Content without @ gives one part and is ignored.
                String[] split = message.split("@");
                if(split!=null&&split.length>1){
                    if(split[1].contains("正常")){
                        mHeatTv.setText("访客体温正常"+split[0]+"℃");
                        mHeatTv.setTextColor(getResources().getColor(R.color.green));

                    }else{
                        mHeatTv.setText("访客体温异常"+split[0]+"℃");
                        mHeatTv.setTextColor(getResources().getColor(R.color.red));
                    }
                }
            }
        }

    }
    /**
     * Sends an OPEN message carrying this user's nickname over the media channel. The far side
     * receives it through the same onMessageReceive path.
     */
    public void open(View view){
        JCRoom.Companion.get().getMediaChannel().sendMessage("OPEN",SharedPreUtils.getString("nick_name",this),null);

    }








    @Override
    public void onInviteSipUserResult(int i, boolean b, int i1) {

    }





    @Override
    public void onQuery(int i, boolean b, int i1, JCMediaChannelQueryInfo jcMediaChannelQueryInfo) {

    }

    @Override
    public void onNetChange(int i, int i1) {
    }

    /**
     * Runs on the main thread, so the toast and view changes below are allowed there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onCallChage(CallDoorBean bean){
        Log.d("hujiao", "onReceived:="+bean.getClose());
        // A busy reply leaves any joined or joining channel and then finishes directly. This path
        // skips onBack, so no reject notice is sent from here.
        if(bean!=null&&bean.getClose().equals("CALLCAMERABUSY")){
            state="门禁占线中";
            Toast.makeText(this,"门禁占线中", Toast.LENGTH_SHORT).show();
            quit();
            finish();
        } else if(bean!=null&&bean.getClose().equals("CALLCAMERASUC")){
            // The reply's content is the room id. Joining happens here, so the room is joined even
            // when the answer button is not pressed.
            mRoomId=bean.getContent();
            joinRoom();
        }else  if(bean!=null&&bean.getClose().equals("CALLCAMERAHANGUP")){
            state="访客已挂断";
            quit();
            finish();
        }
    }
    /**
     * Calls leave only when a channel exists and is in one of the two states below. In any other
     * state it does nothing, so it can be called whether or not a join was made.
     */
    private void quit() {
        // 2: 已加入, 1: 加入中
        if (JCRoom.Companion.get().getMediaChannel()!= null && (JCRoom.Companion.get().getMediaChannel()
                .getState() == 2 || JCRoom.Companion.get().getMediaChannel()
                .getState() == 1)) {
            JCRoom.Companion.get().getMediaChannel().leave();
        }
    }

}
