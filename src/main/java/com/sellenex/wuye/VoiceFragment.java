/*
 * Drives a press-and-hold recording screen. The voice button's touch listener checks permissions,
 * creates a timestamped MP3 file and starts the recorder. The handler then counts down by
 * re-posting message 1 to itself every second. Every stop path switches RECODE_STATE to finished
 * and stops the recorder, then either drops a too-short take or stores the file and duration in
 * the static fields and shows the play and delete buttons. Play toggles a MediaPlayer over the
 * stored file, delete clears it, and onDestroy releases the player; because RECODE_STATE is
 * static, every instance shares one recording state.
 */
package com.sellenex.wuye;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.czt.mp3recorder.MP3Recorder;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogPermission;
import com.sellenex.view.RippleLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hold-to-talk recorder. Pressing the button starts an MP3 recording and a 60 s on-screen
 * countdown. Releasing it, cancelling the touch, dragging more than 20 px or the countdown reaching 0
 * ends the recording. A kept result is published through the static filevideo and voiceTime.
 */
public class VoiceFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tvTime, tvPrompt;
    /**
     * Seconds left in the countdown; it is reset to 60 on each new press, so 60 - time gives the
     * seconds recorded.
     */
    private int time = 60;
    private Button ivVoice;//语音按钮
    /**
     * These three constants are the possible values of RECODE_STATE.
     */
    private static int RECORD_NO = 0; // 不在录音
    private static int RECORD_ING = 1; // 正在录音
    private static int RECODE_ED = 2; // 完成录音
    private static int RECODE_STATE = 0;
    /**
     * Touch point of the accepted ACTION_DOWN, which ACTION_MOVE uses to measure how far the
     * finger has dragged.
     */
    private float lastX, lastY;
    private ImageView ivLeft, ivRight;
    /**
     * True while the countdown should keep rescheduling itself; clearing it ends the tick loop
     * after the current message.
     */
    private boolean tag;
    private ImageView ivDelete, ivPlay;
    /**
     * Set only when a take is kept; the delete button sets filevideo back to null but leaves
     * voiceTime as it was.
     */
    public static File filevideo;
    public static String voiceTime;
    /**
     * True while the play button shows its playing state; setPlay decides between start and stop
     * on this flag.
     */
    private boolean playState;
    private MP3Recorder mMp3Recorder;
    private File mRecordFile;
    private RippleLayout rippleLayout;//声音外层波动动画布局

    private String storagePermissionHint;//活动权限提示
    private String audioPermissionHint;
    private DialogPermission dialogPermission;
    private List<String> strings;//用来存放活动权限

    /**
     * Message 1 is one countdown tick: it decrements time, refreshes the label and alternates the
     * side icons by parity, with even values using icon_a_103 and odd values icon_a_102.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                time--;
                tvTime.setText(time + "s");
                if (time % 2 == 0) {
                    ivLeft.setImageResource(R.drawable.icon_a_103);
                    ivRight.setImageResource(R.drawable.icon_a_103);
                } else {
                    ivLeft.setImageResource(R.drawable.icon_a_102);
                    ivRight.setImageResource(R.drawable.icon_a_102);
                }
                // The limit was reached while still recording, so the take is kept with voiceTime
                // = 60 - 0 = 60.
                if (time <= 0 && RECODE_STATE == RECORD_ING) {
                    RECODE_STATE = RECODE_ED;
                    tag = false;
                    tvPrompt.setText("按 住 说 话");
                    rippleLayout.stopRippleAnimation();//动画
                    mMp3Recorder.stop();
                    voiceTime = (60 - time) + "";
                    filevideo = mRecordFile;
                    ivPlay.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.VISIBLE);
                }
                // Checked after the limit branch, so a tick that ends the recording does not
                // schedule another one.
                if (tag) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }

            }
            super.handleMessage(msg);
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and reused on later calls; it is detached from
        // any previous parent first because a View can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.voice_fragment, null);
            initView();
            addListener();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void addListener() {
        ivPlay.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        ivVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        Log.d("yuyin", "ACTION_DOWN");
                        storagePermissionHint = "";//活动权限提示
                        audioPermissionHint = "";
                        // Each flag is true when its permission is not yet granted.
                        boolean hasStoragePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                        boolean hasCoarsePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
                        // If either permission is missing, no recording starts; on API 23 and
                        // later a dialog names what is missing, and below that the press does
                        // nothing more.
                        if (hasStoragePermission | hasCoarsePermission) {
                            if (hasStoragePermission)
                                storagePermissionHint = "需要存储";
                            if (hasCoarsePermission)
                                audioPermissionHint = "需要录音";
                            if (Build.VERSION.SDK_INT >= 23) {
                                requestCameraPermission();
                            }
                            break;
                        }
                        // Stored only for an accepted press, as the origin for the drag check.
                        lastX = event.getX();
                        lastY = event.getY();
                        // A press that arrives while the state is still RECORD_ING is ignored, so
                        // a second DOWN cannot start a second recorder.
                        if (RECODE_STATE != RECORD_ING) {
                            RECODE_STATE = RECORD_ING;
                            time = 60;//按下时间计时重置
                            tag = true;
                            tvPrompt.setText("松 开 停 止");
                            ivLeft.setImageResource(R.drawable.icon_a_102);
                            ivRight.setImageResource(R.drawable.icon_a_102);
                            ivDelete.setVisibility(View.INVISIBLE);//长按的时候删除按钮隐藏
                            ivPlay.setVisibility(View.INVISIBLE);
                            rippleLayout.startRippleAnimation();//打开波动动画
                            // Each take goes to a new file named by the current epoch milliseconds
                            // under the meilin directory of external storage, which is created if
                            // absent.
                            String picPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/meilin";
                            File picfile = new File(picPath);
                            if (!picfile.exists())
                                picfile.mkdirs();
                            try {
                                mRecordFile = new File(picfile, System.currentTimeMillis() + ".mp3");
                                mRecordFile.createNewFile();

                                mMp3Recorder = new MP3Recorder(mRecordFile);

                                mMp3Recorder.start();

                            } catch (IOException e) {
                                // If the file cannot be created or the recorder cannot start, the
                                // state goes back to idle and break skips scheduling the
                                // countdown.
                                e.printStackTrace();
                                RECODE_STATE = RECORD_NO;
                                tag = false;
                                tvPrompt.setText("按 住 说 话");
                                rippleLayout.stopRippleAnimation();//动画
                                showWarnToast("录音失败");
                                break;
                            }
                            // Clears any leftover tick before queuing the first one, so two tick
                            // chains cannot run at once and double the countdown speed.
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        Log.d("yuyin", "ACTION_MOVE");
                        float moveX = event.getX();
                        float moveY = event.getY();
                        float downX = lastX;
                        float downY = lastY;
                        // Each axis is checked on its own: moving 15 px right and 15 px down keeps
                        // recording, while 21 px on either axis ends it.
                        float x = Math.abs(moveX - lastX);//绝对值
                        float y = Math.abs(moveY - lastY);//绝对值

                        Log.v("TAG", "x=" + x + "--" + "y=" + y);
                        //移动的位置与按下的位置大于20的时候判定为取消
                        boolean btag = x > 20 | y > 20 ? true : false;
                        if (btag) {

                            // Ends the take with the same too-short rule as ACTION_UP; only the
                            // first qualifying move acts, because the state then leaves
                            // RECORD_ING.
                            if (RECODE_STATE == RECORD_ING) {
                                RECODE_STATE = RECODE_ED;
                                tag = false;
                                Log.d("TAG",time+"--");
                                rippleLayout.stopRippleAnimation();//动画
                                // time >= 59 means fewer than two ticks have run: releasing after
                                // 1.5 s leaves time at 59 and the take is dropped, while after 2.5
                                // s time is 58 and voiceTime becomes "2".
                                if (time >= 59) {
                                    showWarnToast("时间太短  录音失败");
                                    ivDelete.setVisibility(View.INVISIBLE);
                                    ivPlay.setVisibility(View.INVISIBLE);
                                    tvTime.setText("60s");
                                    // The too-short take is stopped, and filevideo is not touched
                                    // here.
                                    mMp3Recorder.stop();
                                } else {
                                    filevideo = mRecordFile;
                                    voiceTime = (60 - time) + "";
                                    ivPlay.setVisibility(View.VISIBLE);
                                    ivDelete.setVisibility(View.VISIBLE);
                                    mMp3Recorder.stop();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP://抬起
                        Log.d("yuyin", "ACTION_UP");
                        // Only an active recording is ended; an UP after a failed permission
                        // check, or after a drag already ended the take, does nothing.
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_ED;
                            tag = false;
                            Log.d("TAG",time+"--");
                            tvPrompt.setText("按 住 说 话");
                            rippleLayout.stopRippleAnimation();//动画
                            if (time >= 59) {
                                showWarnToast("时间太短  录音失败");
                                ivDelete.setVisibility(View.INVISIBLE);
                                ivPlay.setVisibility(View.INVISIBLE);
                                tvTime.setText("60s");
                                mMp3Recorder.stop();
                            } else {
                                mMp3Recorder.stop();
                                voiceTime = (60 - time) + "";
                                filevideo = mRecordFile;
                                ivPlay.setVisibility(View.VISIBLE);
                                ivDelete.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        Log.d("yuyin", "ACTION_OUTSIDE");
                        break;
                    // A cancelled gesture, for example when a parent view takes over the touch
                    // stream, ends the take the same way a release does.
                    case MotionEvent.ACTION_CANCEL:
                        Log.d("yuyin", "ACTION_CANCEL");
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_ED;
                            tag = false;
                            Log.d("TAG",time+"--");
                            tvPrompt.setText("按 住 说 话");
                            rippleLayout.stopRippleAnimation();//动画
                            if (time >= 59) {
                                showWarnToast("时间太短  录音失败");
                                ivDelete.setVisibility(View.INVISIBLE);
                                ivPlay.setVisibility(View.INVISIBLE);
                                tvTime.setText("60s");
                                mMp3Recorder.stop();
                            } else {
                                mMp3Recorder.stop();
                                voiceTime = (60 - time) + "";
                                filevideo = mRecordFile;
                                ivPlay.setVisibility(View.VISIBLE);
                                ivDelete.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                // Returns false so the button's own touch handling also runs.
                return false;
            }
        });
    }

    /**
     * Looks up the child views once per inflation; play and delete stay hidden until a take is
     * kept.
     */
    private void initView() {
        tvTime = view.findViewById(R.id.tv_time);
        ivLeft = view.findViewById(R.id.iv_left);
        ivRight = view.findViewById(R.id.iv_right);
        ivVoice = view.findViewById(R.id.iv_voice);
        ivDelete = view.findViewById(R.id.iv_delete);
        ivPlay = view.findViewById(R.id.iv_play);
        tvPrompt = view.findViewById(R.id.tv_prompt);
        rippleLayout = view.findViewById(R.id.ripple_layout);
        ivDelete.setVisibility(View.INVISIBLE);//删除按钮隐藏
        ivPlay.setVisibility(View.INVISIBLE);

    }

    /**
     * Delete discards the kept take and restores the idle label and icons; play hands off to
     * setPlay, which toggles playback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                filevideo = null;
                ivDelete.setVisibility(View.INVISIBLE);
                ivPlay.setVisibility(View.INVISIBLE);
                tvTime.setText("60s");
                ivLeft.setImageResource(R.drawable.icon_n_102);
                ivRight.setImageResource(R.drawable.icon_n_102);
                break;
            case R.id.iv_play:
                setPlay();
                break;
        }

    }

    /**
     * Builds a centred toast with a custom vertical layout, placing the warning image above the
     * white message text on the bg drawable.
     */
    void showWarnToast(String msg) {
        Toast toast = new Toast(getActivity());

        //下面才是组装一个Toast的布局
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 20, 20, 20);

        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.voice_to_short);

        TextView textView = new TextView(getActivity());
        textView.setText(msg);
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        //然后就是把这个View添加到Toast的布局中
        linearLayout.addView(imageView);
        linearLayout.addView(textView);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.bg);

        //将这个布局设置给Toast
        toast.setView(linearLayout);
        //显示这个Toast
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Kept across clicks so a second tap can stop playback and onDestroy can release it.
     */
    private MediaPlayer mediaPlayer = null;//音频播放

    /**
     * Toggles playback: when idle it releases any previous player and plays filevideo from the
     * start; when playing it stops and resets the icon.
     */
    private void setPlay() {

        if (!playState) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            String file = filevideo.toString();
            try {
                mediaPlayer.setDataSource(file);//被播放的音频文件
                mediaPlayer.prepare();
                mediaPlayer.start();
                playState = true;
                ivPlay.setImageResource(R.drawable.bxd_119);
                // Registered after start(); when the track ends on its own, the icon and flag
                // return to idle, so the next tap starts playback again.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (playState) {
                            ivPlay.setImageResource(R.drawable.icon_n_106);
                            playState = false;
                        }
                    }
                });
            } catch (IOException e) {
                // A file that cannot be opened or prepared frees the new player and leaves
                // playState false.
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                showWarnToast("播放失败");
            }
        } else {
            // stop() is called only while audio is still playing; in both cases the flag and icon
            // go back to idle.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                playState = false;
            } else {
                playState = false;
            }
            ivPlay.setImageResource(R.drawable.icon_n_106);
        }

    }



    /**
     * Frees the player's native resources before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    //活动权限
    private void requestCameraPermission() {
        // Collects the names of the missing permissions and joins them: both missing gives
        // "存储和麦克风", and one missing gives just that name.
        if (strings == null)
            strings = new ArrayList<>();
        strings.clear();
        if (storagePermissionHint.equals("需要存储"))
            strings.add("存储");
        if (audioPermissionHint.equals("需要录音"))
            strings.add("麦克风");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            if (strings.size() > 1 && i == 0) {
                builder.append(strings.get(i));
                builder.append("和");
            } else {
                builder.append(strings.get(i));
            }
        }
        String permissionNames = builder.toString();
        // The dialog is created once and reused; each call updates its title before showing it.
        if (dialogPermission == null) {
            dialogPermission = new DialogPermission(getContext());
            dialogPermission.setTitle(permissionNames + "权限被禁止！是否去开启");
            dialogPermission.showDialog2();
        } else {
            dialogPermission.setTitle(permissionNames + "权限被禁止！是否去开启");
            dialogPermission.showDialog2();
        }
    }


}
