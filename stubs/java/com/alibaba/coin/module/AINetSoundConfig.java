// Stand-in for the sound-wave Wi-Fi provisioning module (not served): only the members this app calls.
package com.alibaba.coin.module;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Plays Wi-Fi credentials as tones: each 4-bit nibble of "ssid\0password\0bindKey\0model" is one
 * 60 ms tone (1 000 Hz + nibble * 200 Hz), framed by a 5 000 Hz start tone and a 5 400 Hz end
 * tone, repeated until stopped. playBgm plays a quiet two-note loop instead while the app waits.
 */
public class AINetSoundConfig {
    private static final String TAG = "AINetSoundConfig";
    private static final int SAMPLE_RATE = 16000;
    private static final int TONE_MS = 60;
    private static volatile AINetSoundConfig instance;

    private AudioTrack dataTrack;
    private AudioTrack bgmTrack;

    private AINetSoundConfig(Context context) {
    }

    public static AINetSoundConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AINetSoundConfig.class) {
                if (instance == null) {
                    instance = new AINetSoundConfig(context);
                }
            }
        }
        return instance;
    }

    public synchronized void startEncodeAndPlayAudio(String ssid, String password, String bindKey, String model) {
        stopPlayAudio();
        playBgm(false);
        String payload = nz(ssid) + '\0' + nz(password) + '\0' + nz(bindKey) + '\0' + nz(model);
        byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        tone(pcm, 5000, TONE_MS, 0.8);
        for (byte b : bytes) {
            tone(pcm, 1000 + ((b >> 4) & 0x0f) * 200, TONE_MS, 0.8);
            tone(pcm, 1000 + (b & 0x0f) * 200, TONE_MS, 0.8);
        }
        tone(pcm, 5400, TONE_MS, 0.8);
        tone(pcm, 0, 300, 0);
        dataTrack = loop(pcm.toByteArray());
    }

    public synchronized void stopPlayAudio() {
        dataTrack = release(dataTrack);
    }

    public synchronized void playBgm(boolean play) {
        bgmTrack = release(bgmTrack);
        if (play) {
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            tone(pcm, 440, 400, 0.1);
            tone(pcm, 554, 400, 0.1);
            tone(pcm, 0, 400, 0);
            bgmTrack = loop(pcm.toByteArray());
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /**
     * Appends a 16-bit mono sine tone; frequency 0 is silence.
     */
    private static void tone(ByteArrayOutputStream out, int frequency, int ms, double volume) {
        int samples = SAMPLE_RATE * ms / 1000;
        for (int i = 0; i < samples; i++) {
            short v = (short) (frequency == 0 ? 0
                    : Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * volume * Short.MAX_VALUE);
            out.write(v & 0xff);
            out.write((v >> 8) & 0xff);
        }
    }

    private static AudioTrack loop(byte[] pcm) {
        try {
            AudioTrack track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(SAMPLE_RATE)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build())
                    .setTransferMode(AudioTrack.MODE_STATIC)
                    .setBufferSizeInBytes(pcm.length)
                    .build();
            track.write(pcm, 0, pcm.length);
            track.setLoopPoints(0, pcm.length / 2, -1);
            track.play();
            return track;
        } catch (Exception e) {
            Log.e(TAG, "cannot play audio", e);
            return null;
        }
    }

    private static AudioTrack release(AudioTrack track) {
        if (track != null) {
            try {
                track.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            track.release();
        }
        return null;
    }
}
