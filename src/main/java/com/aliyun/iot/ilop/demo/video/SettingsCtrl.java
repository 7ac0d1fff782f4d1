/*
 * Keeps the camera's cloud-side properties and the local copy in step: getProperties pulls the
 * device's current values and updateSettings pushes new ones. Both end in
 * SharePreferenceManager.setValue, which stores the value and tells listeners on the main thread.
 * Neither method returns a result; success shows only as a stored value and a listener call, and
 * failure only as a log line.
 */
package com.aliyun.iot.ilop.demo.video;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the camera's settings as device properties through the cloud, and keeps the
 * results in SharePreferenceManager, which tells the camera screen what changed.
 */
public class SettingsCtrl {
    /**
     * Only these properties are read from a getProperties reply; any other key in it is left
     * alone.
     */
    private static final String[] KEYS = {SharePreferenceManager.STREAM_VIDEO_QUALITY, SharePreferenceManager.FORCE_I_FRAME_SWITCH};

    private static volatile SettingsCtrl instance;

    private SettingsCtrl() {
    }

    /**
     * Double-checked locking on the volatile field creates the single instance at most once, even
     * when threads race on the first call.
     */
    public static SettingsCtrl getInstance() {
        if (instance == null) {
            synchronized (SettingsCtrl.class) {
                if (instance == null) {
                    instance = new SettingsCtrl();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the device's properties; each camera setting present in the reply
     * ({"Key":{"value":..,"time":..}}) is stored.
     */
    public void getProperties(String iotId) {
        AliApi.getPropertiesByHttps(iotId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Logutils.e("SettingsCtrl getProperties failed: " + e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // A non-200 code or an empty payload leaves the stored settings unchanged and is
                // not logged.
                if (ioTResponse.getCode() != 200 || ioTResponse.getData() == null) {
                    return;
                }
                try {
                    // The payload is turned back into text and parsed, so it must be a JSON
                    // object; an exception here or later in the loop skips every key not yet
                    // handled.
                    JsonObject data = new JsonParser().parse(String.valueOf(ioTResponse.getData())).getAsJsonObject();
                    for (String key : KEYS) {
                        JsonElement property = data.get(key);
                        if (property == null || !property.isJsonObject()) {
                            continue;
                        }
                        JsonElement value = property.getAsJsonObject().get("value");
                        if (value != null && value.isJsonPrimitive()) {
                            // A boolean stays a Boolean and any other primitive is read as an int,
                            // e.g. {"StreamVideoQuality":{"value":2}} stores 2.
                            Object v = value.getAsJsonPrimitive().isBoolean() ? (Object) value.getAsBoolean() : (Object) value.getAsInt();
                            SharePreferenceManager.getInstance().setValue(key, v);
                        }
                    }
                } catch (Exception e) {
                    Logutils.e("SettingsCtrl getProperties parse error: " + e);
                }
            }
        });
    }

    /**
     * Sets each given property on the device; a setting is stored once the device accepted it.
     */
    public void updateSettings(String iotId, HashMap<String, Object> settings) {
        // Each entry sends its own request, so some settings may be stored while others fail; the
        // final loop variable lets each callback keep its own key and value.
        for (final Map.Entry<String, Object> entry : settings.entrySet()) {
            AliApi.setRobotProperty(entry.getKey(), entry.getValue(), iotId, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                    Logutils.e("SettingsCtrl updateSettings failed: " + entry.getKey() + " " + e);
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    if (ioTResponse.getCode() == 200) {
                        // The value stored locally is the one that was sent, not one read back
                        // from the device.
                        SharePreferenceManager.getInstance().setValue(entry.getKey(), entry.getValue());
                    } else {
                        Logutils.e("SettingsCtrl updateSettings: " + entry.getKey() + " code " + ioTResponse.getCode());
                    }
                }
            });
        }
    }
}
