// Stand-in for the BLE manager library (not served): only the members this app calls.
package aisble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

import aisble.callback.DataReceivedCallback;
import aisble.data.Data;

/**
 * Wraps one GATT client connection. Operations are run in order on the main thread; events go to
 * the callbacks set with {@link #setGattCallbacks}. Notifications are delivered to the manager
 * itself when it implements {@link DataReceivedCallback}.
 */
public abstract class BleManager<E extends BleManagerCallbacks> {
    private static final String TAG = "BleManager";

    protected final Context context;
    protected E callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothDevice device;
    private boolean userDisconnect;

    public BleManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setGattCallbacks(E callbacks) {
        this.callbacks = callbacks;
    }

    protected abstract BleManagerGattCallback getGattCallback();

    /**
     * Hooks a subclass may override; the default does nothing.
     */
    protected abstract static class BleManagerGattCallback {
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /**
         * Called once the services are discovered, before the device is ready: a subclass picks
         * its characteristics here. False reports the device as not supported.
         */
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            return true;
        }
    }

    private Request queue(final Runnable operation) {
        handler.post(operation);
        return new Request();
    }

    public Request connect(final BluetoothDevice target) {
        return queue(new Runnable() {
            @Override
            public void run() {
                if (gatt != null) {
                    gatt.close();
                }
                device = target;
                userDisconnect = false;
                if (callbacks != null) {
                    callbacks.onDeviceConnecting(target);
                }
                gatt = target.connectGatt(context, false, gattCallback);
            }
        });
    }

    public Request disconnect() {
        return queue(new Runnable() {
            @Override
            public void run() {
                if (gatt == null) {
                    return;
                }
                userDisconnect = true;
                if (callbacks != null && device != null) {
                    callbacks.onDeviceDisconnecting(device);
                }
                gatt.disconnect();
            }
        });
    }

    public Request writeCharacteristic(final BluetoothGattCharacteristic characteristic, final byte[] data) {
        return queue(new Runnable() {
            @Override
            public void run() {
                if (gatt == null || characteristic == null) {
                    Log.w(TAG, "writeCharacteristic: not connected");
                    return;
                }
                characteristic.setValue(data);
                gatt.writeCharacteristic(characteristic);
            }
        });
    }

    /**
     * Drops the services cached for the device, so the next connection discovers them again.
     */
    public Request refreshDeviceCache() {
        return queue(new Runnable() {
            @Override
            public void run() {
                if (gatt == null) {
                    return;
                }
                try {
                    Method refresh = gatt.getClass().getMethod("refresh");
                    refresh.invoke(gatt);
                } catch (Exception e) {
                    Log.w(TAG, "refreshDeviceCache failed", e);
                }
            }
        });
    }

    /**
     * Ends the connection at once; operations still queued then find no connection and do nothing.
     */
    public void close() {
        if (gatt != null) {
            userDisconnect = true;
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /**
     * This stub never calls the bonding or battery members of the callbacks, which the library
     * calls when a device asks to bond or reports its battery level.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothDevice d = g.getDevice();
                    if (callbacks == null) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        callbacks.onDeviceConnected(d);
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        if (status != BluetoothGatt.GATT_SUCCESS && !userDisconnect) {
                            callbacks.onError(d, "connection state error", status);
                        }
                        if (userDisconnect) {
                            callbacks.onDeviceDisconnected(d);
                        } else {
                            callbacks.onLinkLossOccurred(d);
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothDevice d = g.getDevice();
                    if (callbacks == null) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        callbacks.onError(d, "service discovery failed", status);
                        return;
                    }
                    boolean any = false;
                    for (BluetoothGattService service : g.getServices()) {
                        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                            // Each notifying characteristic is switched on only locally with
                            // setCharacteristicNotification, and no Client Characteristic
                            // Configuration descriptor is written, so a peripheral that waits for
                            // that descriptor sends nothing; the library enables notifications
                            // only when asked, and then writes that descriptor as well.
                            if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                g.setCharacteristicNotification(c, true);
                            }
                            any = true;
                        }
                    }
                    BleManagerGattCallback hooks = getGattCallback();
                    if (!any || (hooks != null && !hooks.isRequiredServiceSupported(g))) {
                        callbacks.onDeviceNotSupported(d);
                        return;
                    }
                    // The optional-services flag is always false in this stub, while the library
                    // passes the result of the subclass's optional-service check.
                    callbacks.onServicesDiscovered(d, false);
                    callbacks.onDeviceReady(d);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        BleManagerGattCallback hooks = getGattCallback();
                        if (hooks != null) {
                            hooks.onCharacteristicWrite(g, characteristic);
                        }
                    } else if (callbacks != null) {
                        callbacks.onError(g.getDevice(), "write failed", status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The library sends a notification to the callback registered for that
                    // characteristic with setNotificationCallback, not to the manager.
                    if (BleManager.this instanceof DataReceivedCallback) {
                        ((DataReceivedCallback) BleManager.this).onDataReceived(g.getDevice(), new Data(value));
                    }
                }
            });
        }
    };
}
