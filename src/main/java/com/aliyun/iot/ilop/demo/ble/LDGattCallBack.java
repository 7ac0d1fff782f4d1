package com.aliyun.iot.ilop.demo.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.ilop.demo.util.Logutils;

import java.nio.charset.StandardCharsets;

/**
 * Drives one GATT connection to the robot: discovers the provisioning service, switches its
 * notifications on, and joins the notified chunks back into whole JSON frames. Everything is
 * reported to the BleCallBack on the main thread.
 */
public class LDGattCallBack extends BluetoothGattCallback {

    /**
     * A connection that fails with a transient status is retried this many times before it is
     * reported as failed.
     */
    private static final int MAX_RECONNECT = 3;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BleCallBack mBleCallBack;
    private BluetoothUtils mBluetoothUtils;
    private int mReconnectCount = 0;
    private boolean mReady = false;

    /**
     * Text received since the last whole frame, and how deep in braces its end is.
     */
    private final StringBuilder mFrame = new StringBuilder();
    private int mDepth = 0;
    private boolean mInString = false;
    private boolean mEscape = false;

    public void setBleCallBack(BleCallBack bleCallBack) {
        this.mBleCallBack = bleCallBack;
    }

    /**
     * Set by BluetoothUtils.connectGatt, so written chunks can be acknowledged.
     */
    void setBluetoothUtils(BluetoothUtils bluetoothUtils) {
        this.mBluetoothUtils = bluetoothUtils;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Logutils.e("onConnectionStateChange status：" + status + " newState：" + newState);
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            mReady = false;
            resetFrame();
            if (!gatt.discoverServices()) {
                notifyState(3);
            }
            return;
        }
        if (newState != BluetoothProfile.STATE_DISCONNECTED) {
            return;
        }
        if (gatt != null) {
            gatt.close();
        }
        if (mBluetoothUtils != null) {
            mBluetoothUtils.onGattClosed(gatt);
        }
        if (status == BluetoothGatt.GATT_SUCCESS && mReady) {
            // The robot or the user ended a working link.
            mReady = false;
            notifyState(1);
        } else if (mReconnectCount < MAX_RECONNECT) {
            // Typically status 133 or a link lost before setup finished: try again.
            mReconnectCount++;
            mReady = false;
            notifyState(2);
        } else {
            mReconnectCount = 0;
            mReady = false;
            notifyState(3);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(AttConstant.SERVICE_UUID);
        BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(AttConstant.NOTIFY_UUID);
        if (status != BluetoothGatt.GATT_SUCCESS || notify == null) {
            Logutils.e("onServicesDiscovered: no provisioning service, status：" + status);
            notifyState(3);
            return;
        }
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor cccd = notify.getDescriptor(AttConstant.CCCD_UUID);
        if (cccd == null) {
            // Nothing to switch on: notifications flow already.
            onReady();
            return;
        }
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(cccd)) {
            notifyState(3);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (!AttConstant.CCCD_UUID.equals(descriptor.getUuid())) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            onReady();
        } else {
            notifyState(3);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (mBluetoothUtils != null) {
            mBluetoothUtils.onChunkWritten(status == BluetoothGatt.GATT_SUCCESS);
        }
    }

    /**
     * Called up to Android 12; the value is on the characteristic.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (AttConstant.NOTIFY_UUID.equals(characteristic.getUuid())) {
            appendChunk(characteristic.getValue());
        }
    }

    /**
     * Called from Android 13 on, with the value passed in.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (AttConstant.NOTIFY_UUID.equals(characteristic.getUuid())) {
            appendChunk(value);
        }
    }

    private void onReady() {
        mReady = true;
        mReconnectCount = 0;
        notifyState(4);
    }

    /**
     * Adds one notified chunk. A frame is complete when its braces, outside JSON strings, close
     * again; text before the first '{' is dropped.
     */
    private synchronized void appendChunk(byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        String chunk = new String(value, StandardCharsets.UTF_8);
        for (int i = 0; i < chunk.length(); i++) {
            char c = chunk.charAt(i);
            if (mDepth == 0 && c != '{') {
                continue;
            }
            mFrame.append(c);
            if (mInString) {
                if (mEscape) {
                    mEscape = false;
                } else if (c == '\\') {
                    mEscape = true;
                } else if (c == '"') {
                    mInString = false;
                }
                continue;
            }
            if (c == '"') {
                mInString = true;
            } else if (c == '{') {
                mDepth++;
            } else if (c == '}') {
                mDepth--;
                if (mDepth == 0) {
                    final String frame = mFrame.toString();
                    resetFrame();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mBleCallBack != null) {
                                mBleCallBack.onReceiver(frame);
                            }
                        }
                    });
                }
            }
        }
    }

    private synchronized void resetFrame() {
        mFrame.setLength(0);
        mDepth = 0;
        mInString = false;
        mEscape = false;
    }

    private void notifyState(final int state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBleCallBack != null) {
                    mBleCallBack.onConnectState(state);
                }
            }
        });
    }
}
