package com.aliyun.iot.ilop.demo.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera settings last read from or written to the device (stream quality, forced
 * I-frame) in SharedPreferences, and tells registered listeners on the main thread which key
 * changed.
 */
public class SharePreferenceManager {
    public static final String STREAM_VIDEO_QUALITY = "StreamVideoQuality";
    public static final String FORCE_I_FRAME_SWITCH = "ForceIFrameSwitch";
    private static final String PREF_NAME = "ipc_settings";
    /**
     * 0 low, 1 normal, 2 high (3 is accepted by the device too).
     */
    private static final int DEFAULT_STREAM_VIDEO_QUALITY = 1;

    private static volatile SharePreferenceManager instance;

    private SharedPreferences mPreferences;
    private final List<OnCallSetListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    // Used until init has given a context, so the settings still work within this run.
    private int mStreamVideoQuality = DEFAULT_STREAM_VIDEO_QUALITY;
    private boolean mForceIFrameSwitch = false;

    public interface OnCallSetListener {
        void onCallSet(String key);
    }

    private SharePreferenceManager() {
    }

    public static SharePreferenceManager getInstance() {
        if (instance == null) {
            synchronized (SharePreferenceManager.class) {
                if (instance == null) {
                    instance = new SharePreferenceManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mStreamVideoQuality = mPreferences.getInt(STREAM_VIDEO_QUALITY, DEFAULT_STREAM_VIDEO_QUALITY);
        mForceIFrameSwitch = mPreferences.getBoolean(FORCE_I_FRAME_SWITCH, false);
    }

    public int getStreamVideoQuality() {
        return mStreamVideoQuality;
    }

    public boolean getForceIFrameSwitch() {
        return mForceIFrameSwitch;
    }

    /**
     * Stores one setting reported by or sent to the device and notifies the listeners with its key.
     * Keys this class does not keep are ignored.
     */
    public void setValue(String key, Object value) {
        if (STREAM_VIDEO_QUALITY.equals(key) && value instanceof Number) {
            mStreamVideoQuality = ((Number) value).intValue();
            if (mPreferences != null) {
                mPreferences.edit().putInt(key, mStreamVideoQuality).apply();
            }
        } else if (FORCE_I_FRAME_SWITCH.equals(key) && (value instanceof Number || value instanceof Boolean)) {
            // The device reports switches as 0/1.
            mForceIFrameSwitch = value instanceof Boolean ? (Boolean) value : ((Number) value).intValue() != 0;
            if (mPreferences != null) {
                mPreferences.edit().putBoolean(key, mForceIFrameSwitch).apply();
            }
        } else {
            return;
        }
        notifyCallSet(key);
    }

    private void notifyCallSet(final String key) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<OnCallSetListener> listeners;
                synchronized (mListeners) {
                    listeners = new ArrayList<>(mListeners);
                }
                for (OnCallSetListener listener : listeners) {
                    listener.onCallSet(key);
                }
            }
        });
    }

    public void registerOnCallSetListener(OnCallSetListener listener) {
        synchronized (mListeners) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unRegisterOnCallSetListener(OnCallSetListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }
}
