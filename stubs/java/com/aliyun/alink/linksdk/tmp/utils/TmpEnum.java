// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.alink.linksdk.tmp.utils;

public class TmpEnum {

    /** Which channel a panel call may use. */
    public enum ChannelStrategy {
        CLOUD_CHANNEL_ONLY
    }
}
