/*
 * Callback that receives the newly detected network state from the receiver.
 */
package com.aliyun.iot.ilop.demo.video.utils;

public interface NetWorkChangeListener {

    void stateChanged(NetworkStateEnum currentNetworkState);

}
