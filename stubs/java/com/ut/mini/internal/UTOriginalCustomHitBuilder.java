// Stand-in for the user-tracking analytics SDK (not served): only the members this app calls.
package com.ut.mini.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one custom event hit as a flat map: page, event id, the three args, then the properties.
 */
public class UTOriginalCustomHitBuilder {
    private final Map<String, String> hit = new LinkedHashMap<>();

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                                      Map<String, String> properties) {
        put("page", page);
        hit.put("eventId", String.valueOf(eventId));
        put("arg1", arg1);
        put("arg2", arg2);
        put("arg3", arg3);
        if (properties != null) {
            hit.putAll(properties);
        }
    }

    private void put(String key, String value) {
        if (value != null) {
            hit.put(key, value);
        }
    }

    public UTOriginalCustomHitBuilder setProperty(String key, String value) {
        if (key != null) {
            put(key, value);
        }
        return this;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<>(hit);
    }
}
