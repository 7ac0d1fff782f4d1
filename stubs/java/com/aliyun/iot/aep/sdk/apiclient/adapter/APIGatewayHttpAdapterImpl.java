// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.apiclient.adapter;

import android.content.Context;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;

public class APIGatewayHttpAdapterImpl {

    /** The app key configured for the given environment in the cloud state's seed. */
    public static String getAppKey(Context context, String env) {
        return CloudState.get().appKey(env);
    }
}
