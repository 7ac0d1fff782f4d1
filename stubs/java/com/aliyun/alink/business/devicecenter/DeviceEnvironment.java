// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Which host the SDK runs in. Only a smart-speaker companion host supports the silent and speaker
 * strategies; this app is not one, so it reports false until a host declares itself.
 */
public final class DeviceEnvironment {
    private static volatile boolean genieHost;

    private DeviceEnvironment() {
    }

    public static void setGenieHost(boolean isGenieHost) {
        genieHost = isGenieHost;
    }

    public static boolean isGenieEnvironment() {
        return genieHost;
    }

    public static boolean isTgEnv() {
        return genieHost;
    }

    public static boolean hasMTopAbility() {
        return RequestSender.getGateway() != null;
    }

    public static boolean hasTgBleScanAbility() {
        if (!genieHost) {
            return false;
        }
        Context context = ServiceLocator.getInstance().getAppContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
