// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map view. Without map tiles it is a plain panel that shows the
// map centre and the number of pins as text, and the current info window's view beneath; a tap on it is a map tap at
// the centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * In this stub onResume, onPause and onDestroy do nothing, and showZoomControls and
 * showScaleControl ignore their argument, whereas Baidu's MapView pauses, resumes and releases its
 * map rendering in those calls and shows or hides its on-screen zoom and scale controls.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final LinearLayout content;
    private final TextView label;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0xE3, 0xEC, 0xD8));
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        label = new TextView(context);
        label.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        label.setGravity(Gravity.CENTER);
        content.addView(label);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        map = new BaiduMap(this);
        setOnClickListener(v -> map.performMapClick());
        refresh();
    }

    public BaiduMap getMap() {
        return map;
    }

    void refresh() {
        MapStatus status = map.getStatus();
        String text = status.target == null ? "地图"
                : String.format(Locale.US, "地图 %.5f, %.5f", status.target.latitude, status.target.longitude);
        if (!map.getOverlays().isEmpty()) {
            text += "  标记 " + map.getOverlays().size();
        }
        label.setText(text);
        while (content.getChildCount() > 1) {
            content.removeViewAt(1);
        }
        InfoWindow window = map.getInfoWindow();
        if (window != null && window.view != null) {
            ViewParent parent = window.view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(window.view);
            }
            content.addView(window.view);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }
}
