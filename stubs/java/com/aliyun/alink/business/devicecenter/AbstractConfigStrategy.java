// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

/**
 * Shared state of the provisioning strategies. Strategies name the same things differently, so
 * both names are here: sendDeviceInfo / finishProvision report the result (with error /
 * provisionError when there is no device), startTimeoutTimer / startTimeout and stopTimeoutTimer /
 * cancelTimeout run the timeout of params.timeout seconds (60 without params).
 */
public abstract class AbstractConfigStrategy {
    protected ConfigCallback callback;
    protected CloudSilentConfigParams cloudParams;
    protected CloudSilentConfigParams params;
    protected DCErrorCode error;
    protected DCErrorCode provisionError;
    private final TimeoutManager timeoutManager = new TimeoutManager();

    protected void sendDeviceInfo(DeviceInfo deviceInfo) {
        report(deviceInfo, error);
    }

    protected void finishProvision(DeviceInfo deviceInfo) {
        report(deviceInfo, provisionError);
    }

    private void report(DeviceInfo deviceInfo, DCErrorCode err) {
        ConfigCallback cb = callback;
        if (cb == null) {
            AlinkLogger.warn("AbstractConfigStrategy", "no callback for result " + deviceInfo + " / " + err);
            return;
        }
        if (deviceInfo != null) {
            cb.onSuccess(deviceInfo);
        } else {
            cb.onFailure(err != null ? err : new DCErrorCode("ProvisionFailed", 101600).setMsg("provisioning failed"));
        }
    }

    protected void startTimeoutTimer(TimeoutManager.TimeoutListener listener) {
        ConfigParams p = params != null ? params : cloudParams;
        int seconds = p != null && p.timeout > 0 ? p.timeout : 60;
        timeoutManager.start(seconds * 1000L, listener);
    }

    protected void startTimeout(TimeoutManager.TimeoutListener listener) {
        startTimeoutTimer(listener);
    }

    protected void stopTimeoutTimer() {
        timeoutManager.cancel();
    }

    protected void cancelTimeout() {
        stopTimeoutTimer();
    }
}
