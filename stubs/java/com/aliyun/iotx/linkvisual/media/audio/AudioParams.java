// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual.media.audio;

/**
 * Format of talk-back audio: 16-bit PCM at sampleRate with channelCount channels.
 */
public class AudioParams {
    private final int sampleRate;
    private final int channelCount;

    public AudioParams(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }
}
