/*
 * Shows the back camera preview on a surface and records from it with MediaRecorder. The camera is
 * opened once the surface exists and released on pause or when the surface goes away.
 * startRecording unlocks the camera for the recorder, and releaseRecorder locks it back.
 * stopRecording is the single exit for a recording: from the stop button, the cancel button, the
 * time limit, pause or surface loss. Only a button or time-limit stop hands the file to the
 * caller.
 */
package com.sellenex.record.audio;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Toast;

import com.sellenex.meilin.R;

import java.io.File;
import java.io.IOException;

/**
 * Records one short video with the back camera. "录制" starts, the same button stops; the
 * recording is returned with result code 425 and its path in extra "file". Recording stops by
 * itself after MAX_DURATION_MS.
 */
public class RecorderVideoActivity extends Activity implements SurfaceHolder.Callback {

    /** Result code the caller reads as "a recording was made". */
    public static final int RESULT_RECORDED = 425;
    /**
     * Passed to setMaxDuration. Reaching it fires the info listener, which stops and delivers just
     * like the stop button.
     */
    private static final int MAX_DURATION_MS = 15 * 1000;

    private SurfaceHolder mHolder;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private File mFile;
    private boolean mRecording;
    private Button mStart;
    private Chronometer mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recorder_video_activity);
        SurfaceView preview = findViewById(R.id.rec_preview);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);
        mStart = findViewById(R.id.rec_start);
        mTime = findViewById(R.id.rec_time);
        mStart.setOnClickListener(v -> {
            if (mRecording) {
                stopRecording(true);
            } else {
                startRecording();
            }
        });
        findViewById(R.id.rec_cancel).setOnClickListener(v -> {
            // Cancelling keeps a cleanly stopped file on disk; stopRecording deletes the file only
            // when stopping failed.
            stopRecording(false);
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview needs the surface, so the camera is opened here rather than in onCreate.
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRecording(false);
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs together with surfaceDestroyed when the screen goes away. Repeats do nothing
        // further: stopRecording returns when not recording, and releaseCamera returns when no
        // camera is held.
        stopRecording(false);
        releaseCamera();
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Turns the preview a quarter turn. The recorder gets the same hint of 90, so the file
            // plays back turned the same way.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startRecording() {
        if (mCamera == null) {
            openCamera();
            if (mCamera == null) {
                return;
            }
        }
        // Uses the app's external "video" folder, or internal storage when no external folder is
        // available. The file name carries the current time in milliseconds.
        File dir = getExternalFilesDir("video");
        if (dir == null) {
            dir = getFilesDir();
        }
        mFile = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs its setters in this order: camera unlocked and set, then the
            // sources, then the profile (which sets format and encoders), then output file and
            // preview, then prepare before start. Called out of order, they throw, and the catch
            // below reports failure.
            mCamera.unlock();
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            mRecorder.setOrientationHint(90);
            mRecorder.setMaxDuration(MAX_DURATION_MS);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.setPreviewDisplay(mHolder.getSurface());
            mRecorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecording(true);
                }
            });
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "录制失败，请检查相机和录音权限", Toast.LENGTH_SHORT).show();
            releaseRecorder();
            return;
        }
        mRecording = true;
        mStart.setText("停止");
        mTime.setBase(SystemClock.elapsedRealtime());
        mTime.start();
    }

    /**
     * Ends a running recording; with deliver, a finished file goes back to the caller.
     */
    private void stopRecording(boolean deliver) {
        if (!mRecording) {
            return;
        }
        // Cleared first, so a second stop that follows, e.g. the time limit firing right after the
        // button, returns at once.
        mRecording = false;
        mTime.stop();
        mStart.setText("录制");
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: there is no video.
            ok = false;
        }
        releaseRecorder();
        // The file goes back only when requested, stopped cleanly and present on disk. A failed
        // stop deletes the file; any other case leaves it in place.
        if (deliver && ok && mFile != null && mFile.exists()) {
            setResult(RESULT_RECORDED, new Intent().putExtra("file", mFile.getAbsolutePath()));
            finish();
        } else if (mFile != null && !ok) {
            mFile.delete();
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                // Gives the camera back to this activity after MediaRecorder used it, so the
                // preview and a later recording work.
                mCamera.lock();
            } catch (RuntimeException ignored) {
                // The camera was not unlocked.
            }
        }
    }
}
