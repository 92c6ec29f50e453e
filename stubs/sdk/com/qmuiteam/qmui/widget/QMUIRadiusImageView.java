// Stand-in for QMUI Android (com.qmuiteam:qmui; its resources need ConstraintLayout, which is not in this build): the
// image view with rounded corners. The callers set no radius, so it draws as a plain image view.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class QMUIRadiusImageView extends AppCompatImageView {
    public QMUIRadiusImageView(Context context) {
        super(context);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
