// Stand-in for the BLE manager library (not served): only the members this app calls.
package aisble.callback;

import android.bluetooth.BluetoothDevice;

import aisble.data.Data;

public interface DataReceivedCallback {
    void onDataReceived(BluetoothDevice device, Data data);
}
