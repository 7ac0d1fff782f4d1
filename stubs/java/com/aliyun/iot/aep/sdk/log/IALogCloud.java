// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.log;

/** Receiver of the SDK's log lines (set through ALog.setALogCloud). */
public interface IALogCloud {
    void configCloudLog(String configName, String accessKey, String logHost, String project);

    void setLevel(byte level);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void d(String tag, String msg, boolean isPrivate);

    void i(String tag, String msg, boolean isPrivate);

    void w(String tag, String msg, boolean isPrivate);

    void e(String tag, String msg, boolean isPrivate);

    void e(String tag, String msg, String message);

    void e(String tag, String msg, String message, boolean isPrivate);

    void e(String tag, String msg, Exception e);

    void e(String tag, String msg, Exception e, boolean isPrivate);
}
