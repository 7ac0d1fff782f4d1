// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.threadpool;

import android.os.Handler;
import android.os.Looper;

public class ThreadPool {

    /** A Handler bound to the main looper. */
    public static class MainThreadHandler extends Handler {
        private static MainThreadHandler instance;

        private MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        public static synchronized MainThreadHandler getInstance() {
            if (instance == null) {
                instance = new MainThreadHandler();
            }
            return instance;
        }
    }
}
