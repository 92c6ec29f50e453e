/*
 * Draws a radar screen: faint concentric rings, a scan bitmap that turns 3 degrees per frame while
 * searching, and up to four labelled point icons at random spots, where tapping an icon reports
 * its bean's name. addPoint stores a bean and raises mPointCount; onDraw gives every bean without
 * a position a random "x/y" string in mPointArray, so the two lists stay aligned by index, and
 * onTouchEvent relies on that alignment to map a hit to a bean. onMeasure derives the radii from
 * the measured width and drops positions on any size change, so points are re-placed on the next
 * draw.
 */
package com.sellenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sellenex.bean.bean.RecyclerViewBean;
import com.sellenex.meilin.R;
import com.sellenex.util.LogG;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RadarView extends View {
    private Paint mPaint;
    /**
     * While true, onDraw advances the rotation and invalidates itself at its end, so frames keep
     * coming until setSearching(false) is called.
     */
    private boolean isSearching = false;
    int mOutsideRadius;
    int mInsideRadius;
    private Bitmap mDefaultPointBmp;
    private Bitmap mLightPointBmp;
    // Width and height
    private int mWidth;
    private int mHeight;

    private Context mContext;
    private Bitmap mScanBmp;
    private Bitmap mScanBmp1;
    /**
     * Top-left corners of the drawn icons as "x/y" strings; entry i belongs to mPointType entry i.
     */
    private List<String> mPointArray;
    private List<RecyclerViewBean> mPointType;
    // A tenth of the view width
    int mOutWidth;
    private onClickListener mOnclickListener;
    // Center coordinates
    int mCx;
    int mCy;
    private Random mRandom;
    /**
     * Rotation angle in degrees applied to mScanBmp; it grows by 3 each searching frame and is
     * never reset, so scanning resumes from the last angle.
     */
    private int mOffsetArgs = 0;
    /**
     * Number of beans accepted by addPoint; onDraw keeps placing positions until mPointArray
     * reaches this size.
     */
    private int mPointCount = 0;
    /**
     * Height of the default point bitmap, used as a margin when placing points, as the base of the
     * label width and in the touch box.
     */
    int height;

    public RadarView(Context context) {
        super(context);
        mPointArray = new ArrayList<>();
        mPointType = new ArrayList<>();
        mRandom = new Random();
        init(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPointArray = new ArrayList<>();
        mPointType = new ArrayList<>();
        mRandom = new Random();
        init(context);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPointArray = new ArrayList<>();
        mPointType = new ArrayList<>();
        mRandom = new Random();
        init(context);
    }

    /**
     * Loads the point bitmaps
     */
    private void init(Context context) {
        mPaint = new Paint();
        mContext = context;
        // Get point
        Bitmap defalutBmp = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sysicon_n_5172x));
        mDefaultPointBmp = defalutBmp;
        Bitmap lightBmp = Bitmap.createBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sysicon_n_5282x));
        mLightPointBmp = lightBmp;
        height = mDefaultPointBmp.getHeight();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Geometry is computed again whenever the measured size changes. All radii come from the
        // width; for width 1000, mOutWidth is 100,
        // mOutsideRadius 500, mInsideRadius 900/4/2 = 112 and radarRadius 168.
        int minw = getSuggestedMinimumWidth();
        int minh = getSuggestedMinimumHeight();
        int w = resolveMeasured(widthMeasureSpec, minw);
        int h = resolveMeasured(heightMeasureSpec, minh);
        // Only a changed size rebuilds geometry and rescales the bitmaps, so repeated measure
        // passes at the same size keep existing point positions.
        if (w != mWidth || h != mHeight) {
            mWidth = w;
            mHeight = h;
            mCx = mWidth / 2;
            mCy = mHeight / 2;
            mOutWidth = mWidth / 10;
            mOutsideRadius = mWidth / 2;
            mInsideRadius = (mWidth - mOutWidth) / 4 / 2;
            int radarRadius = (int) (1.5 * mInsideRadius);
            Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_n_6022x);
            // The scan bitmap is 170 px wider and taller than the view width, so when centered it
            // extends 85 px past each side of the width.
            mScanBmp = Bitmap.createScaledBitmap(bmp, mWidth + 170, mWidth + 170, false);

            // radarRadius is used as the side length of the centre bitmap, not as a circle radius.
            mScanBmp1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_n_472x), radarRadius, radarRadius, false);
            // Points are placed again for the new size on the next draw.
            mPointArray.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Outer circle  Paint Settings
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // 0xFFFFFF has zero alpha, so the following setAlpha(30) is what makes the rings visible
        // as faint white.
        mPaint.setColor(0xFFFFFF);
        mPaint.setAlpha(30);
        mPaint.setStrokeWidth(3);
        // Outer circle
        canvas.drawCircle(mCx, mCy, mOutsideRadius + 80, mPaint);

        // Inner rings
        canvas.drawCircle(mCx, mCy, 4 * mInsideRadius, mPaint);


        canvas.drawCircle(mCx, mCy, (float) (2.5 * mInsideRadius), mPaint);
        canvas.drawCircle(mCx, mCy, (float) (mInsideRadius * 1.5), mPaint);


        // Save and restore confine the rotation to the scan bitmap; without them the points drawn
        // later would also turn.
        canvas.save();
        if (isSearching) {
            //  Radar
            canvas.drawBitmap(mScanBmp1, mCx - mScanBmp1.getWidth() / 2, mCy - mScanBmp1.getHeight() / 2, null);
            // The centre bitmap, drawn before the rotate, stays still; only mScanBmp turns about
            // the centre.
            canvas.rotate(mOffsetArgs, mCx, mCy);
            canvas.drawBitmap(mScanBmp, mCx - mScanBmp.getWidth() / 2, mCy - mScanBmp.getHeight() / 2, null);
            // Rotate angle
            mOffsetArgs = mOffsetArgs + 3;
        } else {
            // Radar at rest
            canvas.drawBitmap(mScanBmp, mCx - mScanBmp.getWidth() / 2, mCy - mScanBmp.getHeight() / 2, null);
            canvas.drawBitmap(mScanBmp1, mCx - mScanBmp1.getWidth() / 2, mCy - mScanBmp1.getHeight() / 2, null);
        }
        canvas.restore();

        // Place a new point when one was added
        if (mPointCount > 0) {
            // Every bean added without a position yet is placed in this draw pass.
            // mPointArray index i must keep matching mPointType index i.
            while (mPointCount > mPointArray.size()) {
                // Get random coordinates
                int x = height + mRandom.nextInt(mWidth / 2 - height);
                // nextInt needs mWidth / 2 - height to be positive, so a point needs a measured
                // width more than twice the point bitmap height. Each value ranges from height to
                // mWidth / 2 - 1; with width 1000 and height 40 that is 40 to 499, and the checks
                // below pull anything above 460 back by 40, giving at most 459.
                int y = height + mRandom.nextInt(mWidth / 2 - height);
                int mx;
                int my;
                // Even counts go below right of the center, odd counts above left
                if (mPointArray.size() % 2 != 0) {
                    // Keep the point inside half the view width
                    if (x > mWidth / 2 - height) {
                        x = x - height;
                    }
                    if (y > mWidth / 2 - height) {
                        y = y - height;
                    }
                    mx = mCx + x;
                    my = mCy + y;
                } else {
                    // Keep the point inside half the view width
                    if (x > mWidth / 2 - height) {
                        x = x - height;
                    }
                    if (y > mWidth / 2 - height) {
                        y = y - height;
                    }
                    mx = mCx - x;
                    my = mCy - y;
                }
                LogG.V("mx===" + mx);
                LogG.V("my===" + my);
                // Stored as a string and parsed again by the drawing loop and onTouchEvent; mx and
                // my are the icon's top-left corner.
                mPointArray.add(mx + "/" + my);
            }
            // Draw a point
            TextPaint textpaint = new TextPaint();
            // The paint is rebuilt every frame; 0xFFFFFF again carries no alpha, so setAlpha(255)
            // is what makes the label opaque white.
            textpaint.setTextSize(25);
            textpaint.setColor(0xFFFFFF);
            textpaint.setAlpha(255);
            textpaint.setAntiAlias(true);
            textpaint.setStyle(Paint.Style.FILL);

            for (int i = 0; i < mPointArray.size(); i++) {
                String pointStr = mPointArray.get(i);
                String[] point = pointStr.split("/");
                // Icons alternate by index: odd entries use the default bitmap, even entries the
                // light bitmap.
                if (i % 2 != 0) {
                    // Odd index, choose dim square
                    canvas.drawBitmap(mDefaultPointBmp, Integer.parseInt(point[0]), Integer.parseInt(point[1]), null);
                    canvas.save();  // Save current canvas state
                    // The label wraps to a width of height + 20 and is centered in it, starting 5
                    // px left of the icon and directly below it.
                    StaticLayout sl = new StaticLayout(mPointType.get(i).getName(), textpaint, height + 20, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
                    canvas.translate(Float.parseFloat(point[0]) - 5, Float.parseFloat(point[1]) + height);
                    sl.draw(canvas);
                    canvas.restore();
                } else {
                    // Even index, select bright square
                    canvas.drawBitmap(mLightPointBmp, Integer.parseInt(point[0]), Integer.parseInt(point[1]), null);
                    canvas.save();  // Save current canvas state
                    StaticLayout sl = new StaticLayout(mPointType.get(i).getName(), textpaint, height + 20, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
                    canvas.translate(Float.parseFloat(point[0]) - 5, Float.parseFloat(point[1]) + height);
                    sl.draw(canvas);
                    canvas.restore();
                }

            }
        }
        // Invalidating from inside onDraw drives the animation loop, one 3-degree step per frame.
        if (isSearching) {
            invalidate();
        }

    }

    /**
     * Starts or stops radar scanning
     */
    public void setSearching(boolean isSearching) {
        this.isSearching = isSearching;
        invalidate();
    }

    /**
     * Radar status
     */
    public boolean isSearching() {
        return this.isSearching;
    }

    /**
     * Clears all points
     */
    public void clear() {
        // Positions and beans are both emptied and the count reset, so the lists stay aligned; no
        // redraw is requested here, so the points remain on screen until the view is next
        // invalidated.
        if (mPointArray != null && !mPointArray.isEmpty()) {
            mPointArray.clear();
        }
        if (mPointType != null && !mPointType.isEmpty()) {
            mPointType.clear();
        }
        mPointCount = 0;
    }

    /**
     * Add points
     */
    public void addPoint(RecyclerViewBean str) {
        // Counts 0 to 3 are accepted, so at most four beans are kept until clear(); later beans
        // are dropped without a redraw.
        if (mPointCount <= 3) {
            mPointType.add(str);
            mPointCount++;
        } else {
            return;
        }
        invalidate();
    }

    /**
     * Specifying measurements based on constraints and sizes
     */
    private int resolveMeasured(int measureSpec, int contentSize) {
        // wrap_content takes the available size, as the size set by super.onMeasure does.
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            // With no constraint the suggested minimum size is used.
            case MeasureSpec.UNSPECIFIED:
                result = contentSize;
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
        }
        return result;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled; returning false on a miss means this view receives no
        // further events of that gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Get touch position
                float x = event.getX();
                float y = event.getY();
                LogG.V(y + "==y=");
                LogG.V(x + "==x=");
                for (int i = 0; i < mPointArray.size(); i++) {
                    String pointStr = mPointArray.get(i);
                    String[] point = pointStr.split("/");
                    int x1 = Integer.parseInt(point[0]);
                    int y1 = Integer.parseInt(point[1]);
                    LogG.V(y1 + "==y111=");
                    LogG.V(x1 + "==x11=");
                    // The hit box runs from 30 px before the icon corner to height + 50 px after
                    // it on each axis; with height 40 and an icon at 100/200, x from 70 to 190 and
                    // y from 170 to 290 hit. The first matching index wins.
                    if (x1 - 30 < x && x < x1 + height + 50 && y1 - 30 < y && y < y1 + height + 50) {
                        if (mOnclickListener != null) {
                            mOnclickListener.Click(mPointType.get(i).getName());
                        }
                        return true;
                    }
                }
                break;
        }
        return false;


    }

    /**
     * Receives the name of the bean whose icon was tapped; it is set through the overload below,
     * which is separate from View's own click listener.
     */
    public interface onClickListener {
        void Click(String value);
    }

    public void setOnClickListener(onClickListener listener) {
        mOnclickListener = listener;
    }

}
