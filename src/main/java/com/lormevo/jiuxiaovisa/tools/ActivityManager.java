/*
 * Tracks the app's activities through weak references so that finishAllActivity can close every
 * one that is still alive.
 */
package com.lormevo.jiuxiaovisa.tools;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's activities (weakly) so that they can all be finished at once.
 */
public class ActivityManager {
    private static ActivityManager instance;
    /**
     * Weak references let destroyed activities be garbage-collected without being removed from
     * this list.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void finishAllActivity() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            // Skips references that were already cleared and activities that are already
            // finishing, then empties the whole list.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
