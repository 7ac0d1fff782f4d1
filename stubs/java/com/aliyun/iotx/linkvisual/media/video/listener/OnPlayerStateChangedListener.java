// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnPlayerStateChangedListener {
    /**
     * @param state 1 idle, 2 buffering, 3 ready (playing), 4 ended
     */
    void onPlayerStateChange(int state);
}
