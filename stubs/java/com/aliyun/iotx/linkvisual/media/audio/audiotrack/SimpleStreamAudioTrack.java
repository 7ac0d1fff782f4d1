// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual.media.audio.audiotrack;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;

/**
 * Plays 16-bit PCM written to it, in the given format.
 */
public class SimpleStreamAudioTrack {
    private AudioTrack track;

    public SimpleStreamAudioTrack(AudioParams params) {
        int channelMask = params.getChannelCount() == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int size = AudioTrack.getMinBufferSize(params.getSampleRate(), channelMask, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, params.getSampleRate(), channelMask,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048), AudioTrack.MODE_STREAM);
        track.play();
    }

    public synchronized void write(byte[] pcm, int length) {
        if (track != null) {
            track.write(pcm, 0, length);
        }
    }

    public synchronized void release() {
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
