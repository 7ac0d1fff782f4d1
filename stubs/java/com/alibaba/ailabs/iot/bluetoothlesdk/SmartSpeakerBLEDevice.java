// Stand-in for the smart-speaker companion SDK (not served): only the members this app calls.
package com.alibaba.ailabs.iot.bluetoothlesdk;

import android.bluetooth.BluetoothDevice;

/**
 * A speaker found over BLE, with the MAC address of its Wi-Fi interface.
 */
public class SmartSpeakerBLEDevice {
    private final BluetoothDevice bluetoothDevice;
    private final String wifiMacAddress;

    public SmartSpeakerBLEDevice(BluetoothDevice bluetoothDevice, String wifiMacAddress) {
        this.bluetoothDevice = bluetoothDevice;
        this.wifiMacAddress = wifiMacAddress;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getWifiMacAddress() {
        return wifiMacAddress;
    }
}
