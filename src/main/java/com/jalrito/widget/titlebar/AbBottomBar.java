package com.jalrito.widget.titlebar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 功能描述：AbActivity底部栏，水平排列的容器，没有子View时不占高度。
 */
public class AbBottomBar extends LinearLayout {

    public AbBottomBar(Activity context) {
        super(context);
        // AbActivity places its content ABOVE this bar by id, so the bar needs its own id.
        setId(View.generateViewId());
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
