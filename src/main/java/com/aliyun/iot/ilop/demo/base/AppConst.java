package com.aliyun.iot.ilop.demo.base;

/**
 * App-wide settings read at run time: whether log files are saved, and where the protocol
 * (privacy / service agreement) list is fetched from. The URLs are built from CONFIG_HEAD;
 * setConfigHead points them at another server (e.g. a test server).
 */
public class AppConst {
    /** Base URL of the config server, ending with "/". */
    public static String CONFIG_HEAD = "https://config.vendor.example/";
    /** Returns {"version": int}; a newer version makes the app download PROTOCOL_URL again. */
    public static String PROTOCOL_URL_VERSION = CONFIG_HEAD + "protocol/version.json";
    /** Returns the JSON array of ProtocolBean (country, content[title, url]). */
    public static String PROTOCOL_URL = CONFIG_HEAD + "protocol/protocol.json";

    private static volatile boolean saveLog;

    /** Points the protocol URLs at the server whose base URL is head (a "/" is added if missing). */
    public static void setConfigHead(String head) {
        if (head == null) {
            return;
        }
        CONFIG_HEAD = head.endsWith("/") ? head : head + "/";
        PROTOCOL_URL_VERSION = CONFIG_HEAD + "protocol/version.json";
        PROTOCOL_URL = CONFIG_HEAD + "protocol/protocol.json";
    }

    /** Turns log files (WriteLogUtil) on or off. */
    public static void setSaveLog(boolean on) {
        saveLog = on;
    }

    public static boolean isSaveLog() {
        return saveLog;
    }
}
