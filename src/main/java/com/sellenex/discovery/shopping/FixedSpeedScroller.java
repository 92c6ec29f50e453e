/*
 * A Scroller that replaces any duration a caller passes with mDuration, so every scroll, with or
 * without an explicit duration, takes the same time.
 */
package com.sellenex.discovery.shopping;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {  
    /*自定义变量mDuration 可以通过set方法改变*/  
    private int mDuration;  
  
    public int getmDuration() {  
        return mDuration;  
    }  
  
    public void setmDuration(int mDuration) {  
        this.mDuration = mDuration;  
    }  
  
    public FixedSpeedScroller(Context context, Interpolator interpolator) {  
        super(context, interpolator);  
    }  
  
    // 设置滑动的时间  
    @Override  
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {  
        super.startScroll(startX, startY, dx, dy, mDuration);  
    }  
  
    // 使用固定的滑动时间  
    @Override  
    public void startScroll(int startX, int startY, int dx, int dy) {  
        super.startScroll(startX, startY, dx, dy, mDuration);  
    }  
}
