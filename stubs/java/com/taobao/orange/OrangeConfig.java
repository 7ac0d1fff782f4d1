// Stand-in for the remote-config SDK (not served): only the members this app calls.
package com.taobao.orange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Custom config values by key. There is no config server in this build: values are those put
 * here by the host (or a test); a key never put gives the caller's default.
 */
public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();
    private final Map<String, String> custom = new ConcurrentHashMap<>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public String getCustomConfig(String key, String defValue) {
        String value = key == null ? null : custom.get(key);
        return value == null ? defValue : value;
    }

    public void putCustomConfig(String key, String value) {
        if (value == null) {
            custom.remove(key);
        } else {
            custom.put(key, value);
        }
    }
}
