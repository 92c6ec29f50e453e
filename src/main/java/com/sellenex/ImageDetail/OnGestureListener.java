package com.sellenex.ImageDetail;

/**
 * What a GestureDetector reports: a drag, a fling and a pinch.
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
