/*
 * switchOn must run before the phone scans: it registers each nearby robot on the adapter with a
 * scan result and a connection interceptor. link runs later, once for each GATT connection to that
 * robot's device. link replaces the phone's GATT callback with a wrapper that forwards every event
 * to it; only the write callback does more.
 */
package nearby;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import static org.robolectric.Shadows.shadowOf;

/**
 * The air between the phone and the {@link BleRobot} stand-ins, through Robolectric's Bluetooth
 * shadows: switches the phone's Bluetooth on, makes each robot near the phone show in a BLE scan,
 * and on a GATT connection offers the robot's service, passes each chunk the phone writes to the
 * robot and notifies the robot's answer back on the main looper.
 */
public final class BleRobotsInRange {
    /**
     * Only static entry points; no instances.
     */
    private BleRobotsInRange() {
    }

    public static void switchOn() {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        for (BleRobot robot : BleRobot.nearby()) {
            // The device for the robot's MAC gets its name, its scan result and its interceptor
            // attached.
            BluetoothDevice device = adapter.getRemoteDevice(robot.mac());
            shadowOf(device).setName(robot.name());
            // Each robot shows once in the scan, at RSSI -60, stamped with the current time.
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, System.nanoTime()));
            // The interceptor fires when the phone connects to this device, and that is when link
            // wires up the robot.
            shadowOf(device).setGattConnectionInterceptor(gatt -> link(robot, gatt));
        }
    }

    private static void link(BleRobot robot, BluetoothGatt gatt) {
        Handler main = new Handler(Looper.getMainLooper());
        // The phone's callback is read before it is replaced, because the wrapper forwards every
        // event to it.
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = robot.service();
        BluetoothGattCharacteristic notify = service.getCharacteristic(BleRobot.NOTIFY_UUID);
        // Service and notify permission are set before the connection is announced, so discovery
        // and enabling notifications succeed.
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattCallback phone = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                phone.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The value is taken before the phone's callback runs, so the robot gets the bytes
                // this write carried.
                byte[] written = c.getValue();
                phone.onCharacteristicWrite(g, c, status);
                // Only writes to the robot's write characteristic reach it; any other write is
                // just acknowledged to the phone.
                if (BleRobot.WRITE_UUID.equals(c.getUuid())) {
                    // Each answer chunk is posted separately and in order as a change on the
                    // notify characteristic, so the phone gets them one callback at a time after
                    // its write callback has returned.
                    for (byte[] chunk : robot.onWrite(written)) {
                        main.post(() -> phone.onCharacteristicChanged(g, notify, chunk));
                    }
                }
            }
        });
        // Posted rather than called, so the connection is announced after the interceptor returns,
        // with the service and the wrapper already in place.
        main.post(() -> shadow.notifyConnection(robot.mac()));
    }
}
