/*
 * A LinearLayout that passes each size change, after the superclass has handled it, to one
 * optional listener so outside code can react to the new and old dimensions.
 */
package com.sellenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {

    /**
     * Only one listener is kept; setting another replaces it, and null stops the callbacks.
     */
    private OnResizeLinstener mListener;
    public interface OnResizeLinstener{
        void onResize(int w,int h ,int oldw,int oldh);
    }


    public void setOnResizeListener(OnResizeLinstener listener){
        mListener = listener;
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(mListener != null){
            mListener.onResize(w, h, oldw, oldh);
        }
    }
}
