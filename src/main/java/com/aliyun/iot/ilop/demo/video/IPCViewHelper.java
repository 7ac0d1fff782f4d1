package com.aliyun.iot.ilop.demo.video;

import android.content.Context;

import com.aliyun.iot.ilop.demo.util.Logutils;

/**
 * One-time set-up of the camera (video) part, run from MyApplication: loads the stored camera
 * settings so the live view starts with the last stream quality.
 */
public class IPCViewHelper {
    private static volatile IPCViewHelper instance;
    private Context mContext;

    private IPCViewHelper() {
    }

    public static IPCViewHelper getInstance() {
        if (instance == null) {
            synchronized (IPCViewHelper.class) {
                if (instance == null) {
                    instance = new IPCViewHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once per application; later calls are ignored.
     */
    public synchronized void init(Context context, String version) {
        if (mContext == context.getApplicationContext()) {
            return;
        }
        mContext = context.getApplicationContext();
        SharePreferenceManager.getInstance().init(mContext);
        Logutils.e("IPCViewHelper init, version " + version);
    }
}
