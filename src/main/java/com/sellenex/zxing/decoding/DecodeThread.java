/*
 * Runs a looper thread whose handler takes raw preview frames, turns each one upright, crops it to
 * the framing square through CameraManager and reads it with a single MultiFormatReader configured
 * in the constructor. start must be called before getHandler, which waits on a latch until run has
 * built the handler. A frame that decodes, or fails with a ReaderException or
 * IllegalArgumentException, gets one reply, which lets the capture handler ask for the next frame.
 */
package com.sellenex.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sellenex.meilin.R;
import com.sellenex.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, so the screen stays responsive. Each frame it gets as
 * R.id.decode is turned upright and read; the outcome goes back to the capture handler as
 * R.id.decode_succeeded (obj = the Result) or R.id.decode_failed. R.id.quit ends the thread.
 */
final class DecodeThread extends Thread {

    private final Handler resultHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(Handler resultHandler, Collection<BarcodeFormat> formats, String characterSet) {
        this.resultHandler = resultHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // With a null or empty format list, a fixed default set of QR and one-dimensional formats
        // is used instead.
        if (formats == null || formats.isEmpty()) {
            formats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.CODE_39);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // The character set hint is added only when one is given; otherwise the reader chooses the
        // encoding itself.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
    }

    /**
     * Blocks until run has created the handler. If the wait is interrupted, it restores the
     * interrupt flag and may return null.
     */
    Handler getHandler() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // The no-argument Handler below binds to the current thread's Looper, so prepare must come
        // first.
        Looper.prepare();
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    // Quitting ends Looper.loop, so run returns and the thread finishes.
                    Looper.myLooper().quit();
                }
            }
        };
        // Counted down only after the handler field is set, so getHandler never returns before it
        // exists unless the wait is interrupted.
        ready.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        // The camera delivers landscape frames; turn them upright like the screen.
        byte[] rotated = new byte[data.length];
        // Only the first width*height bytes are copied; any bytes after them stay zero in the
        // rotated array.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int from = x + y * width;
                // Turns the image 90 degrees clockwise: pixel (x, y) goes to row x, column
                // height-1-y of an image height wide. With width 4 and height 3, (0,0) goes to 2
                // and (1,0) goes to 5.
                int to = x * height + height - y - 1;
                if (from < data.length && to < rotated.length) {
                    rotated[to] = data[from];
                }
            }
        }
        Result result = null;
        try {
            // Width and height are swapped because the rotated image is height pixels wide.
            PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, height, width);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // Nothing readable in this frame.
        } finally {
            // Resetting in finally means no reader state from this frame carries over to the next
            // one, whatever the outcome.
            reader.reset();
        }
        if (result != null) {
            Message.obtain(resultHandler, R.id.decode_succeeded, result).sendToTarget();
        } else {
            Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
