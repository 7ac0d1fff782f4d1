/*
 * Splits a byte payload into small indexed packets and writes them without response to a BLE
 * device, resending the whole payload on a timer once the connection is ready. It also relays
 * received data, completed writes, readiness, link loss and connection changes to listeners. The
 * class registers itself as its own gatt callbacks, so connection events arrive at its own
 * overrides. setPayload must be called before onDeviceReady, which starts the resend task;
 * sendPayload cuts the payload into 16-byte packets, sendPdu cuts each by mtuSize, and writeChunk
 * queues them on the characteristic chosen during service discovery.
 */
package com.aliyun.alink.business.devicecenter;

import aisble.BleManager;
import aisble.BleManagerCallbacks;
import aisble.callback.DataReceivedCallback;
import aisble.data.Data;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.taobao.windvane.util.HexUtil;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.ailabs.iot.gattlibrary.callback.IBLEConnectionStateListener;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import meshprovisioner.utils.MeshParserUtils;

/**
 * BLE manager that splits a payload into packets and writes them to the device.
 */
public class BleGenieTransManager extends BleManager<BleManagerCallbacks> implements BleManagerCallbacks, DataReceivedCallback {
    private static final String TAG = "BleGenieTransManager";
    private IBLEConnectionStateListener connectionListener;
    private BleDataListener dataCallback;
    /**
     * Chunk size for sendPdu, and the value handed to the data listener with each received or
     * written buffer; nothing in this class changes it.
     */
    private int mtuSize = 255;
    /**
     * Set through setPayload and read by sendPayload; its first byte gives the number of bytes to
     * send, and onError clears it.
     */
    private byte[] payload;
    /**
     * Handle to the periodic resend task, kept so a new ready event, an error or resetConnection
     * can cancel it.
     */
    private ScheduledFuture sendTask = null;
    /**
     * Counts sendPayload runs since the task was last started; atomic because the scheduler thread
     * increments it while other callers reset it.
     */
    private AtomicInteger writeCount =  new AtomicInteger(0);

    /**
     * Initialization
     *
     * @param context application context
     */
    public BleGenieTransManager(final Context context) {
        super(context);
        // Routes BleManager's connection events to this object's own override methods.
        setGattCallbacks(this);
    }

    private BluetoothGattCharacteristic notifyCharacteristic = null;
    private BluetoothGattCharacteristic writeCharacteristic = null;


    @Override
    public void onDataReceived(final BluetoothDevice device, final Data data) {
        byte[] value = data.getValue();
        if(dataCallback !=null){
            // mtuSize is passed along so the listener knows the packet size in use.
            dataCallback.onDataReceived(device, mtuSize, value);
        }
    }

    @Override
    public void onDeviceConnected(final BluetoothDevice device) {
        AlinkLogger.debug(TAG, String.format("device: %s is connected", device.getName()));
        notifyConnectionState(device, BluetoothProfile.STATE_CONNECTED);
    }

    @Override
    public void onDeviceConnecting(final BluetoothDevice device) {
        AlinkLogger.debug(TAG, String.format("onDeviceConnecting %s ", device.getName()));
    }

    @Override
    public void onDeviceDisconnected(final BluetoothDevice device) {
        AlinkLogger.debug(TAG, String.format("device: %s is disconnected", device.getName()));
        notifyConnectionState(device, BluetoothProfile.STATE_DISCONNECTED);
    }

    @Override
    public void onDeviceDisconnecting(final BluetoothDevice device) {
        AlinkLogger.debug(TAG, String.format("device: %s is disconnecting", device.getName()));
    }

    @Override
    public void onDeviceReady(final BluetoothDevice device) {
        AlinkLogger.debug(TAG, String.format("onDeviceReady: %s", device.getName()));
        if(dataCallback !=null){
            dataCallback.onDeviceReady(device);
        }
        // Without a payload the device is only reported ready and nothing is sent.
        if(payload != null){
            // Cancelling any earlier task keeps two resend loops from writing at once after a
            // reconnect.
            if(sendTask != null){
                sendTask.cancel(false);
            }
            writeCount.set(0);
            // resend the payload every 4 seconds, at most 20 times
            sendTask = TaskScheduler.schedulePeriodic(new Runnable() {
                @Override
                public void run() {

                    // sendPayload increments writeCount, so the first 20 ticks send and the 21st
                    // tick, about 80 seconds after the first, cancels the task instead of sending.
                    if (writeCount.get() < 20) {
                        sendPayload();
                    }
                    else{
                        if(sendTask != null){
                            sendTask.cancel(false);
                        }
                    }
                }
            }, 0L, 4000L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onBonded(@NonNull final BluetoothDevice device) {
        // Do nothing
    }

    @Override
    public void onError(@NonNull final BluetoothDevice device,
                        @NonNull final String message, final int errorCode) {
        AlinkLogger.error(TAG, String.format("device: %s onError errorMsg " + message + ", errorCode " +errorCode, device.getName()));
        disconnect();
        if (sendTask != null) {
            sendTask.cancel(false);
            sendTask = null;
        }
        // Clearing the payload means a later ready event sends nothing until setPayload is called
        // again.
        payload = null;
    }

    @Override
    public void onBatteryValueReceived(@NonNull final BluetoothDevice device, final int value) {
        // Do nothing
    }

    @Override
    public void onLinkLossOccurred(@NonNull final BluetoothDevice device) {
        AlinkLogger.info(TAG, String.format("device: %s is loss link", device.getName()));
        if(dataCallback !=null){
            dataCallback.onLinkLoss(device);
        }else{
            // With no listener to handle the loss, the manager closes itself.
            close();
        }
    }

    @Override
    public void onServicesDiscovered(@NonNull final BluetoothDevice device,
                                     final boolean optionalServicesFound) {
        AlinkLogger.debug(TAG, String.format("device: %s is discovered", device.getName()));
    }

    @Override
    public void onDeviceNotSupported(@NonNull final BluetoothDevice device) {
        // Do nothing
    }

    @Override
    public void onBondingRequired(@NonNull final BluetoothDevice device) {
        // Do nothing
    }

    @Override
    public void onBondingFailed(@NonNull final BluetoothDevice device) {
        // Do nothing
    }

    @Override
    public boolean shouldEnableBatteryLevelNotifications(@NonNull final BluetoothDevice device) {
        return false;
    }

    /**
     * Picks the write characteristic and reports data written to the device to the data callback.
     */
    private final BleManager.BleManagerGattCallback gattCallback = new BleManagerGattCallback() {

        /**
         * Takes the characteristic that is written without response as the one the packets go to.
         */
        @Override
        protected boolean isRequiredServiceSupported(@NonNull final BluetoothGatt gatt) {
            // Every characteristic in every service is checked, so when several allow writes
            // without response the last one found wins; the method returns true even if none does,
            // leaving writeCharacteristic null so writeChunk logs and drops each write.
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                        writeCharacteristic = characteristic;
                    }
                }
            }
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onCharacteristicWrite(@NonNull final BluetoothGatt gatt,
                                          @NonNull final BluetoothGattCharacteristic characteristic) {
            final byte[] data = characteristic.getValue();
            // Without a value there is nothing to log or report.
            if (data == null) {
                return;
            }
            AlinkLogger.debug(TAG, "Data written: " + MeshParserUtils.bytesToHex(data, true));
                if(dataCallback !=null){
                    // Reports each completed write with its bytes, which lets the listener follow
                    // progress packet by packet.
                    dataCallback.onDataSent(gatt.getDevice(), mtuSize, data);
                }

        }

    };

    @NonNull
    @Override
    public BleManager.BleManagerGattCallback getGattCallback() {
        return gattCallback;
    }


    /**
     * 发送PDU，如果数据内容需要分包则分包发送
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void sendPdu(byte[] data) {
        Log.v(TAG, "sendPdu: " + HexUtil.bytesToHexString(data));
        int pduLen = mtuSize;
        // Ceiling division: with mtuSize 255, a 600-byte array gives (600 + 254) / 255 = 3 chunks
        // of 255, 255 and 90 bytes; an empty array gives 0 and falls to the single-write branch.
        int pduCount = (data.length + pduLen - 1) / pduLen;

        if (pduCount > 1) {
            int start = 0;
            for (int i = 0; i < pduCount; i++) {
                // The last chunk takes only what remains.
                int len = Math.min(data.length - start, pduLen);
                byte[] pduData = new byte[len];
                System.arraycopy(data, start, pduData, 0, pduData.length);
                start += pduData.length;
                writeChunk(pduData);
            }
        } else {
            writeChunk(data);
        }
    }

    /**
     * 论流发给设备
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void writeChunk(final byte[] data) {
        AlinkLogger.debug(TAG, "Sending data : " + HexUtil.bytesToHexString(data));
        if (writeCharacteristic == null) {
            AlinkLogger.error(TAG, "writeCharacter is null !");
            return;
        }
        // The write type is set on each write because the same characteristic object is used for
        // every call.
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // enqueue adds the write to BleManager's request queue, so chunks go out in the order they
        // were queued.
        writeCharacteristic(writeCharacteristic, data).enqueue();
    }

    private void notifyConnectionState(BluetoothDevice device, int status) {
        if (connectionListener != null) {
            connectionListener.onBLEConnectionStateChanged(device, status);
        }
    }

    /**
     * Stops resending the payload, disconnects and refreshes the device cache.
     */
    public void resetConnection() {
        if (sendTask != null) {
            sendTask.cancel(false);
            sendTask = null;
        }

        writeCount.set(0);
        // The disconnect is queued before the cache refresh, so the refresh runs after it.
        disconnect().enqueue();
        refreshDeviceCache2();

    }

    public void refreshDeviceCache2() {
        refreshDeviceCache().enqueue();
    }

    public void setConnectionListener(IBLEConnectionStateListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setDataCallback(BleDataListener dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Splits the payload into packets of at most 16 bytes, each prefixed with package count and index.
     */
    @RequiresApi(api = 18)
    private void sendPayload() {
        // Counted before sending, so the resend task in onDeviceReady sees each attempt even if
        // the send throws.
        writeCount.incrementAndGet();
        byte[] data = payload;
        int pkgIdx = 0;
        // data[0] is the number of bytes to send, and the copy starts at offset 0, so that length
        // byte goes out in the first packet. Example: 40 gives pkgCount 3 and dataLen 8, so
        // packets carry bytes 0-15, 16-31 and 32-39; 32 gives 3 and 0, which the next step turns
        // into 2 full packets of 16. The payload must hold at least data[0] bytes or the copy
        // throws.
        int pkgCount = data[0] / 16 + 1;
        int dataLen = data[0] - 16 * (pkgCount - 1);
        if (dataLen == 0) {
            pkgCount -= 1;
            dataLen = 16;
        }
        int len = 16;
        while (pkgIdx < pkgCount) {
            if (pkgIdx == pkgCount - 1) {
                len = dataLen;
            }

            // Each packet is its data plus a two-byte header of count and index, at most 18 bytes,
            // so with mtuSize at 255 sendPdu writes it as one chunk.
            byte[] pkgData = new byte[len + 2];
            pkgData[0] = (byte) pkgCount; // package count
            pkgData[1] = (byte) pkgIdx; // package index
            int offset = pkgIdx * 16;
            System.arraycopy(data, offset, pkgData, 2, pkgData.length - 2);

            sendPdu(pkgData);

            pkgIdx += 1;
        }
    }

}
