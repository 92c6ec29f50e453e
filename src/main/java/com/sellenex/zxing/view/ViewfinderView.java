/*
 * On every onDraw, paints a translucent mask around CameraManager's framing square, eight bars
 * forming corner brackets and a thin line that steps down the square. It then schedules a redraw
 * of only the square 20 ms later, so the line keeps moving while the view is drawn. If
 * CameraManager was never initialised, nothing is drawn and no redraw is scheduled.
 */
package com.sellenex.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sellenex.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens everything outside the scan square, frames the square
 * with corner marks and moves a scan line through it.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY_MS = 20L;
    /**
     * ARGB with alpha 0x60, about 38% opaque black.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF4CAF50;
    private static final int LASER_COLOR = 0xFF66BB6A;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A value of -1 is above any non-negative frame top, so the next draw restarts the line at the
     * top of the square.
     */
    private int laserTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the finder again from the start of its scan line.
     */
    public void drawViewfinder() {
        laserTop = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        // Four rectangles cover the areas above, left of, right of and below the square, leaving
        // the square itself undimmed.
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        // The corner length is one twelfth of the square's side with a floor of 8 pixels: a
        // 600-pixel square gives 50, and a 60-pixel square gives 5, raised to 8.
        int corner = Math.max(8, frame.width() / 12);
        int thick = 6;
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // The line moves 6 pixels per draw and wraps back to the top once it would pass the
        // bottom. With top 400 and bottom 1000 it goes 400, 406 and so on, until a value above 996
        // sends it back to 400.
        if (laserTop < frame.top || laserTop > frame.bottom - 4) {
            laserTop = frame.top;
        } else {
            laserTop += 6;
        }
        paint.setColor(LASER_COLOR);
        canvas.drawRect(frame.left + thick, laserTop, frame.right - thick, laserTop + 4, paint);

        // Only the square is invalidated, so the mask and the rest of the view are not redrawn
        // just for the line.
        postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }
}
