/*
 * Runs a full-screen hold-to-record video screen. Pressing the record button starts the CameraView
 * recording, a chronometer and a progress ring; sliding the finger more than 200 px up arms a
 * cancel, and lifting it stops the recording. The canto flag is set by the touch listener or the
 * chronometer tick, and onVideoTaken reads it to either hand the file to PlayActivity or delete
 * it. Recordings under 3 seconds are thrown away, and a recording that reaches 15 seconds is
 * stopped automatically. A screen-bright wake lock is held between onCreate/onResume and
 * onPause/onDestroy, and camera or permission failures open dialogs that lead to the app's
 * settings page or finish the activity.
 */
package com.sellenex.wuye;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogPermission;
import com.sellenex.view.widget.CircleBackgroundTextView;
import com.sellenex.view.widget.RecoderProgress;

import java.io.File;

public class LLQVideoActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "RecorderVideoActivity";
    private TextView mFinish;
    private ImageView btn_switch;
    private static final String CLASS_LABEL = "RecordActivity";
    private PowerManager.WakeLock mWakeLock;
    private int frontCamera = 0;
    private Context mContext;
    private CameraView mCameraView;
    private RecoderProgress pg;
    private CircleBackgroundTextView btnStart;
    /**
     * Y of the finger at ACTION_DOWN, compared on each ACTION_MOVE to detect an upward slide.
     */
    private float startY;
    private float deltaY;
    /**
     * Set to true only when a recording is to be kept (released after at least 3 seconds, or
     * stopped by the 15-second tick), and to false when it is cancelled or too short; onVideoTaken
     * reads it once the file arrives.
     */
    private boolean canto;
    private boolean mBoolean;
    private boolean luzhi;
    private TextView mTishi;
    private Chronometer chronometer;

    int defaultVideoFrameRate = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // The no-title feature has to be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.em_recorder_activity1);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on and bright while the recorder is shown; onPause releases it and
        // onResume takes a new one if it was released.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
        mWakeLock.acquire();
        initViews();
    }


    /**
     * Runs on the main thread, so onPressException can post message 10000 from the camera callback
     * and the dialog is built here. Both branches show the same title, make its cancel action
     * finish the activity and reuse one DialogPermission instance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 相机或录音出错时提示去开启权限
                case 10000:
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(mContext);
                        dialogPermission.setTitle("相机或录音权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                        dialogPermission.setCancel(new DialogPermission.OnClickListener() {
                            @Override
                            public void confirm() {
                                finish();
                            }
                        });
                    } else {
                        dialogPermission.setTitle("相机或录音权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                        dialogPermission.setCancel(new DialogPermission.OnClickListener() {
                            @Override
                            public void confirm() {
                                finish();
                            }
                        });
                    }

            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 16 is handled. Each denied camera or audio permission appends its
        // name, so an empty builder means neither was denied and no dialog is shown.
        if (requestCode == 16) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < grantResults.length; i++) {
                boolean isGranted =(PackageManager.PERMISSION_GRANTED == grantResults[i]);
                if (!isGranted) {
                    String string = permissions[i];
                    if (string.equals(Manifest.permission.CAMERA)){

                        builder.append(" 相机权限 ");

                    }
                    if (string.equals(Manifest.permission.RECORD_AUDIO)){
                        builder.append(" 录音权限 ");
                    }

                }
            }
            String reslut =builder.toString();
            if (reslut.length()>0){
                // The negative button opens the app details settings and the positive one finishes
                // the activity, since recording can't work without these permissions.
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle("注意")
                    .setMessage(reslut+"未获取不能使用此功能是否打开")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getAppDetailSettingIntent();
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).create();
                dialog.show();
            }
        }
    }
    //去设置界面只能打开应用设置界面无法直接跳进权限界面
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        // NEW_TASK lets the settings screen start in its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the app details page is reached through the APPLICATION_DETAILS_SETTINGS
        // action with a package: URI; older systems need the InstalledAppDetails component with
        // the package name passed as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    private
    void initViews() {

        mCameraView = (CameraView) findViewById(R.id.camera);

        mCameraView.setPermissions(0);

        mCameraView.setVideoQuality(1);
        btn_switch = (ImageView) findViewById(R.id.switch_btn);
        btn_switch.setOnClickListener(this);
        btn_switch.setVisibility(View.VISIBLE);
        btnStart = (CircleBackgroundTextView) findViewById(R.id.recorder_start);
        btnStart.setTextColor(0xff00ff00);
        btnStart.setCircleColor(0xff00ff00);
        mFinish = (TextView) findViewById(R.id.finsh);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mTishi = (TextView) findViewById(R.id.tv_tishi);
        // The camera calls back here when a recording has been written, when recording fails, and
        // when the camera can't be used on a press.
        mCameraView.setCameraListener(new CameraListener() {
            @Override
            public void onVideoTaken(File video) {
                super.onVideoTaken(video);

                // canto was set by the touch or tick handler that stopped this recording. A kept
                // file is passed to PlayActivity by absolute path, and this screen finishes.
                if (canto) {


                    Intent intent = new Intent(LLQVideoActivity.this, PlayActivity.class);
                    intent.putExtra("path", video.getAbsolutePath());
                    startActivity(intent);

                    finish();
                } else {
                    // While the too-short message is showing, it stays on screen. Otherwise the
                    // prompt is reset. The file is removed in both cases.
                    if (!mTishi.getText().toString().equals("录制时间太短")) {
                        mTishi.setText("长按录制");
                        mTishi.setTextColor(getResources().getColor(R.color.meilin));
                    }

                    if (video.exists()) {
                        video.delete();
                    }

                }
            }
            @Override
            public void onExceptionListener(Exception exception) {
                super.onExceptionListener(exception);
                mTishi.setText("长按录制,稍后再试...");
                mTishi.setTextColor(Color.RED);
                // Disables the record button for 1000 ms so no new recording can start at once,
                // then restores the normal prompt.
                btnStart.setEnabled(false);
                btnStart.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnStart.setEnabled(true);
                        mTishi.setText("长按录制");
                        mTishi.setTextColor(getResources().getColor(R.color.meilin));
                    }
                }, 1000);

            }


            @Override
            public void onPressException(Exception exception) {
                super.onPressException(exception);
                // Hands over to mHandler case 10000, which offers to open the permission settings.
                mHandler.sendEmptyMessage(10000);
            }
        });

        // The listener uses chronometer and pg, which are assigned further down in initViews; this
        // works because touches only arrive after initViews has returned.
        btnStart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        mCameraView.startRecordingVideo();
                        startY = (int) event.getY();
                        mTishi.setVisibility(View.VISIBLE);
                        mTishi.setText("上滑取消操作");
                        mTishi.setTextColor(getResources().getColor(R.color.meilin));
                        btn_switch.setVisibility(View.INVISIBLE);
                        startRecoderAnim(btnStart);
                        // Resetting the base to now makes the chronometer count from 00:00, the
                        // text that the UP handler and the tick listener parse.
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        chronometer.start();
                        pg.startAnimation();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopRecoderAnim(btnStart);
                        // Reads the part after the colon of the chronometer text as seconds, e.g.
                        // "00:02" gives 2; this depends on the MM:SS form the chronometer shows
                        // below one hour.
                        int recordertime = Integer.parseInt(chronometer.getText().toString().trim().split(":")[1]);

                        // The cancel case is recognised by the prompt text that ACTION_MOVE set,
                        // so it takes priority over the length checks; canto false makes
                        // onVideoTaken delete the file.
                        if (mTishi.getText().toString().equals("抬起取消操作")) {

                            canto = false;
                            mCameraView.stopRecordingVideo();
                            btn_switch.setVisibility(View.VISIBLE);
                            chronometer.stop();
                            pg.stopAnimation();
                        } else if (recordertime < 3) {
                            canto = false;
                            mTishi.setText("录制时间太短");
                            mTishi.setTextColor(Color.RED);
                            btn_switch.setVisibility(View.VISIBLE);
                            chronometer.stop();
                            pg.stopAnimation();
                            mCameraView.stopRecordingVideo();

                        } else {
                            // The tick listener may already have stopped the recording at 15
                            // seconds and set canto, so the stop is not repeated.
                            if (!canto) {
                                canto = true;
                                mCameraView.stopRecordingVideo();
                                btn_switch.setVisibility(View.VISIBLE);
                                chronometer.stop();
                                pg.stopAnimation();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y = event.getY();
                        deltaY = y - startY;
                        // View y grows downward, so a delta below -200 means the finger is more
                        // than 200 px above where it pressed; moving back below that line disarms
                        // the cancel.
                        if (deltaY < -200) {
                            mTishi.setText("抬起取消操作");
                            mTishi.setTextColor(Color.RED);
                        } else {
                            mTishi.setText("上滑取消操作");
                            mTishi.setTextColor(getResources().getColor(R.color.meilin));

                        }
                        Log.d("yidong", "变化==" + deltaY + "---y====" + y);
                        break;

                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }


        });


        chronometer = (Chronometer) findViewById(androidx.media.R.id.chronometer);

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Uses the same MM:SS parsing as the release handler; at 00:15 the recording is
                // stopped and kept, matching the 15 s maximum given to pg.
                int time = Integer.parseInt(chronometer.getText().toString().trim().split(":")[1]);

                if (time >= 15) {


                    canto = true;
                    mCameraView.stopRecordingVideo();

                    btn_switch.setVisibility(View.VISIBLE);
                    chronometer.stop();
                    pg.stopAnimation();

                }
            }
        });

        // Replaces the listener set on mFinish above; both end in finish().
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        pg = (RecoderProgress) findViewById(R.id.pg);
        // Times are in milliseconds: a 15 s maximum and a 3 s minimum, the same limits the tick
        // listener and the release check apply in seconds.
        pg.setMaxTime(15 * 1000);
        pg.setMinRecordertime(3 * 1000);
        pg.setLowMinTimeProgressColor(0xfffc2828);
        pg.setProgressColor(0xff00ff00);
    }


    public void back() {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview is restarted on every resume because onPause stops it.
        mCameraView.start();
        luzhi = true;
        // onPause nulls the lock, so a new one is only created after coming back from the
        // background; on first launch the lock from onCreate is still held.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
            mWakeLock.acquire();
        }
    }

    // 开始变大变小动画
    private void startRecoderAnim(View target) {
        // Grows the button to 1.5x while fading it to fully transparent over 300 ms;
        // stopRecoderAnim plays the same steps in reverse.
        AnimatorSet la = new AnimatorSet();
        la.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.2f, 1.5f),
                ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.2f, 1.5f),
                ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.25f, 0.0f));
        la.setDuration(300).start();
    }

    // 结束变大变小动画
    private void stopRecoderAnim(View target) {
        AnimatorSet la = new AnimatorSet();
        la.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1.5f, 1.2f, 1.0f),
                ObjectAnimator.ofFloat(target, "scaleY", 1.5f, 1.2f, 1.0f),
                ObjectAnimator.ofFloat(target, "alpha", 0.0f, 0.25f, 1.0f));
        la.setDuration(300).start();
    }


    @Override
    protected void onPause() {


        // The camera is stopped before super.onPause, and the lock is nulled after release so that
        // onResume and onDestroy see it is gone.
        mCameraView.stop();
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.switch_btn) {

            // toggleFacing returns the new facing as an int and a focus mode is chosen for it; any
            // other value leaves focus unchanged.
            int aInt = mCameraView.toggleFacing();
            if (aInt == 0) {
                mCameraView.setFocus(3);
            } else if (aInt == 1){
                mCameraView.setFocus(0);

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only releases if onPause hasn't already done so.
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }


    DialogPermission dialogPermission;

    /**
     * Works like mHandler case 10000, but with a recording-specific title and no cancel action.
     */
    private void showFailDialog() {
        if (dialogPermission == null) {
            dialogPermission = new DialogPermission(this);
            dialogPermission.setTitle("录像权限被禁止！是否去开启");
            dialogPermission.showDialog2();
        } else {
            dialogPermission.setTitle("录像权限被禁止！是否去开启");
            dialogPermission.showDialog2();
        }

    }
    MediaScannerConnection msc = null;

    ProgressDialog progressDialog = null;



}
