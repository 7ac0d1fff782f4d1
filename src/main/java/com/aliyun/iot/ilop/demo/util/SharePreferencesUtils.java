package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.aliyun.iot.ilop.demo.base.MyApplication;

/**
 * App settings and cached downloads in one SharedPreferences file, plus remembered Wi-Fi
 * passwords (one per SSID) in a second file. Uses the application instance, so it works from any
 * thread once MyApplication.onCreate has run.
 */
public class SharePreferencesUtils {
    private static final String FILE_NAME = "app_settings";
    private static final String WIFI_FILE_NAME = "wifi_passwords";

    /** Debug builds save log files when this is on. */
    public static final String LOG_DEBUG_FLAG = "LOG_DEBUG_FLAG";
    /** AppCompatDelegate night mode chosen by the user. */
    public static final String DAY_NIGHT_MODE = "DAY_NIGHT_MODE";
    /** Cached app function config (JSON) and its version. */
    public static final String APP_FUNCTION = "APP_FUNCTION";
    public static final String APP_FUNCTION_VERISON = "APP_FUNCTION_VERISON";
    /** Cached product function config (JSON) and its version. */
    public static final String PROJEXT_FUNCTION = "PROJEXT_FUNCTION";
    public static final String PROJEXT_FUNCTION_VERISON = "PROJEXT_FUNCTION_VERISON";
    /** Cached protocol list (JSON) and its version. */
    public static final String PROTOCOL_VERSION = "PROTOCOL_VERSION";
    public static final String PROTOCOL_URL = "PROTOCOL_URL";
    /** Last STS credentials (JSON) for the user's and the device's storage. */
    public static final String USER_STS = "USER_STS";
    public static final String DEVICE_STS = "DEVICE_STS";
    /** Cached guides (JSON) and their versions. */
    public static final String GENERAL_GUIDE = "GENERAL_GUIDE";
    public static final String GENERAL_GUIDE_VERSION = "GENERAL_GUIDE_VERSION";
    public static final String PRODUCT_GUIDE = "PRODUCT_GUIDE";
    public static final String PRODUCT_GUIDE_VERSION = "PRODUCT_GUIDE_VERSION";
    /** Cached voice pack config (JSON) and its version. */
    public static final String MUSIC_CONFIG = "MUSIC_CONFIG";
    public static final String MUSIC_CONFIG_VERSION = "MUSIC_CONFIG_VERSION";

    private static SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences wifiSp() {
        return MyApplication.getInstance().getSharedPreferences(WIFI_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /** Stored int, or -1 when none is stored. */
    public static int getInt(String key) {
        return getInt(key, -1);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * Password remembered for this SSID, or "" when none is stored.
     */
    public static String getWifiNameIndex(String ssid) {
        if (ssid == null) {
            return "";
        }
        return wifiSp().getString(ssid, "");
    }

    public static void setWifiNameAndPwd(String ssid, String pwd) {
        if (ssid == null || "".equals(ssid)) {
            return;
        }
        wifiSp().edit().putString(ssid, pwd == null ? "" : pwd).apply();
    }
}
