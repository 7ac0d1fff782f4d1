// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.log;

import android.util.Log;

/** SDK log: writes to logcat and hands each line to the receiver set with setALogCloud. */
public class ALog {
    private static volatile IALogCloud cloud;

    public static void setALogCloud(IALogCloud logCloud) {
        cloud = logCloud;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        IALogCloud c = cloud;
        if (c != null) {
            c.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        IALogCloud c = cloud;
        if (c != null) {
            c.e(tag, msg);
        }
    }
}
