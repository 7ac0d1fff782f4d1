// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

import android.content.Context;

/**
 * Gives the SDK the application context of the process it runs in.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            AlinkLogger.error("ServiceLocator", "no application context: " + e);
            return null;
        }
    }

    public Context getContext() {
        return getAppContext();
    }
}
