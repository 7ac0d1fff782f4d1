// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual.media.audio;

import com.aliyun.iotx.linkvisual.media.audio.listener.OnAudioBufferReceiveListener;
import com.aliyun.iotx.linkvisual.media.audio.listener.OnAudioParamsChangeListener;
import com.aliyun.iotx.linkvisual.media.audio.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.audio.listener.OnTalkReadyListener;

/**
 * Two-way talk with a camera.
 */
public interface ILiveIntercom {
    void setOnAudioParamsChangeListener(OnAudioParamsChangeListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnAudioBufferReceiveListener(OnAudioBufferReceiveListener listener);

    void setOnTalkReadyListener(OnTalkReadyListener listener);

    void stop();
}
