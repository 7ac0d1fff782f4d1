/*
 * Handles the cloud reply to a water-level write. A response with code 200 posts a popup refresh
 * to the activity's UI thread. Any other code shows its localized message as a toast, and a failed
 * request is ignored silently.
 */
package com.aliyun.iot.ilop.demo.device;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.hjq.toast.ToastUtils;

class WaterLevelCallback
        implements IoTCallback {
    public final WaterLevelClickListener listener;
    public final int level;

    public WaterLevelCallback(WaterLevelClickListener listener, int level) {
        this.listener = listener;
        this.level = level;
    }

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception exception) {
    }

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        // Only HTTP-style success 200 counts; even then the popup shows the requested level, not a
        // value read back.
        if (ioTResponse.getCode() == 200) {
            this.listener.activity.runOnUiThread(new WaterLevelPopupUpdate(this));
            return;
        }
        ToastUtils.show(ioTResponse.getLocalizedMsg());
    }
}
