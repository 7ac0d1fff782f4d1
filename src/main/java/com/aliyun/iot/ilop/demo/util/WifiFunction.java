package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the phone's current Wi-Fi connection.
 */
public class WifiFunction {
    private final WifiManager mWifiManager;

    public WifiFunction(Context ctx) {
        mWifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The phone's IPv4 address on Wi-Fi as "a.b.c.d", or null when not connected.
     */
    public String getIPAddress(Context ctx) {
        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null || !wm.isWifiEnabled()) {
            return null;
        }
        WifiInfo info = wm.getConnectionInfo();
        if (info == null || info.getIpAddress() == 0) {
            return null;
        }
        int ip = info.getIpAddress();
        // WifiInfo keeps the address little-endian: the lowest byte is the first part.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * SSID of the current Wi-Fi as the system reports it (inside double quotes), or "" when none.
     */
    public String getConnectionWifi() {
        if (mWifiManager == null) {
            return "";
        }
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        return info.getSSID();
    }
}
