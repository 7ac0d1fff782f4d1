// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.alink.linksdk.tmp.api;

import java.util.HashMap;
import java.util.Map;

/** Keeps the per-device access tokens of local connections; the app only clears them. */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();
    private final Map<String, String> accessTokens = new HashMap<>();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clearAccessTokenCache() {
        accessTokens.clear();
    }
}
