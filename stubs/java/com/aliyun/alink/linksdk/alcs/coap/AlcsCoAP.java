// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.alink.linksdk.alcs.coap;

/** Local CoAP stack handle; only its log level is set by the app. */
public class AlcsCoAP {
    private static int logLevel;

    public void setLogLevel(int level) {
        logLevel = level;
    }
}
