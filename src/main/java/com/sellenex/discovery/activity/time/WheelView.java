/*
 * Adapts the shared wheel to this package's WheelAdapter and listener types. setAdapter wraps the
 * WheelAdapter in a WheelViewAdapter that the base wheel draws from, with a fixed text size and
 * colour, while getAdapter hands back the unwrapped object. Each notify hook runs the base
 * behaviour first and then calls the local listener lists, so listeners of both kinds see every
 * change and scroll event.
 */
package com.sellenex.discovery.activity.time;

import android.content.Context;
import android.util.AttributeSet;

import com.sellenex.view.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The province/city/district picker wheel: the app's picker wheel fed by a WheelAdapter, with
 * listeners of this package.
 */
public class WheelView extends com.sellenex.view.wheel.widget.views.WheelView {

    /**
     * Kept only for getAdapter; the base wheel reads items through the wrapper built in
     * setAdapter.
     */
    private WheelAdapter adapter;
    /**
     * Duplicates are allowed, so a listener added twice is called twice, and each remove drops
     * only one occurrence.
     */
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(final WheelAdapter wheelAdapter) {
        this.adapter = wheelAdapter;
        // The wrapper asks wheelAdapter on every call instead of copying its items. A null adapter
        // gives a wheel with zero items.
        setViewAdapter(new WheelViewAdapter() {
            @Override
            public int getItemsCount() {
                return wheelAdapter == null ? 0 : wheelAdapter.getItemsCount();
            }

            @Override
            public CharSequence getItemText(int index) {
                return wheelAdapter == null ? null : wheelAdapter.getItem(index);
            }

            @Override
            public int getTextSize() {
                // The size and the opaque dark grey colour are the same for every wheel of this
                // class and do not come from the adapter.
                return 18;
            }

            @Override
            public int getTextColor() {
                return 0xFF333333;
            }
        });
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changedListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollListeners.remove(listener);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        // The base class is notified first, so its listeners hear of a change before those of this
        // package.
        super.notifyChangingListeners(oldValue, newValue);
        // The loop runs over a copy, so a listener that adds or removes listeners inside onChanged
        // does not break the iteration.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changedListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void notifyScrollingStarted() {
        super.notifyScrollingStarted();
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    @Override
    protected void notifyScrollingFinished() {
        super.notifyScrollingFinished();
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
            listener.onScrollingFinished(this);
        }
    }
}
