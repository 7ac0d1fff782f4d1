/*
 * register hooks one lifecycle callback into the Application, and that callback alone changes
 * startedCount and reads the listener list that add and remove edit. register must run before the
 * first activity starts, or that activity is never counted. All of these fields are static, so the
 * count and the listeners are shared by the whole process.
 */
package com.aliyun.iot.ilop.demo.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts started activities: when the count goes from 0 to 1 the app came to the front, when it
 * drops back to 0 it went to the back. Listeners are told on the main thread.
 */
public class FrontBackHelper {
    private static final List<FrontBackListener> listeners = new ArrayList<>();
    private static int startedCount;
    private static boolean registered;

    public static void register(Application app) {
        // A second callback would count every start and stop twice, so later calls do nothing.
        if (registered) {
            return;
        }
        registered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // Moving from screen A to screen B starts B (count 2) before A stops (count 1), so
                // neither onFront nor onBack fires.
                if (startedCount == 1) {
                    // The loop runs over a copy, so a listener may call add or remove from inside
                    // onFront without breaking it.
                    for (FrontBackListener l : new ArrayList<>(listeners)) {
                        l.onFront();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // An activity started before register is stopped without having been counted; this
                // guard keeps the count from going below zero.
                if (startedCount > 0) {
                    startedCount--;
                    if (startedCount == 0) {
                        for (FrontBackListener l : new ArrayList<>(listeners)) {
                            l.onBack();
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void add(FrontBackListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public static void remove(FrontBackListener l) {
        listeners.remove(l);
    }
}
