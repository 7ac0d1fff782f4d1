/*
 * Runnable that asks the given activity's loading popup, when present, to dismiss after
 * delayMillis; the fields are set directly by callers in this package.
 */
package com.aliyun.iot.ilop.demo.base;

import com.aliyun.iot.ilop.demo.util.Logutils;

class DelayedDismissTask implements Runnable {

    BaseActivity activity;
    int delayMillis;

    @Override
    public void run() {
        if (BaseActivity.getLoadingPop(activity) != null) {
            Logutils.e("dismissLoadingProgress2222222222");
            BaseActivity.getLoadingPop(activity).delayDismiss(delayMillis);
        }
    }
}
