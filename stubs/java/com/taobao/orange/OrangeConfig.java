// Stand-in for the remote-config SDK (not served): only the members this app calls.
package com.taobao.orange;

/**
 * Custom config values by key. There is no config server in this build: every key gives the
 * caller's default.
 */
public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public String getCustomConfig(String key, String defValue) {
        return defValue;
    }
}
