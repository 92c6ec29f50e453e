/*
 * Stand-in for CameraKit (com.flurgle.camerakit), a camera device: a plain view. start()/stop()
 * open and close nothing; a recording is the phone's MediaRecorder recording the back camera (480p,
 * upright) into a file in the cache, handed to onVideoTaken when it stops; toggleFacing switches
 * between back (0) and front (1).
 */
package com.flurgle.camerakit;

import android.content.Context;
import android.graphics.Color;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

public class CameraView extends FrameLayout {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private CameraListener listener;
    private int facing = FACING_BACK;
    private int focus;
    private int permissions;
    private int videoQuality;
    private boolean started;
    private File videoFile;
    private MediaRecorder recorder;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    /**
     * Focus, permissions and video quality are stored but never read here, whereas CameraKit
     * applies them to the camera; the recording below always uses the 480p profile.
     */
    public void setFocus(int focus) {
        this.focus = focus;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void start() {
        started = true;
        if (listener != null) {
            listener.onCameraOpened();
        }
    }

    public void stop() {
        started = false;
        if (listener != null) {
            listener.onCameraClosed();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public int toggleFacing() {
        facing = facing == FACING_BACK ? FACING_FRONT : FACING_BACK;
        return facing;
    }

    public int getFacing() {
        return facing;
    }

    public void startRecordingVideo() {
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir()
                : getContext().getCacheDir();
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            recorder.setOrientationHint(90);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            videoFile = null;
            if (listener != null) {
                listener.onExceptionListener(e);
            }
        }
    }

    public void stopRecordingVideo() {
        File done = videoFile;
        videoFile = null;
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        if (done != null && listener != null) {
            listener.onVideoTaken(done);
        }
    }
}
