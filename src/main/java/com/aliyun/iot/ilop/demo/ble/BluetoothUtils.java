package com.aliyun.iot.ilop.demo.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.ilop.demo.util.Logutils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * One place for the phone's Bluetooth: scanning for robots, the GATT connection to the chosen one
 * and writing commands to it. The connection outlives the page that made it, so the Wi-Fi page can
 * send on it too.
 */
public class BluetoothUtils {

    /**
     * A write without MTU negotiation carries at most 20 bytes.
     */
    private static final int CHUNK_SIZE = 20;
    /**
     * How long one chunk may wait for the robot's write acknowledgement.
     */
    private static final long WRITE_TIMEOUT_MS = 3000;

    private static volatile BluetoothUtils sInstance;

    private final Context mContext;
    private final BluetoothAdapter mBluetoothAdapter;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Semaphore mWriteDone = new Semaphore(0);
    private volatile boolean mWriteOk;
    private volatile BluetoothGatt mBluetoothGatt;

    private ScanCallback mScanCallback;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private Runnable mScanTimeout;

    private BluetoothUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public static BluetoothUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BluetoothUtils.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothUtils(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * True when the phone has Bluetooth and it is switched on.
     */
    public boolean checkBleEnable() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * The device with this MAC address, or null when the address is not valid or there is no
     * Bluetooth.
     */
    public BluetoothDevice getBluetoothDevice(String mac) {
        if (mBluetoothAdapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return mBluetoothAdapter.getRemoteDevice(mac);
    }

    /**
     * Scans for BLE devices: results go to scanCallback (Android 5 and later) or leScanCallback.
     * After timeout ms the scan stops and scanCallback.onScanFailed(-1) tells that it finished.
     */
    public synchronized void startScan(final ScanCallback scanCallback, BluetoothAdapter.LeScanCallback leScanCallback, long timeout) {
        stopScan(mScanCallback, mLeScanCallback);
        if (!checkBleEnable()) {
            Logutils.e("startScan: bluetooth is off");
            finishScan(scanCallback);
            return;
        }
        mScanCallback = scanCallback;
        mLeScanCallback = leScanCallback;
        try {
            BluetoothLeScanner scanner = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? mBluetoothAdapter.getBluetoothLeScanner() : null;
            if (scanner != null && scanCallback != null) {
                scanner.startScan(scanCallback);
            } else if (leScanCallback != null) {
                mBluetoothAdapter.startLeScan(leScanCallback);
            }
        } catch (SecurityException e) {
            Logutils.e("startScan: no permission " + e.getMessage());
            mScanCallback = null;
            mLeScanCallback = null;
            finishScan(scanCallback);
            return;
        }
        mScanTimeout = new Runnable() {
            @Override
            public void run() {
                stopScan(scanCallback, mLeScanCallback);
                finishScan(scanCallback);
            }
        };
        mMainHandler.postDelayed(mScanTimeout, timeout);
    }

    /**
     * Stops a scan started with these callbacks; does nothing when none runs.
     */
    public synchronized void stopScan(ScanCallback scanCallback, BluetoothAdapter.LeScanCallback leScanCallback) {
        if (mScanTimeout != null) {
            mMainHandler.removeCallbacks(mScanTimeout);
            mScanTimeout = null;
        }
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            mScanCallback = null;
            mLeScanCallback = null;
            return;
        }
        try {
            BluetoothLeScanner scanner = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? mBluetoothAdapter.getBluetoothLeScanner() : null;
            if (scanner != null && scanCallback != null && scanCallback == mScanCallback) {
                scanner.stopScan(scanCallback);
            }
            if (leScanCallback != null && leScanCallback == mLeScanCallback) {
                mBluetoothAdapter.stopLeScan(leScanCallback);
            }
        } catch (SecurityException e) {
            Logutils.e("stopScan: no permission " + e.getMessage());
        }
        if (scanCallback == mScanCallback) {
            mScanCallback = null;
        }
        if (leScanCallback == mLeScanCallback) {
            mLeScanCallback = null;
        }
    }

    private void finishScan(ScanCallback scanCallback) {
        if (scanCallback != null) {
            scanCallback.onScanFailed(-1);
        }
    }

    /**
     * Connects to the device, dropping any earlier connection. Progress goes to callBack.
     */
    public void connectGatt(Context context, BluetoothDevice device, LDGattCallBack callBack) {
        closeGatt();
        callBack.setBluetoothUtils(this);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mBluetoothGatt = device.connectGatt(context, false, callBack, BluetoothDevice.TRANSPORT_LE);
            } else {
                mBluetoothGatt = device.connectGatt(context, false, callBack);
            }
        } catch (SecurityException e) {
            Logutils.e("connectGatt: no permission " + e.getMessage());
            mBluetoothGatt = null;
        }
        if (mBluetoothGatt == null) {
            // Reported as a failed connection.
            callBack.onConnectionStateChange(null, BluetoothGatt.GATT_FAILURE, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /**
     * Ends the connection; no state is reported for it.
     */
    public void disconnect() {
        closeGatt();
    }

    private void closeGatt() {
        BluetoothGatt gatt = mBluetoothGatt;
        mBluetoothGatt = null;
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                Logutils.e("disconnect: no permission " + e.getMessage());
            }
        }
        // Wakes a sender still waiting on the closed link.
        mWriteOk = false;
        mWriteDone.release();
    }

    /**
     * Writes one frame to the robot in chunks of CHUNK_SIZE bytes, each waiting for its
     * acknowledgement. Blocks, so it is called off the main thread.
     */
    public synchronized void sendData(String data) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || data == null) {
            Logutils.e("sendData: not connected");
            return;
        }
        BluetoothGattService service = gatt.getService(AttConstant.SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(AttConstant.WRITE_UUID);
        if (characteristic == null) {
            Logutils.e("sendData: no write characteristic");
            return;
        }
        Logutils.e("sendData：" + data);
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        for (int start = 0; start < bytes.length; start += CHUNK_SIZE) {
            byte[] chunk = Arrays.copyOfRange(bytes, start, Math.min(bytes.length, start + CHUNK_SIZE));
            mWriteDone.drainPermits();
            boolean started;
            try {
                characteristic.setValue(chunk);
                started = gatt.writeCharacteristic(characteristic);
            } catch (SecurityException e) {
                Logutils.e("sendData: no permission " + e.getMessage());
                return;
            }
            if (!started) {
                Logutils.e("sendData: write refused at byte " + start);
                return;
            }
            try {
                if (!mWriteDone.tryAcquire(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS) || !mWriteOk) {
                    Logutils.e("sendData: write not acknowledged at byte " + start);
                    return;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * From LDGattCallBack.onCharacteristicWrite.
     */
    void onChunkWritten(boolean ok) {
        mWriteOk = ok;
        mWriteDone.release();
    }

    /**
     * From LDGattCallBack when the link of this gatt closed.
     */
    void onGattClosed(BluetoothGatt gatt) {
        if (gatt != null && gatt == mBluetoothGatt) {
            mBluetoothGatt = null;
            mWriteOk = false;
            mWriteDone.release();
        }
    }
}
