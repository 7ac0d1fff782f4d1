// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.apiclient.callback;

/**
 * An API answer. code 200 means success; data is an org.json JSONObject/JSONArray, a String, a
 * number, a Boolean or null.
 */
public class IoTResponse {
    private final int code;
    private final String message;
    private final String localizedMsg;
    private final Object data;
    private final String id;

    public IoTResponse(String id, int code, String message, String localizedMsg, Object data) {
        this.id = id;
        this.code = code;
        this.message = message;
        this.localizedMsg = localizedMsg;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getLocalizedMsg() {
        return localizedMsg;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "IoTResponse{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
