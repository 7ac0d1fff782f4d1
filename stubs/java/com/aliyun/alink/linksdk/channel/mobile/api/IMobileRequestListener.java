// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.alink.linksdk.channel.mobile.api;

import com.aliyun.alink.linksdk.channel.core.base.AError;

public interface IMobileRequestListener {
    void onSuccess(String response);

    void onFailure(AError error);
}
