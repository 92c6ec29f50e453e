/*
 * Stand-in for Sketch (me.xiaopan.sketch): zooming for an ImageView: pinch to scale, drag while
 * zoomed, double tap to switch between fitted and 3x; taps and long presses go to the listeners.
 */
package me.xiaopan.sketch.feature.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageZoomer {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnViewLongPressListener {
        void onViewLongPress(View view, float x, float y);
    }

    private static final float MAX_SCALE = 5f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean readMode;
    private float pendingZoom = 1f;
    private OnViewTapListener tapListener;
    private OnViewLongPressListener longPressListener;

    public ImageZoomer(ImageView view) {
        this.imageView = view;
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressListener != null) {
                    longPressListener.onViewLongPress(imageView, e.getX(), e.getY());
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getZoomScale() > 1.01f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.setScale(3f, 3f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getZoomScale() > 1.01f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                    if (imageView.getParent() != null) {
                        imageView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        scaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = getZoomScale() * factor;
                if (target < 1f) {
                    factor = 1f / getZoomScale();
                } else if (target > MAX_SCALE) {
                    factor = MAX_SCALE / getZoomScale();
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaler.onTouchEvent(event);
                gestures.onTouchEvent(event);
                return true;
            }
        });
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                update();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    public void setOnViewLongPressListener(OnViewLongPressListener listener) {
        longPressListener = listener;
    }

    public void setReadMode(boolean readMode) {
        this.readMode = readMode;
    }

    public boolean isReadMode() {
        return readMode;
    }

    /** How the picture is placed before zooming (CENTER: natural size; others: fitted). */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType == null ? ImageView.ScaleType.FIT_CENTER : scaleType;
        update();
    }

    public float getZoomScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale around the view's centre (applied once the picture is laid out). */
    public void zoom(float scale, boolean animate) {
        pendingZoom = Math.max(1f, Math.min(MAX_SCALE, scale));
        suppMatrix.setScale(pendingZoom, pendingZoom, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        apply();
    }

    /** Recomputes the fitted placement for the current picture and view size. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth();
        int vh = imageView.getHeight();
        baseMatrix.reset();
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        if (scaleType == ImageView.ScaleType.CENTER) {
            baseMatrix.postTranslate((vw - dw) / 2f, (vh - dh) / 2f);
        } else {
            baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        if (imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
            imageView.setImageMatrix(drawMatrix);
        }
    }
}
