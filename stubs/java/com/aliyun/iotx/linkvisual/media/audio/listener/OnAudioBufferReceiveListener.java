// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual.media.audio.listener;

public interface OnAudioBufferReceiveListener {
    void onAudioBufferRecevie(byte[] buffer, int length);
}
