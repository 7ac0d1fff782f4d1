// Stand-in for the robot's side of BLE provisioning (its firmware; no robot here): the GATT
// service it offers and its answers to the frames the app writes.
package nearby;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One unprovisioned robot advertising over BLE. Service 0xFFF0: the phone writes to 0xFFF2 and
 * the robot notifies on 0xFFF1 (with the 0x2902 descriptor). A frame is
 * {"data":"<Base64 of AES/CBC, zero padded, of {"cmd":..,"value":..}>","len":<length of data>},
 * sent in chunks of at most 20 bytes.
 * <ul>
 * <li>get_wifi_list: answers upload_wifi_list with the {ssid, rssi} of {@link WifiNetworks}.</li>
 * <li>config_wifi {ssid, password, random, regionId}: joins the network when it takes the password,
 * then reports the bind token MD5(random + password) to the cloud; answers config_wifi with
 * {"code":0} or {"code":1,"msg":..}.</li>
 * </ul>
 * The robots near the phone are the ones the cloud stand-in holds as unbound and offline.
 */
public class BleRobot {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int CHUNK = 20;

    /** Key and iv of the frames; the same placeholders the app holds (set both to the real ones). */
    public static String aesKey = "YOUR_AES_KEY";
    public static String aesIv = "YOUR_AES_IV";

    private final String productKey;
    private final String deviceName;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private int depth;
    private boolean inString;
    private boolean escape;

    public BleRobot(String productKey, String deviceName) {
        this.productKey = productKey;
        this.deviceName = deviceName;
    }

    /** A robot for each device the cloud holds as unbound and offline. */
    public static List<BleRobot> nearby() {
        List<BleRobot> list = new ArrayList<>();
        for (String[] pkDn : CloudState.get().unboundOfflineDevices()) {
            list.add(new BleRobot(pkDn[0], pkDn[1]));
        }
        return list;
    }

    /** The advertised name, as its access point is named. */
    public String name() {
        return WifiNetworks.ROBOT_AP_PREFIX + productKey + "_" + deviceName;
    }

    /** A fixed, locally administered address derived from product key and name. */
    public String mac() {
        byte[] h = md5((productKey + "/" + deviceName).getBytes(StandardCharsets.UTF_8));
        return String.format("02:%02X:%02X:%02X:%02X:%02X", h[0], h[1], h[2], h[3], h[4]);
    }

    public BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        return service;
    }

    /**
     * Takes one chunk written to 0xFFF2; when it completes a frame, returns the chunks to notify
     * on 0xFFF1 (none for an unknown command or a frame it can't read).
     */
    public synchronized List<byte[]> onWrite(byte[] chunk) {
        List<byte[]> out = new ArrayList<>();
        for (byte b : chunk) {
            char c = (char) (b & 0xff);
            if (depth == 0 && c != '{') {
                continue;
            }
            frame.write(b);
            if (inString) {
                if (escape) {
                    escape = false;
                } else if (c == '\\') {
                    escape = true;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                String whole = new String(frame.toByteArray(), StandardCharsets.UTF_8);
                frame.reset();
                String reply = answer(whole);
                if (reply != null) {
                    byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                    for (int i = 0; i < bytes.length; i += CHUNK) {
                        out.add(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + CHUNK)));
                    }
                }
            }
        }
        return out;
    }

    private String answer(String whole) {
        JsonObject request;
        try {
            String plain = decrypt(JsonParser.parseString(whole).getAsJsonObject().get("data").getAsString());
            request = JsonParser.parseString(plain).getAsJsonObject();
        } catch (RuntimeException unreadable) {
            return null;
        }
        String cmd = request.has("cmd") ? request.get("cmd").getAsString() : "";
        JsonObject reply = new JsonObject();
        if ("get_wifi_list".equals(cmd)) {
            JsonArray list = new JsonArray();
            for (JsonObject n : WifiNetworks.scan()) {
                list.add(n);
            }
            reply.addProperty("cmd", "upload_wifi_list");
            reply.add("value", list);
        } else if ("config_wifi".equals(cmd)) {
            JsonObject v = request.getAsJsonObject("value");
            String ssid = v.has("ssid") ? v.get("ssid").getAsString() : "";
            String password = v.has("password") ? v.get("password").getAsString() : "";
            String random = v.has("random") ? v.get("random").getAsString() : "";
            String error = WifiNetworks.joinError(ssid, password);
            JsonObject result = new JsonObject();
            result.addProperty("code", error == null ? 0 : 1);
            if (error == null) {
                CloudState.get().announceDeviceToken(productKey, deviceName, hex(md5((random + password).getBytes(StandardCharsets.UTF_8))));
            } else {
                result.addProperty("msg", error);
            }
            reply.addProperty("cmd", "config_wifi");
            reply.add("value", result);
        } else {
            return null;
        }
        String data = encrypt(reply.toString());
        JsonObject out = new JsonObject();
        out.addProperty("data", data);
        out.addProperty("len", data.length());
        return out.toString();
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(aesKey.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(aesIv.getBytes(StandardCharsets.UTF_8), 16)));
        return cipher;
    }

    private static String encrypt(String plain) {
        try {
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            byte[] padded = Arrays.copyOf(data, Math.max(16, (data.length + 15) / 16 * 16));
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decrypt(String base64) {
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(base64));
            int end = plain.length;
            while (end > 0 && plain[end - 1] == 0) {
                end--;
            }
            return new String(plain, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] md5(byte[] in) {
        try {
            return MessageDigest.getInstance("MD5").digest(in);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
