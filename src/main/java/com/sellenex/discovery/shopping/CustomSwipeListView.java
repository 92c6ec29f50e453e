package com.sellenex.discovery.shopping;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows can be swiped sideways: a gesture that moves more sideways than vertically is
 * left to the row under the finger, and only vertical drags scroll the list.
 */
public class CustomSwipeListView extends ListView {

	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean horizontal;

	public CustomSwipeListView(Context context) {
		this(context, null);
	}

	public CustomSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			horizontal = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (!horizontal && dx > touchSlop && dx > dy) {
				horizontal = true;
			}
			if (horizontal) {
				// The row handles the sideways swipe.
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
