package com.jalrito.widget.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 功能描述：AbActivity顶部的标题栏，水平排列的容器。
 */
public class AbTitleBar extends LinearLayout {

    public AbTitleBar(Activity context) {
        super(context);
        // AbActivity places its content BELOW this bar by id, so the bar needs its own id.
        setId(View.generateViewId());
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x33, 0x99, 0xdd));
    }
}
