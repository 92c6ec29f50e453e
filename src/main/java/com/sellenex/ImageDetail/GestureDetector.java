/*
 * Declares the gesture contract: touch input, scaling state and a gesture listener.
 */
package com.sellenex.ImageDetail;

import android.view.MotionEvent;

public interface GestureDetector {
	
	boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();
    
    void setOnGestureListener(OnGestureListener listener);
}
