/*
 * Reads DisplayMetrics on each call, from the stored context or, until one is set, from
 * Resources.getSystem(), and converts between dp, sp and px.
 */
package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/sp/px conversions and screen size, from the metrics of the context set at start-up
 * (MyApplication.onCreate); before that the system metrics are used.
 */
public class DensityUtil {
    private static Context sContext;

    public static void setContext(Context ctx) {
        // Keeps the application context when there is one, so an Activity passed here is not held
        // by the static field; null clears it and falls back to the system metrics.
        sContext = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static DisplayMetrics metrics() {
        if (sContext != null) {
            return sContext.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 28, not 27.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
