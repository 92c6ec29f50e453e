/*
 * Supplies MaskedImage with a mask that is an anti-aliased opaque black oval filling the view's
 * current bounds, which makes a circle when width equals height.
 */
package com.sellenex.discovery.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	public CircularImage(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	public CircularImage(Context context) {
	    super(context);
	}

	@Override
	public Bitmap createMask() {
	    // The view needs a nonzero size from layout first, because Bitmap.createBitmap rejects a
	    // zero width or height.
	    Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(mask);
	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    paint.setColor(0xff000000);
	    float width = getWidth();
	    float height = getHeight();
	    // The oval spans the full bounds, so a 200 by 100 view gets an ellipse rather than a
	    // circle.
	    canvas.drawOval(new RectF(0, 0, width, height), paint);
	    return mask;
	}
}
