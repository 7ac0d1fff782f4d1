// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.panel.data.PanelMethodExtraData;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Device panel: reads and writes one device's properties, status and services in the cloud
 * state, and passes on that device's pushed messages to the subscribed event callback. Each
 * result is JSON text {"code":..,"data":..,"message":..}; callbacks run on the main looper, a round trip later.
 */
public class PanelDevice {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<PanelDevice> SUBSCRIBED = new ArrayList<>();
    private static Application owner;

    private final String iotId;
    private IPanelEventCallback eventCallback;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    /** Called by the cloud state for every message about a device. */
    public static void dispatch(final String iotId, final String topic, final String data) {
        MAIN.post(() -> {
            for (PanelDevice d : subscribed()) {
                if (d.iotId != null && d.iotId.equals(iotId) && d.eventCallback != null) {
                    d.eventCallback.onNotify(iotId, topic, data);
                }
            }
        });
    }

    /** The subscribed panels of the running application (older ones are dropped). */
    private static List<PanelDevice> subscribed() {
        if (owner != AApplication.getInstance()) {
            SUBSCRIBED.clear();
            owner = AApplication.getInstance();
        }
        return new ArrayList<>(SUBSCRIBED);
    }

    public void init(Context context, IPanelCallback callback) {
        call("/thing/info/get", null, callback);
    }

    public void uninit() {
        MAIN.post(() -> {
            SUBSCRIBED.remove(this);
            eventCallback = null;
        });
    }

    public void getStatus(IPanelCallback callback) {
        call("/thing/status/get", null, callback);
    }

    public void getProperties(IPanelCallback callback) {
        call("/thing/properties/get", null, callback);
    }

    /** params: {"iotId":..,"items":{name:value,..}} */
    public void setProperties(String params, IPanelCallback callback) {
        call("/thing/properties/set", params, callback);
    }

    /** params: {"iotId":..,"identifier":..,"args":{..}} */
    public void invokeService(String params, IPanelCallback callback, PanelMethodExtraData extraData) {
        call("/thing/service/invoke", params, callback);
    }

    public void subAllEvents(final IPanelEventCallback eventCallback, final IPanelCallback callback) {
        MAIN.post(() -> {
            boolean known = CloudState.get().handle(request("/thing/info/get", null)).getCode() == 200;
            if (known) {
                subscribed();
                this.eventCallback = eventCallback;
                if (!SUBSCRIBED.contains(this)) {
                    SUBSCRIBED.add(this);
                }
            }
            if (callback != null) {
                callback.onComplete(known, known ? "{\"code\":200}" : "{\"code\":404,\"message\":\"unknown device\"}");
            }
        });
    }

    private IoTRequest request(String path, String params) {
        IoTRequestBuilder builder = new IoTRequestBuilder().setPath(path).setAuthType("iotAuth");
        builder.addParam("iotId", iotId);
        // The params name the device they are for (the app's list sends through the last panel).
        if (params != null) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(params).getAsJsonObject().entrySet()) {
                builder.addParam(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    private void call(final String path, final String params, final IPanelCallback callback) {
        MAIN.postDelayed(() -> {
            IoTResponse response = CloudState.get().handle(request(path, params));
            if (callback == null) {
                return;
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", response.getCode());
            result.add("data", CloudState.toGson(response.getData()));
            if (response.getMessage() != null) {
                result.addProperty("message", response.getMessage());
            }
            callback.onComplete(response.getCode() == 200, result.toString());
        }, IoTAPIClientFactory.ROUND_TRIP_MS);
    }
}
