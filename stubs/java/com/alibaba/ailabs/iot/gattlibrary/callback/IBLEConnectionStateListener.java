// Stand-in for the smart-speaker companion SDK (not served): only the members this app calls.
package com.alibaba.ailabs.iot.gattlibrary.callback;

import android.bluetooth.BluetoothDevice;

public interface IBLEConnectionStateListener {
    /**
     * @param state a BluetoothProfile.STATE_* value
     */
    void onBLEConnectionStateChanged(BluetoothDevice device, int state);
}
