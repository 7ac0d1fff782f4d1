// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.alink.linksdk.channel.mobile.api;

import android.content.Context;

import java.util.Map;

public interface IMobileChannel {
    void startConnect(Context context, MobileConnectConfig config, IMobileConnectListener listener);

    MobileConnectState getMobileConnectState();

    void registerConnectListener(boolean uiThread, IMobileConnectListener listener);

    void unRegisterConnectListener(IMobileConnectListener listener);

    void registerDownstreamListener(boolean uiThread, IMobileDownstreamListener listener);

    void unRegisterDownstreamListener(IMobileDownstreamListener listener);

    void subscrbie(String topic, IMobileSubscrbieListener listener);

    void unSubscrbie(String topic, IMobileSubscrbieListener listener);

    void asyncSendRequest(String topic, Map<String, Object> params, Object payload, IMobileRequestListener listener);

    void ayncSendPublishRequest(String topic, Object payload, IMobileRequestListener listener);
}
