// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual.media.audio;

import com.aliyun.iotx.linkvisual.media.audio.listener.OnAudioBufferReceiveListener;
import com.aliyun.iotx.linkvisual.media.audio.listener.OnAudioParamsChangeListener;
import com.aliyun.iotx.linkvisual.media.audio.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.audio.listener.OnTalkReadyListener;

/**
 * Holds the talk listeners. The app never starts a talk, so there is no session to run; stop()
 * ends none and is safe to call at any time.
 */
public class LiveIntercom implements ILiveIntercom {
    private OnAudioParamsChangeListener audioParamsChangeListener;
    private OnErrorListener errorListener;
    private OnAudioBufferReceiveListener audioBufferReceiveListener;
    private OnTalkReadyListener talkReadyListener;

    @Override
    public void setOnAudioParamsChangeListener(OnAudioParamsChangeListener listener) {
        audioParamsChangeListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnAudioBufferReceiveListener(OnAudioBufferReceiveListener listener) {
        audioBufferReceiveListener = listener;
    }

    @Override
    public void setOnTalkReadyListener(OnTalkReadyListener listener) {
        talkReadyListener = listener;
    }

    @Override
    public void stop() {
        // no talk session is ever started, so there is nothing to end
    }
}
