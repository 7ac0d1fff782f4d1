package com.aliyun.iot.ilop.demo.util;

import android.util.Log;

import java.util.List;

/**
 * Debug logging used all over the app: error-level lines under one tag, plain System.out lines,
 * and a one-line-per-element dump of a list.
 */
public class Logutils {
    private static final String TAG = "Logutils";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void sysout(String msg) {
        System.out.println(msg);
    }

    /**
     * Logs each element on its own line with its index; a null list logs "null".
     */
    public static void printList(List<?> list) {
        if (list == null) {
            e("list = null");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            e("list[" + i + "] = " + list.get(i));
        }
    }
}
