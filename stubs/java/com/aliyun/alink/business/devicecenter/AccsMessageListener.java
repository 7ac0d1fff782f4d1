// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

/**
 * Receives pushed messages. Subscribers call onAccsMessage; a listener may override either name,
 * since onAccsMessage hands over to onReceiveAccsMsg unless overridden.
 */
public interface AccsMessageListener {
    default void onAccsMessage(String data) {
        onReceiveAccsMsg(data);
    }

    default void onReceiveAccsMsg(String msg) {
    }
}
