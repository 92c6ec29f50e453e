/*
 * Stand-in for CameraKit (com.flurgle.camerakit): what the camera view reports (a finished video,
 * camera errors).
 */
package com.flurgle.camerakit;

import java.io.File;

public abstract class CameraListener {

    public void onCameraOpened() {
    }

    public void onCameraClosed() {
    }

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onVideoTaken(File video) {
    }

    public void onExceptionListener(Exception exception) {
    }

    public void onPressException(Exception exception) {
    }
}
