// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.framework.AApplication;

import nearby.WifiNetworks;

/**
 * Gives the API client. The client answers each request from the in-memory cloud state
 * (CloudState) and delivers the answer on the main looper, a round trip later; while the phone is on a
 * robot's access point (no internet) each request fails.
 */
public class IoTAPIClientFactory {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** A cloud round trip in ms: no answer comes before the screen that asked has been laid out. */
    public static final long ROUND_TRIP_MS = 50;

    private static final IoTAPIClient CLIENT = new IoTAPIClient() {
        @Override
        public void send(final IoTRequest request, final IoTCallback callback) {
            MAIN.postDelayed(() -> {
                IoTResponse response;
                try {
                    if (WifiNetworks.onRobotAp(AApplication.getInstance())) {
                        throw new IllegalStateException("no internet: the phone is on a robot's access point");
                    }
                    response = CloudState.get().handle(request);
                } catch (RuntimeException e) {
                    if (callback != null) {
                        callback.onFailure(request, e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResponse(request, response);
                }
            }, ROUND_TRIP_MS);
        }
    };

    public IoTAPIClient getClient() {
        return CLIENT;
    }
}
