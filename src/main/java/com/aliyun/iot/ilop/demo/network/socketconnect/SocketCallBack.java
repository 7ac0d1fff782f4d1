package com.aliyun.iot.ilop.demo.network.socketconnect;

/**
 * Callback kept with a pending request of one infoType (SocketQueue).
 */
public interface SocketCallBack {
    void onResponse(SocketResponse socketResponse);
}
