package com.sellenex.discovery.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows only the part of its picture covered by a mask a subclass draws
 * (CircularImage: an oval). The mask is made once the view has a size.
 */
public abstract class MaskedImage extends ImageView {

    private static final PorterDuffXfermode MASK_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Bitmap mMask;
    private Bitmap mBuffer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The mask, as large as the view; opaque where the picture shows. */
    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMask = null;
        mBuffer = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mMask == null) {
            mMask = createMask();
        }
        if (mBuffer == null) {
            mBuffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        mBuffer.eraseColor(0);
        Canvas buffer = new Canvas(mBuffer);
        super.onDraw(buffer);
        mPaint.setXfermode(MASK_MODE);
        buffer.drawBitmap(mMask, 0, 0, mPaint);
        mPaint.setXfermode(null);
        canvas.drawBitmap(mBuffer, 0, 0, mPaint);
    }
}
