// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

import android.bluetooth.BluetoothDevice;

public interface BleDataListener {
    void onDataReceived(BluetoothDevice device, int mtu, byte[] data);

    void onDataSent(BluetoothDevice device, int mtu, byte[] data);

    void onDeviceReady(BluetoothDevice device);

    void onLinkLoss(BluetoothDevice device);
}
