// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

public interface RequestCallback {
    void onSuccess(Object response);

    void onFail(RequestError error, Object response);
}
