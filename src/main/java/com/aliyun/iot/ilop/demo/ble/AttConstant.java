package com.aliyun.iot.ilop.demo.ble;

import com.aliyun.iot.ilop.demo.javabean.BleRequest;
import com.aliyun.iot.ilop.demo.util.AES;
import com.aliyun.iot.ilop.demo.util.MD5;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * GATT ids of the robot's provisioning service and the frames sent to it over BLE.
 * A frame is {"data":"<AES of {"cmd":..,"value":..}>","len":<length of data>}, the mirror of what
 * BleSearchDeviceActivity.handleData reads back.
 */
public class AttConstant {

    /**
     * The robot's provisioning service: the app writes to WRITE_UUID and the robot answers through
     * notifications on NOTIFY_UUID. These must match the robot firmware.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /**
     * Client Characteristic Configuration descriptor, written to switch notifications on.
     */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The same key and iv BleSearchDeviceActivity decrypts the robot's answers with.
     */
    public static final String AES_KEY = "YOUR_AES_KEY";
    public static final String AES_IV = "YOUR_AES_IV";

    private static final Gson GSON = new Gson();
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * Builds the frame for one command, e.g. getCmdStr("get_wifi_list", "") or
     * getCmdStr("config_wifi", sendBleBean). The value is serialised with Gson.
     */
    public static String getCmdStr(String cmd, Object value) {
        JsonObject inner = new JsonObject();
        inner.addProperty("cmd", cmd);
        inner.add("value", GSON.toJsonTree(value == null ? "" : value));
        String data = AES.encrypt(inner.toString(), AES_KEY, AES_IV);

        BleRequest request = new BleRequest();
        request.setData(data);
        request.setLen(data == null ? 0 : data.length());
        return GSON.toJson(request);
    }

    /**
     * 16 random hex characters, sent to the robot with the Wi-Fi settings.
     */
    public static String createRandom() {
        byte[] bytes = new byte[8];
        SECURE_RANDOM.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * The bind token the robot registers with the cloud once it is online: MD5 of the random
     * followed by the Wi-Fi password, so the robot can work it out from what it was sent.
     */
    public static String createToken(String random, String wifiPassword) {
        return MD5.GetMD5Code((random == null ? "" : random) + (wifiPassword == null ? "" : wifiPassword));
    }
}
