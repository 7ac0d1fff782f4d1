// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.apiclient.callback;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

/** Wraps a callback so that both outcomes reach it on the main thread. */
public class IoTUIThreadCallback implements IoTCallback {
    private final IoTCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public IoTUIThreadCallback(IoTCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(final IoTRequest request, final Exception e) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onFailure(request, e);
        } else {
            handler.post(() -> callback.onFailure(request, e));
        }
    }

    @Override
    public void onResponse(final IoTRequest request, final IoTResponse response) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResponse(request, response);
        } else {
            handler.post(() -> callback.onResponse(request, response));
        }
    }
}
