/*
 * Callback interface that reports a single boolean flag through onWithinOneMeter.
 */
package com.aliyun.iot.ilop.demo.base.sweep;

public interface OnForbidAreaWithinOneMeterListener {
    void onWithinOneMeter(boolean withinOneMeter);
}
