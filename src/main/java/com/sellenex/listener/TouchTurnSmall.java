package com.sellenex.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for picture buttons: the touched view shrinks a little while pressed and comes
 * back when released. The touch is not consumed, so clicks still happen.
 */
public class TouchTurnSmall implements View.OnTouchListener {

    private static final float PRESSED_SCALE = 0.95f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(80).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.animate().scaleX(1f).scaleY(1f).setDuration(80).start();
                break;
            default:
                break;
        }
        return false;
    }
}
