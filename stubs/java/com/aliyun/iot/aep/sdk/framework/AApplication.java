// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

/** Base application class of the SDK; the app's own Application extends it. */
public class AApplication extends Application {
    private static AApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The running application once its onCreate has started, else null. */
    public static AApplication getInstance() {
        return instance;
    }
}
