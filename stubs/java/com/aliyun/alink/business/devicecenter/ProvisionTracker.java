// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the latest value of each provisioning milestone and logs it.
 */
public final class ProvisionTracker {
    private static final Map<String, String> records = new ConcurrentHashMap<>();

    private ProvisionTracker() {
    }

    public static void record(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            records.remove(key);
        } else {
            records.put(key, value);
        }
        AlinkLogger.info("ProvisionTracker", key + "=" + value);
    }

    public static String get(String key) {
        return records.get(key);
    }
}
