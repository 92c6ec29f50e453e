/*
 * Keeps two matrices for the ImageView: a fit matrix that centres the whole picture in the view,
 * and a gesture matrix that holds the user's zoom and pan in view coordinates. What the view draws
 * is their product. Touches go through a ScaleGestureDetector and a GestureDetector, whose
 * callbacks change only the gesture matrix and then call apply() to rebuild the product. update()
 * recomputes the fit and drops any zoom; it runs at construction and on every layout change. The
 * zoom level is read off the gesture matrix, so 1 means exactly fitted.
 */
package com.sellenex.ImageDetail;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to scale (1x-5x), drag while zoomed, double tap between 1x
 * and 3x; a single tap goes to the OnPhotoTapListener (with the tap's place in the picture, 0-1)
 * and a long press to the long-click listener.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Upper bound of the gesture matrix's scale, relative to the fitted picture rather than to the
     * picture's own pixels.
     */
    private static final float MAX_SCALE = 5f;

    private final ImageView mImageView;
    /**
     * Fit of the picture's own pixel size into the view; only update() sets it.
     */
    private final Matrix mBase = new Matrix();
    /**
     * User zoom and pan, applied after the fit in view coordinates; identity means the picture
     * sits exactly as fitted.
     */
    private final Matrix mSupp = new Matrix();
    /**
     * mBase followed by mSupp; it is handed to the view and also used to find where the picture
     * lies on screen.
     */
    private final Matrix mDraw = new Matrix();
    private final android.view.GestureDetector mGestures;
    private final ScaleGestureDetector mScaler;
    private OnPhotoTapListener mPhotoTapListener;
    private View.OnLongClickListener mLongClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mGestures = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (mPhotoTapListener != null) {
                            RectF rect = displayRect();
                            float x = e.getX();
                            float y = e.getY();
                            // Turns the tap into a fraction of the drawn picture: if the picture
                            // is drawn from left 0 over a width of 1080, a tap at x 540 gives 0.5.
                            // Taps beside the picture give values below 0 or above 1, and with no
                            // usable rect the raw view coordinates are passed on.
                            if (rect != null && rect.width() > 0 && rect.height() > 0) {
                                x = (x - rect.left) / rect.width();
                                y = (y - rect.top) / rect.height();
                            }
                            mPhotoTapListener.onPhotoTap(mImageView, x, y);
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        if (mLongClickListener != null) {
                            mLongClickListener.onLongClick(mImageView);
                        }
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // More than 1% above the fit counts as zoomed, so a double tap goes back
                        // to the fit; otherwise it zooms to 3x around the tapped point.
                        if (scale() > 1.01f) {
                            mSupp.reset();
                        } else {
                            mSupp.setScale(3f, 3f, e.getX(), e.getY());
                        }
                        apply();
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        if (scale() > 1.01f) {
                            // Panning works only while zoomed. GestureDetector reports the old
                            // position minus the new one, so the distances are negated to move the
                            // picture with the finger.
                            mSupp.postTranslate(-dx, -dy);
                            apply();
                        }
                        return true;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }
                });
        mScaler = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Trims the factor so the result stays between 1x and MAX_SCALE. At scale 4, a
                // factor of 1.5 would reach 6, so 5 / 4 = 1.25 is used and the scale ends at 5. At
                // scale 1.2, a factor of 0.5 becomes 1 / 1.2 and the scale lands on 1.
                float target = scale() * factor;
                if (target < 1f) {
                    factor = 1f / scale();
                } else if (target > MAX_SCALE) {
                    factor = MAX_SCALE / scale();
                }
                mSupp.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to both detectors, the scale detector first; returning true
                // keeps the rest of the gesture coming to this view.
                mScaler.onTouchEvent(event);
                mGestures.onTouchEvent(event);
                // While zoomed, asks the parent not to intercept, so a scrolling parent does not
                // take drags that are meant for panning.
                if (scale() > 1.01f && v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        });
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Any relayout refits the picture and discards the current zoom.
                update();
            }
        });
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * Reads only the x scale, which is enough because every gesture here scales x and y alike.
     */
    public float scale() {
        float[] values = new float[9];
        mSupp.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits the current picture to the view again (call after the picture changes). */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int vw = mImageView.getWidth();
        int vh = mImageView.getHeight();
        mBase.reset();
        mSupp.reset();
        // With no picture, an unmeasured view or a non-positive picture size there is nothing to
        // fit: both matrices stay reset and the scale type is left as it was.
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio and centres the picture: a 2000x1000 picture in a
        // 1000x1000 view is scaled by 0.5 to 1000x500 and shifted down by 250.
        mBase.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        // Has to come before apply(), which pushes the matrix only while the scale type is MATRIX.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        apply();
    }

    private RectF displayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the picture's bounds through the last applied matrix to get where it is drawn in
        // view coordinates.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDraw.mapRect(rect);
        return rect;
    }

    private void apply() {
        mDraw.set(mBase);
        // postConcat places the gesture after the fit, so the pivots and offsets from the
        // detectors, which are in view coordinates, can be used directly.
        mDraw.postConcat(mSupp);
        if (mImageView.getScaleType() == ImageView.ScaleType.MATRIX) {
            mImageView.setImageMatrix(mDraw);
        }
    }
}
