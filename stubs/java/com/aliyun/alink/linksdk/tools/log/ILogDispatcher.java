// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.alink.linksdk.tools.log;

public interface ILogDispatcher {
    void log(int level, String tag, String msg);
}
