// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.alink.linksdk.tools;

import android.util.Log;

import com.aliyun.alink.linksdk.tools.log.ILogDispatcher;

/** Link-kit log: logcat, and the dispatcher set with setLogDispatcher when there is one. */
public class ALog {
    private static volatile ILogDispatcher dispatcher;

    public static void setLogDispatcher(ILogDispatcher logDispatcher) {
        dispatcher = logDispatcher;
    }

    public static void d(String tag, String msg) {
        ILogDispatcher d = dispatcher;
        if (d != null) {
            d.log(Log.DEBUG, tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
