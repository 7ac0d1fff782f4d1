// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileConnectListener {
    void onConnectStateChange(MobileConnectState state);
}
