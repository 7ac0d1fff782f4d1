package com.aliyun.iot.ilop.demo.base.pop;

/**
 * Callback pair for a dialog's confirm and cancel actions.
 */
public interface IDialogLisenter {
    void onConfirm();
    void onCancle();
}
