// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.config.genie.smartconfig.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ailabs.iot.bluetoothlesdk.SmartSpeakerBLEDevice;
import com.aliyun.alink.business.devicecenter.AlinkLogger;
import com.aliyun.alink.business.devicecenter.BleDataListener;
import com.aliyun.alink.business.devicecenter.BleGenieTransManager;
import com.aliyun.alink.business.devicecenter.SoundBoxBleCallback;

import java.nio.charset.StandardCharsets;

/**
 * Sends Wi-Fi credentials to a speaker over BLE. The speaker is picked by its address (the mac
 * argument); without one BLE provisioning does not start. The scan lasts 30 s. Once found, the
 * speaker is connected through {@link BleGenieTransManager} with the payload
 * [length]["ssid\0password\0bindKey\0model"] (at most 127 bytes). The first byte the speaker
 * notifies is its answer: 0 is success, anything else an error code.
 */
public class BleGenieSoundBoxConfig {
    private static final String TAG = "BleGenieSoundBoxConfig";
    private static final long SCAN_MS = 30 * 1000;
    private static final BleGenieSoundBoxConfig INSTANCE = new BleGenieSoundBoxConfig();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean provisioning;
    private SoundBoxBleCallback callback;
    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;
    private BleGenieTransManager transManager;

    public static BleGenieSoundBoxConfig getInstance() {
        return INSTANCE;
    }

    public boolean isBleProvisioning() {
        return provisioning;
    }

    public void setCallback(SoundBoxBleCallback callback) {
        this.callback = callback;
    }

    public synchronized boolean startProvision(final Context context, String ssid, String password, String bindKey,
                                               String model, final String mac) {
        if (provisioning || context == null || TextUtils.isEmpty(mac)) {
            return false;
        }
        String body = nz(ssid) + '\0' + nz(password) + '\0' + nz(bindKey) + '\0' + nz(model);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (bytes.length + 1 > 127) {
            AlinkLogger.error(TAG, "payload too long: " + (bytes.length + 1));
            return false;
        }
        final byte[] payload = new byte[bytes.length + 1];
        payload[0] = (byte) payload.length;
        System.arraycopy(bytes, 0, payload, 1, bytes.length);

        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            return false;
        }
        scanner = adapter.getBluetoothLeScanner();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                if (device != null && mac.equalsIgnoreCase(device.getAddress())) {
                    onSpeakerFound(context, device, mac, payload);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                fail(errorCode, "BLE scan failed");
            }
        };
        try {
            scanner.startScan(scanCallback);
        } catch (SecurityException e) {
            AlinkLogger.error(TAG, "no permission to scan: " + e);
            return false;
        }
        provisioning = true;
        handler.postDelayed(scanTimeout, SCAN_MS);
        return true;
    }

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            fail(-1, "speaker not found over BLE");
        }
    };

    private synchronized void onSpeakerFound(Context context, BluetoothDevice device, String mac, byte[] payload) {
        if (!provisioning || transManager != null) {
            return;
        }
        stopScan();
        SoundBoxBleCallback cb = callback;
        if (cb != null) {
            cb.onFoundDevice(new SmartSpeakerBLEDevice(device, mac));
        }
        transManager = new BleGenieTransManager(context);
        transManager.setPayload(payload);
        transManager.setDataCallback(new BleDataListener() {
            @Override
            public void onDataReceived(BluetoothDevice d, int mtu, byte[] data) {
                if (data == null || data.length == 0) {
                    return;
                }
                if (data[0] == 0) {
                    SoundBoxBleCallback c = callback;
                    stopProvision();
                    if (c != null) {
                        c.onReceiveSuccessMsg();
                    }
                } else {
                    fail(data[0] & 0xff, new String(data, 1, data.length - 1, StandardCharsets.UTF_8));
                }
            }

            @Override
            public void onDataSent(BluetoothDevice d, int mtu, byte[] data) {
            }

            @Override
            public void onDeviceReady(BluetoothDevice d) {
            }

            @Override
            public void onLinkLoss(BluetoothDevice d) {
                fail(-2, "BLE link lost");
            }
        });
        transManager.connect(device);
    }

    private void fail(int code, String message) {
        SoundBoxBleCallback c;
        synchronized (this) {
            if (!provisioning) {
                return;
            }
            c = callback;
        }
        stopProvision();
        if (c != null) {
            c.onReceiveErrorMsg(code, message);
        }
    }

    public synchronized void stopProvision() {
        handler.removeCallbacks(scanTimeout);
        stopScan();
        if (transManager != null) {
            transManager.resetConnection();
            transManager.close();
            transManager = null;
        }
        provisioning = false;
    }

    private void stopScan() {
        if (scanner != null && scanCallback != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException | IllegalStateException e) {
                AlinkLogger.warn(TAG, "stopScan: " + e);
            }
        }
        scanner = null;
        scanCallback = null;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
