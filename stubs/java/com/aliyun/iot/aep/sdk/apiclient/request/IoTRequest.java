// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.apiclient.request;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One API request: path, version, auth type and parameters. Built by IoTRequestBuilder. */
public class IoTRequest {
    private final String path;
    private final String apiVersion;
    private final String authType;
    private final Map<String, Object> params;

    IoTRequest(String path, String apiVersion, String authType, Map<String, Object> params) {
        this.path = path;
        this.apiVersion = apiVersion;
        this.authType = authType;
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
    }

    public String getPath() {
        return path;
    }

    public String getAuthType() {
        return authType;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "IoTRequest{path='" + path + "', apiVersion='" + apiVersion + "', params=" + params + "}";
    }
}
