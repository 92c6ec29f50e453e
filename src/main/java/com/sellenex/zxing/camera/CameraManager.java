package com.sellenex.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The scanner's camera: opens it onto the preview surface, runs the preview, hands single preview
 * frames and auto-focus results to a handler, switches the torch, and knows the square on screen
 * (the framing rectangle) in which codes are read.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private Rect framingRect;
    private boolean previewing;
    private boolean torchOn;

    private CameraManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the back camera onto the surface. A camera the app may not use throws a
     * RuntimeException.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = bestPreviewSize(parameters);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                cameraResolution = new Point(size.width, size.height);
            } else {
                Camera.Size current = parameters.getPreviewSize();
                cameraResolution = current == null ? new Point(640, 480) : new Point(current.width, current.height);
            }
            camera.setParameters(parameters);
            // The screen is held upright, the sensor lies on its side.
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            torchOn = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as message what (obj = the frame bytes, arg1 =
     * width, arg2 = height).
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback((data, cam) -> {
                if (handler != null && cameraResolution != null) {
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }

    /**
     * Focuses once; the handler gets message what when done (obj = whether it focused).
     */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus((success, cam) -> {
                    if (handler != null) {
                        handler.sendMessageDelayed(handler.obtainMessage(what, success), 1500L);
                    }
                });
            } catch (RuntimeException e) {
                // Fixed-focus cameras cannot auto-focus.
            }
        }
    }

    /**
     * Switches the torch on when off and off when on.
     */
    public void flashHandler() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String wanted = torchOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
        if (modes != null && modes.contains(wanted)) {
            parameters.setFlashMode(wanted);
            camera.setParameters(parameters);
            torchOn = !torchOn;
        }
    }

    /**
     * The centred square on screen in which codes are read (5/8 of the shorter screen side).
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The part of an upright frame (width x height) that lies in the framing rectangle, as
     * luminance for the decoder.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int left = rect.left * width / Math.max(1, metrics.widthPixels);
        int top = rect.top * height / Math.max(1, metrics.heightPixels);
        int w = Math.min(rect.width() * width / Math.max(1, metrics.widthPixels), width - left);
        int h = Math.min(rect.height() * height / Math.max(1, metrics.heightPixels), height - top);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }

    private Camera.Size bestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // The largest size up to 1280 wide keeps decoding quick.
            if (size.width <= 1280 && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }
}
