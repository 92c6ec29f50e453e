/*
 * Keeps a process-wide list of activities through a lazily created singleton. The first
 * addActivity also registers lifecycle callbacks on that activity's Application. From then on,
 * every destroyed activity is removed from the list, so entries leave when their screen is
 * destroyed. exit finishes all remaining entries at once.
 */
package com.sellenex.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * The older screens' activity stack: each screen adds itself, and exit() closes them all.
 */
public class Sysapplication {

    private static Sysapplication instance;
    private final List<Activity> activities = new LinkedList<>();
    /**
     * Makes sure the callbacks are registered once, however many screens are added.
     */
    private boolean lifecycleRegistered;

    private Sysapplication() {
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized Sysapplication getInstance() {
        if (instance == null) {
            instance = new Sysapplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
            if (!lifecycleRegistered) {
                lifecycleRegistered = true;
                activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                        // Destroyed activities that were never added leave the list unchanged.
                        activities.remove(a);
                    }
                });
            }
        }
    }

    /** Finishes every screen added so far and forgets them. */
    public void exit() {
        // Iterates over a copy, so a removal from activities during the loop cannot break the
        // iteration.
        for (Activity activity : new LinkedList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared right away, without waiting for the destroy callbacks.
        activities.clear();
    }
}
