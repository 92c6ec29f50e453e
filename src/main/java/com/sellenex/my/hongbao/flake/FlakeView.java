/*
 * Animates falling, turning shapes, each a red rectangle with a yellow circle near its top. Each
 * onDraw moves every shape by its speed times the seconds since the last frame, then asks for
 * another frame while running, so the fall keeps pace with real time whatever the frame rate. A
 * shape that drops below the bottom returns above the top at a new x, so only addFlakes changes
 * the count.
 */
package com.sellenex.my.hongbao.flake;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Red envelopes falling and turning across the view (shown after an order that wins a share
 * coupon). addFlakes adds that many; pause()/resume() stop and restart the fall with the screen.
 */
public class FlakeView extends View {

    private static class Flake {
        float x;
        float y;
        float speed;
        float rotation;
        float rotationSpeed;
        float size;
    }

    private final List<Flake> mFlakes = new ArrayList<Flake>();
    private final Random mRandom = new Random();
    private final Paint mBodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSealPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long mLastTime;
    private boolean mRunning = true;

    public FlakeView(Context context) {
        super(context);
        mBodyPaint.setColor(Color.rgb(220, 40, 40));
        mSealPaint.setColor(Color.rgb(250, 200, 60));
    }

    public int getNumFlakes() {
        return mFlakes.size();
    }

    public void addFlakes(int quantity) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < quantity; i++) {
            Flake flake = new Flake();
            // Sizes are 16 to 31 dp, speeds 60 to 179 dp per second and turning -45 to 44 degrees
            // per second; at density 2 a speed of 100 dp is 200 px/s, about 3.2 px per 16 ms
            // frame.
            flake.size = (16 + mRandom.nextInt(16)) * density;
            flake.x = mRandom.nextFloat() * Math.max(1, getWidth());
            // Starting up to one view height above the top staggers the entries; Math.max(1, …)
            // keeps the range non-zero before layout gives the view a size.
            flake.y = -flake.size - mRandom.nextFloat() * Math.max(1, getHeight());
            flake.speed = (60 + mRandom.nextInt(120)) * density;
            flake.rotation = mRandom.nextInt(360);
            flake.rotationSpeed = mRandom.nextInt(90) - 45;
            mFlakes.add(flake);
        }
        mLastTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        mRunning = false;
    }

    public void resume() {
        mRunning = true;
        // Restarting the clock here keeps the time spent paused from being added to the next
        // frame's step.
        mLastTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // While paused the step is 0 and no next frame is asked for, so shapes hold still on any
        // redraw.
        float seconds = mRunning ? (now - mLastTime) / 1000f : 0f;
        mLastTime = now;
        for (Flake flake : mFlakes) {
            flake.y += flake.speed * seconds;
            flake.rotation += flake.rotationSpeed * seconds;
            if (flake.y > getHeight() + flake.size) {
                flake.y = -flake.size;
                flake.x = mRandom.nextFloat() * Math.max(1, getWidth());
            }
            canvas.save();
            canvas.translate(flake.x, flake.y);
            canvas.rotate(flake.rotation);
            float w = flake.size * 0.7f;
            canvas.drawRect(-w / 2, -flake.size / 2, w / 2, flake.size / 2, mBodyPaint);
            canvas.drawCircle(0, -flake.size / 8, flake.size / 7, mSealPaint);
            canvas.restore();
        }
        if (mRunning && !mFlakes.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
