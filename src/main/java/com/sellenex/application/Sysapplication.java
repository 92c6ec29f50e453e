package com.sellenex.application;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * The older screens' activity stack: each screen adds itself, and exit() closes them all.
 */
public class Sysapplication {

    private static Sysapplication instance;
    private final List<Activity> activities = new LinkedList<>();

    private Sysapplication() {
    }

    public static synchronized Sysapplication getInstance() {
        if (instance == null) {
            instance = new Sysapplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes every screen added so far and forgets them. */
    public void exit() {
        for (Activity activity : new LinkedList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
