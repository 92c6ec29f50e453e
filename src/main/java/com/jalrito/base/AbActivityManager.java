/*
 * Keeps one shared stack of open activities for the app and either sends the user to the home
 * screen or finishes every recorded activity. getActivityManager creates the instance and the
 * stack on first call. That call must come before addActivity or removeActivity, because they use
 * the stack directly. addActivity ignores null and duplicates, and finishAllActivity finishes a
 * copy of the stack before emptying it.
 */
package com.jalrito.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Stack;

/**
 * 功能描述：Activity管理类，记录打开的Activity，用于退出应用。
 */
public class AbActivityManager {

    /**
     * Static and created lazily by getActivityManager; null until that first call.
     */
    private static Stack<Activity> activityStack;
    private static AbActivityManager instance;

    private AbActivityManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AbActivityManager getActivityManager() {
        if (instance == null) {
            instance = new AbActivityManager();
        }
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // The contains check keeps each activity at most once, so a single removeActivity call
        // takes it out fully.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从堆栈移除Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    private void finishAllActivity() {
        // Copy first: finishing an AbActivity calls removeActivity on this stack.
        Activity[] activities = activityStack.toArray(new Activity[0]);
        for (Activity activity : activities) {
            // Activities already finishing are skipped so finish is not called on them twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, so the stack is empty afterwards whatever the finished
        // activities did to it.
        activityStack.clear();
    }

    /**
     * 退出应用程序
     *
     * @param context    上下文
     * @param isBackground true 退到后台（回到桌面），false 关闭所有Activity
     */
    public void AppExit(Context context, Boolean isBackground) {
        try {
            // A null flag counts as false and finishes every recorded activity.
            if (isBackground != null && isBackground) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                // Starting an activity from a context that is not an activity, such as the
                // application context, requires NEW_TASK.
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(home);
            } else {
                finishAllActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
