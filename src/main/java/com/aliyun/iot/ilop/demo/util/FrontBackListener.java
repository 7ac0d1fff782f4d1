package com.aliyun.iot.ilop.demo.util;

/**
 * Told when the app comes to the foreground or goes to the background.
 */
public interface FrontBackListener {
    void onFront();

    void onBack();
}
