package com.ralreno.oncon.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are open, in the order they were opened. The base screens add themselves in
 * onCreate and remove themselves in onDestroy; the last one added is the current (top) screen.
 */
public class ActivityStackManager {

    /**
     * Guarded by this object's lock; every method that reads or changes it is synchronized.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public synchronized void addActivity(Activity activity) {
        // Null and repeated screens are ignored, so each screen appears at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getCurrentActivity() {
        // Null when no screen is open.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    /** The most recently opened screen of the given class, or null. */
    public synchronized Activity getActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Exact class match, so a subclass of cls does not count.
            if (activities.get(i).getClass().equals(cls)) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** Finishes every open screen of the given class. */
    public synchronized void finishActivity(Class<?> cls) {
        // Loops over a copy because entries are removed during the loop. Each entry is removed
        // before finish, so the later removeActivity from onDestroy finds nothing.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /** Finishes the screens above the last one of the given class, which becomes the top. */
    public synchronized void popToActivity(Class<?> cls) {
        // Walks down from the top and stops at the first screen of cls. If there is none, every
        // screen is finished and the list ends up empty.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls)) {
                break;
            }
            activities.remove(i);
            activity.finish();
        }
    }

    public synchronized void finishAll() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Cleared after finishing, so screens that remove themselves during finish do not affect
        // the loop.
        activities.clear();
    }

    /** On exit: closes every screen still open. */
    public void clear() {
        finishAll();
    }

    public void release() {
        finishAll();
    }
}
