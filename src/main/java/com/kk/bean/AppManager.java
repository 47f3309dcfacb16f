/*
 * Keeps a process-wide stack of the activities passed to addActivity, so code anywhere can finish
 * all of them or those of one class. The first addActivity registers lifecycle callbacks with the
 * Application, which remove each destroyed activity from the stack, so screens closed in any way
 * do not stay in it.
 */
package com.kk.bean;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Stack;

/**
 * The screens that are open, so that one of them, or all, can be closed from anywhere.
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();
    /**
     * Ensures the callbacks are registered once per process rather than once per activity.
     */
    private static boolean callbacksRegistered;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!callbacksRegistered) {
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
                    activityStack.remove(a);
                }
            });
            callbacksRegistered = true;
        }
        // Only activities passed here are tracked; finishActivity and finishAllActivity never
        // reach any others.
        activityStack.add(activity);
    }

    /** Closes every open screen of this class. */
    public void finishActivity(Class<?> cls) {
        // The iterator's own remove drops entries during the loop without a
        // ConcurrentModificationException.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Requires an exact class match, so a subclass of cls is not closed.
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            // Activities already finishing are skipped. The stack is emptied afterwards, so their
            // later destroy callbacks find nothing left to remove.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
