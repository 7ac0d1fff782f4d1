// Stand-in for the BLE manager library (not served): only the members this app calls.
package aisble;

import android.bluetooth.BluetoothDevice;

/**
 * Connection events a {@link BleManager} reports, all on the main thread.
 */
public interface BleManagerCallbacks {
    void onDeviceConnecting(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnecting(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);

    void onLinkLossOccurred(BluetoothDevice device);

    void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound);

    void onDeviceReady(BluetoothDevice device);

    boolean shouldEnableBatteryLevelNotifications(BluetoothDevice device);

    void onBatteryValueReceived(BluetoothDevice device, int value);

    void onBondingRequired(BluetoothDevice device);

    void onBonded(BluetoothDevice device);

    void onBondingFailed(BluetoothDevice device);

    void onError(BluetoothDevice device, String message, int errorCode);

    void onDeviceNotSupported(BluetoothDevice device);
}
