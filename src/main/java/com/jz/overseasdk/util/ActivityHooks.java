/*
 * Static registry of weak references to activities. onActivityCreated fills it, and
 * finishAllActivities or reset empties it. Every access to the list holds the class lock.
 */
package com.jz.overseasdk.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live SDK activities (each KuBaseActivity registers itself in onCreate) so they can all
 * be closed after login, exit or a password change.
 */
public class ActivityHooks {

    /**
     * Weak references let a destroyed activity be garbage-collected even if it was never removed
     * from this list.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void onActivityCreated(Activity activity) {
        if (activity == null) {
            return;
        }
        // 清理已经被回收的引用
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Walking backwards means remove(i) only shifts entries that have already been
            // visited.
            Activity a = activities.get(i).get();
            if (a == null) {
                activities.remove(i);
            } else if (a == activity) {
                // A duplicate ends the scan early, so cleared references before it stay until a
                // later call reaches them.
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭所有SDK页面
     */
    public static void finishAllActivities() {
        List<WeakReference<Activity>> copy;
        synchronized (ActivityHooks.class) {
            // The list is copied and cleared under the lock, and the activities are finished
            // outside it. The loop therefore never iterates the shared list while another thread
            // changes it.
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (WeakReference<Activity> ref : copy) {
            Activity activity = ref.get();
            // Activities that were collected or are already finishing are skipped.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static synchronized void reset() {
        activities.clear();
    }
}
