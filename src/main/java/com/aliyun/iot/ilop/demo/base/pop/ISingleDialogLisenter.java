package com.aliyun.iot.ilop.demo.base.pop;

/**
 * Callback for a dialog whose only action is confirm.
 */
public interface ISingleDialogLisenter {
    void onConfirm();
}
