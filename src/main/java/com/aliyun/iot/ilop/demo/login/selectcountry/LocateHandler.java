package com.aliyun.iot.ilop.demo.login.selectcountry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aliyun.iot.aep.sdk.IoTSmart;

/**
 * Hands locating results to the listener on the main thread.
 */
public class LocateHandler extends Handler {
    static final int MSG_CONTINUED = 1;
    static final int MSG_FAIL = 2;
    static final int MSG_SUCCESS = 3;

    public interface OnLocationListener {
        /** Progress: s is the region code found so far (before it is matched to a country). */
        void onContinuedLocate(String s);

        void onFailLocate();

        void onSuccessLocate(IoTSmart.Country c);
    }

    private final OnLocationListener mListener;

    public LocateHandler(OnLocationListener listener) {
        super(Looper.getMainLooper());
        this.mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mListener == null) {
            return;
        }
        switch (msg.what) {
            case MSG_CONTINUED:
                mListener.onContinuedLocate((String) msg.obj);
                break;
            case MSG_FAIL:
                mListener.onFailLocate();
                break;
            case MSG_SUCCESS:
                mListener.onSuccessLocate((IoTSmart.Country) msg.obj);
                break;
            default:
                break;
        }
    }
}
