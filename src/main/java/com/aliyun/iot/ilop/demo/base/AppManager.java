package com.aliyun.iot.ilop.demo.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the app's live activities, fed by MyApplication's lifecycle callbacks, and the one in
 * front (the last resumed).
 */
public class AppManager {
    private static volatile AppManager instance;

    private final List<Activity> activityStack = new ArrayList<>();
    private Activity currentActivity;
    private Application application;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void init(Application app) {
        this.application = app;
    }

    /** Pushes a newly created activity. */
    public synchronized void addActivity(Activity a) {
        if (a != null && !activityStack.contains(a)) {
            activityStack.add(a);
        }
    }

    public synchronized void setCurrentActivity(Activity a) {
        this.currentActivity = a;
    }

    /** The last resumed activity that is still alive, or null. */
    public synchronized Activity getCurrentActivity() {
        if (currentActivity != null && currentActivity.isDestroyed()) {
            currentActivity = null;
        }
        return currentActivity;
    }

    /**
     * Called when an activity has been destroyed: drops destroyed activities from the stack (it
     * finishes nothing).
     */
    public synchronized void finishActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isDestroyed()) {
                activityStack.remove(i);
            }
        }
        if (currentActivity != null && currentActivity.isDestroyed()) {
            currentActivity = null;
        }
    }

    /** Finishes every activity on the stack. */
    private void finishAllActivity() {
        List<Activity> all;
        synchronized (this) {
            all = new ArrayList<>(activityStack);
            activityStack.clear();
            currentActivity = null;
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            Activity a = all.get(i);
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    /** Finishes every activity and ends the app's process. */
    public void exitApp(Context ctx) {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** True when an activity of that simple class name is on the stack. */
    public synchronized boolean findClassByName(String simpleName) {
        for (Activity a : activityStack) {
            if (!a.isDestroyed() && a.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }
}
