package com.aliyun.iot.ilop.demo.util;

/**
 * Guards against repeated taps: a click counts as "fast" when it follows the previous one within
 * a short window.
 */
public class CheckFastDoubleClick {
    /** Taps closer together than this are treated as one. */
    private static final long CLICK_INTERVAL = 800;
    /** Two back presses within this window leave the app. */
    private static final long BACK_INTERVAL = 2000;

    private static long lastClickTime;
    private static long lastBackTime;

    /**
     * True when the previous call was less than CLICK_INTERVAL ago; the caller then ignores the
     * click. Each call restarts the window.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        lastClickTime = now;
        return interval >= 0 && interval < CLICK_INTERVAL;
    }

    /**
     * First back press returns false (the caller shows "press again to exit"); a second one within
     * BACK_INTERVAL returns true.
     */
    public static synchronized boolean isFastBackClick() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime < BACK_INTERVAL) {
            lastBackTime = 0;
            return true;
        }
        lastBackTime = now;
        return false;
    }
}
