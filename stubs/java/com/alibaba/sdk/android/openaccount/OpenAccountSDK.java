// Stand-in for the account UI SDK (not served): only the members this app calls.
package com.alibaba.sdk.android.openaccount;

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service registry. The UI service is made on first request.
 */
public final class OpenAccountSDK {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private OpenAccountSDK() {
    }

    public static <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null && type == OpenAccountUIService.class) {
            service = new OpenAccountUIService();
            Object prior = services.putIfAbsent(type, service);
            if (prior != null) {
                service = prior;
            }
        }
        return type.cast(service);
    }
}
