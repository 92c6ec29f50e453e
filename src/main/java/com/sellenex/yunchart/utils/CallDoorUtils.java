/*
 * Sends door-call command messages through the Hyphenate chat client and plays the local side of
 * an incoming call: vibration, a looping ringtone and a full-screen call notification. The two
 * static send methods both build the message with CallDoorMessage and differ only in whether they
 * attach forced-push attributes. The instance side is a lazily created singleton. Its fields hold
 * the vibrator, player and audio manager that onIncomingCallRinging starts, plus the audio mode
 * and speakerphone state saved before ringing, and stopRing must follow to stop playback, release
 * the player and restore those settings. initPushMessage and cancelPushMessage share the
 * notification manager and the fixed id pushid.
 */
package com.sellenex.yunchart.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sellenex.meilin.R;
import com.sellenex.yunchart.message.CallDoorMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门禁Util类
 */
public class CallDoorUtils {
    //普通呼叫
    public static final String CAll="CALL";
    // 取消
    public static final String HANGUP="HANGUP";
    // 接听
    public static final String RECEIVE="RECEIVE";
    //接听成功
    public static final String ANSWER="ANSWER";
    // 打开门禁
    public static final String OPEN="OPEN";
    // 拒绝
    public static final String REJECT="REJECT";
    // 忙
    public static final String BUSY="BUSY";
    //心跳包
    public static final String HEAT="HEAT";

    // 请求看一下
    public static final String CALL_CAMERA="CALLCAMERA";
    //取消
    public static final String CALL_CAMERA_HANGUP="CALLCAMERAHANGUP";
    //接听
    public static final String CALL_CAMERA_SUC="CALLCAMERASUC";
    //拒绝
    public static final String CALL_CAMERA_REJECT="CALLCAMERAREJECT";
    //超时
    public static final String CALL_CAMERA_TIMEOUT="CALLCAMERATIMEOUT";
    //被占
    public static final String CALL_CAMERA_BUSY="CALLCAMERABUSY";


    /**
     * Used both to create the channel on API 26+ and to tag each notification built there, so the
     * two must match.
     */
    private String NOTIFICATION_CHANNEL_ID = "com.sellenex";
    private Vibrator mVibrator;
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    /**
     * Saved only when mAudioManager is null, that is on the first ring since the last stopRing, so
     * a repeated ring does not overwrite the original mode with MODE_RINGTONE.
     */
    private int mSavedAudioMode;
    private boolean mSavedSpeakerphoneOn;
    /**
     * A fixed id of 100 means each new notification replaces the previous one, and
     * cancelPushMessage removes whichever is showing.
     */
    private int pushid=100;
    private NotificationManager mNotificationManager;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call and class
     * initialization makes that creation thread-safe.
     */
    private static class Holder{
        final static CallDoorUtils mCallDoorUtils=new CallDoorUtils();
    }

    public static CallDoorUtils getInstance(){
        return Holder.mCallDoorUtils;
    }

    /**
     * 当区域中具有VoIP token的成员时调用
     */
    public static void callAnyOneHaveVoIP(String text,String cmdId, String username, String groupId, String nickName, String headImage, EMCallBack eMCallBack ){
        EMMessage message = CallDoorMessage.obtain(text,groupId,cmdId).getEMMessage();
        message.setTo(username);
        //开启强制通知
        message.setAttribute("em_force_notification",true);
        // The push extension carries the caller's nickname and the text as the push title and
        // content; if a put fails the exception is swallowed and the message is still sent with
        // whatever was stored.
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("em_push_name",nickName);
            extObject.put("em_push_content", text);
        } catch (JSONException e) {
        }
        message.setAttribute("em_apns_ext", extObject);
        // The callback is optional; with null the message is still sent, but no success or failure
        // is reported to the caller.
        if (eMCallBack!=null){
            message.setMessageStatusCallback(eMCallBack);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 当区域中不具有VoIP token的成员时调用
     */
    public static void callAnyOne(String text, String cmdId, String username, String groupId, String nickName, String headImage,EMCallBack mEMCallBack){
        // Same message as callAnyOneHaveVoIP but without the forced-notification flag and push
        // extension, so delivery relies on the receiver's normal push handling.
        EMMessage message = CallDoorMessage.obtain(text,groupId,cmdId).getEMMessage();
        message.setTo(username);
        if (mEMCallBack!=null){
            message.setMessageStatusCallback(mEMCallBack);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Chooses by ringer mode: silent does nothing, vibrate only vibrates, and any other mode
     * rings, also vibrating when the system vibrate-while-ringing setting is on.
     */
    public void onIncomingCallRinging(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                startVibrator(context);
                break;
            default:
                if(isVibrateWhenRinging(context)) {
                    startVibrator(context);
                }
                startRing(context);
                break;
        }
    }

    /**
     * Each vendor keeps this setting under a different key; a missing key reads as the default 0,
     * which counts as no vibration.
     */
    private boolean isVibrateWhenRinging(Context context) {
        ContentResolver resolver = context.getContentResolver();
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            return Settings.System.getInt(resolver, "vibrate_in_normal", 0) == 1;
        } else if (Build.MANUFACTURER.equals("smartisan")) {
            return Settings.Global.getInt(resolver, "telephony_vibration_enabled", 0) == 1;
        } else {
            return Settings.System.getInt(resolver, "vibrate_when_ringing", 0) == 1;
        }
    }

    /**
     * One Vibrator is reused; cancelling first stops a pattern left from an earlier call before
     * the new one starts.
     */
    private void startVibrator(Context context) {
        if(mVibrator == null) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            mVibrator.cancel();
        }
        // Pattern {500, 1000} with repeat index 0 waits 500 ms, vibrates 1000 ms, then repeats
        // from the start until cancel is called.
        mVibrator.vibrate(new long[]{500, 1000}, 0);
    }

    private void startRing(Context context) {
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        try {
            // Creates the player only when none exists, so a fresh one is built after stopRing has
            // released and cleared the previous one.
            initMp();
            AudioManager mAudioManger = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (null != mAudioManger) {
                if (mAudioManager == null) {
                    mAudioManager = mAudioManger;
                    mSavedAudioMode = mAudioManger.getMode();
                    mSavedSpeakerphoneOn = mAudioManger.isSpeakerphoneOn();
                }
                // Ringtone mode with speakerphone on makes the ring play aloud; stopRing puts back
                // the values saved above.
                mAudioManger.setMode(AudioManager.MODE_RINGTONE);
                mAudioManger.setSpeakerphoneOn(true);
            }
            try {
                mMediaPlayer.setDataSource(context, ringUri);
                // prepareAsync returns at once; playback starts later in the prepared listener set
                // in initMp.
                mMediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                // might be illegal state exception
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            try {
                // On an IOException from the default ringtone, the device's first valid ringtone
                // is tried once instead, and any further failure is only printed.
                Uri fallbackRingUri =
                        RingtoneManager.getValidRingtoneUri(context);
                mMediaPlayer.setDataSource(context, fallbackRingUri);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes the player to the ring stream so the ringer volume applies: through AudioAttributes
     * on API 21+, through the legacy stream type below that.
     */
    private void initMp() {
        if(mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            if (Build.VERSION.SDK_INT >= 21) {
                AudioAttributes attr = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_RING).build();
                mMediaPlayer.setAudioAttributes(attr);
            } else {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping keeps the ring going until stopRing stops and releases the player.
                    if (mp != null) {
                        try {
                            //设置重复播放
                            mp.setLooping(true);
                            //开始播放
                            mp.start();
                        } catch (IllegalStateException ies) {
                            ies.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    public void initPushMessage(Context context, String message) {
            // The channel is created only once, when the manager is first fetched; its maximum
            // importance lets notifications on it appear as heads-up.
            if(mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
/*
 * 创建 NotificationChannel
 * 注意: NotificationChannel 的重要性，影响到使用该 NotificationChannel 的推送的重要性
 */
                    NotificationChannel channel = new NotificationChannel(
                            NOTIFICATION_CHANNEL_ID,
                            "示例音视频通知(推荐高级)",
                            NotificationManager.IMPORTANCE_MAX
                    );
                    mNotificationManager.createNotificationChannel(channel);
                }
            }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentText(message);
        builder.setContentTitle("有客来访");

            builder.setAutoCancel(true);
        // Ongoing keeps the user from swiping the notification away; auto-cancel still removes it
        // when tapped.
        builder.setOngoing(true);

        // A tap sends a broadcast limited to this app's package, carrying the message text and
        // isMulti=false.
        Intent intent = new Intent();
        intent.setAction("io.rong.push.intent.MESSAGE_CLICKED");
        intent.putExtra("message",message);
        intent.putExtra("isMulti",false);
        intent.setPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // replaces its extras with the latest message.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The call category and full-screen intent let the system show the notification as an
            // incoming-call screen; the full-screen path fires the same broadcast as a tap.
            builder.setCategory(Notification.CATEGORY_CALL).setFullScreenIntent(pendingIntent, true)
                    .setSmallIcon(R.drawable.logo);
        }else{
            builder.setSmallIcon(R.drawable.logo);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationManager.IMPORTANCE_MAX);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        mNotificationManager.notify(pushid,builder.build());
    }

    /**
     * Does nothing if initPushMessage has never run, because the manager is fetched there.
     */
    public void cancelPushMessage() {
        if (null != mNotificationManager) {
            mNotificationManager.cancel(pushid);
        }
    }

    /**
     * Order matters: stop playback and vibration, release and clear the player so the next ring
     * builds a new one, then restore the saved audio mode and speakerphone and clear mAudioManager
     * so the next ring saves fresh values; any exception is printed and swallowed.
     */
    public void stopRing() {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            if(mVibrator != null) {//不管开关一直在震动bug
                mVibrator.cancel();
            }
            if(mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if(mVibrator != null) {
                mVibrator.cancel();
            }
            if (mAudioManager != null) {
                mAudioManager.setMode(mSavedAudioMode);
                mAudioManager.setSpeakerphoneOn(mSavedSpeakerphoneOn);
                mAudioManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
