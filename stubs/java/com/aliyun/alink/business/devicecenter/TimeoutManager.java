// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

import android.os.Handler;
import android.os.Looper;

/**
 * One timeout at a time, fired on the main thread unless cancelled first.
 */
public class TimeoutManager {
    public interface TimeoutListener {
        void onTimeout();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public synchronized void start(long timeoutMs, final TimeoutListener listener) {
        cancel();
        pending = new Runnable() {
            @Override
            public void run() {
                synchronized (TimeoutManager.this) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                listener.onTimeout();
            }
        };
        handler.postDelayed(pending, timeoutMs);
    }

    public synchronized void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
