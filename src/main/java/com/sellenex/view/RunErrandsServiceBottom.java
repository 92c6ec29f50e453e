package com.sellenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The bottom bar of the errand screen: a white panel whose top edge bulges up in a gentle arc in
 * the middle (where the order button sits); its children are laid out as in a RelativeLayout.
 */
public class RunErrandsServiceBottom extends RelativeLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public RunErrandsServiceBottom(Context context) {
        this(context, null);
    }

    public RunErrandsServiceBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setColor(Color.WHITE);
        mPaint.setShadowLayer(6, 0, -2, 0x33000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float arc = h * 0.25f;
        mPath.reset();
        mPath.moveTo(0, arc);
        mPath.quadTo(w / 2f, -arc, w, arc);
        mPath.lineTo(w, h);
        mPath.lineTo(0, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
