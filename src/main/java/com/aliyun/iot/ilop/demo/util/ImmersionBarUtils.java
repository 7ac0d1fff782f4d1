package com.aliyun.iot.ilop.demo.util;

import android.app.Activity;

import com.aliyun.iot.ilop.demo.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Status bar styling: dark status-bar text, the keyboard pushing the layout up, and the content
 * kept below the status bar.
 */
public class ImmersionBarUtils {

    /** White status bar. */
    public static void setImmersionBar(Activity a) {
        setImmersionBar(a, R.color.white);
    }

    /** Status bar in the colour resource statusBarColorRes. */
    public static void setImmersionBar(Activity a, int statusBarColorRes) {
        ImmersionBar.with(a)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(statusBarColorRes)
                .init();
    }

    /**
     * Transparent status bar; fitsSystemWindows false lets the content (e.g. a video) run under
     * it.
     */
    public static void setImmersionBar(Activity a, boolean fitsSystemWindows) {
        ImmersionBar.with(a)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .fitsSystemWindows(fitsSystemWindows)
                .init();
    }

    public static void destroyImmersion(Activity a) {
        ImmersionBar.with(a).destroy();
    }
}
