// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.apiclient.CloudState;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import nearby.WifiNetworks;

/**
 * Puts the device set with {@link #setDevice} on the home Wi-Fi, playing the device side plainly.
 * <p>
 * A run: {@link #startAddDevice} checks the device (a product key is needed) and asks for the
 * Wi-Fi ({@code onProvisionPrepare}); {@link #toggleProvision} takes the SSID and password (an
 * SSID is needed) and starts the timeout. Broadcast: the device picks the credentials up after a
 * second. Soft AP: the phone must be on the device's access point (a network whose name starts
 * with a configured prefix, or, with none configured, any network but the home one); until it is,
 * the user is asked once and the current network is checked every second. After delivery, with
 * ignoreSoftAPRecoverWiFi set and the phone still on the device's access point, the user is asked
 * to go back to the home Wi-Fi.
 * <p>
 * The device provisioned is one near the phone in {@link LocalDeviceMgr} (soft AP or beacon) with
 * the product key, preferring, for soft AP, the one whose name or id is in the access point name;
 * with none, nothing answers and the run times out. Its name comes from the set device, else the
 * found one. It joins the home Wi-Fi only when {@link WifiNetworks} takes the SSID and password,
 * else the run fails. Its token is derived from product key, name, SSID and password; the device
 * then counts as online in {@link LocalDeviceMgr} with that token and reports it to the cloud
 * ({@link CloudState#announceDeviceToken}); a phone still on a robot's access point gets the result
 * without the token. All listener calls are made on the main thread.
 */
public class AddDeviceBiz {
    public static final int PREPARE_TYPE_WIFI = 1;
    private static final long STEP_MS = 1000;
    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile DeviceInfo device;
    private Run run;

    private static class Run {
        Context context;
        IAddDeviceListener listener;
        DeviceInfo device;
        LinkType linkType;
        boolean toggled;
        boolean finished;
        boolean askedToJoinAp;
        String ssid;
        String password;
        String deviceAp;
    }

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    /**
     * The SSID the phone is on, without quotes, or null when unknown.
     */
    public String getCurrentSsid(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null) {
            return null;
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        if (ssid.isEmpty() || "<unknown ssid>".equals(ssid)) {
            return null;
        }
        return ssid;
    }

    public void setDevice(DeviceInfo deviceInfo) {
        this.device = deviceInfo;
    }

    public void startAddDevice(Context context, IAddDeviceListener listener) {
        stopAddDevice();
        final Run r = new Run();
        r.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        r.listener = listener;
        r.device = device;
        synchronized (this) {
            run = r;
        }
        DCErrorCode error = null;
        if (r.device == null || TextUtils.isEmpty(r.device.productKey)) {
            error = new DCErrorCode("ParamsError", 101622).setMsg("no device set, or its productKey is empty");
        } else {
            r.linkType = TextUtils.isEmpty(r.device.linkType) ? LinkType.ALI_BROADCAST : LinkType.fromName(r.device.linkType);
            if (r.linkType == null) {
                error = new DCErrorCode("ParamsError", 101622).setMsg("unsupported linkType " + r.device.linkType);
            }
        }
        final DCErrorCode preCheckError = error;
        post(r, new Runnable() {
            @Override
            public void run() {
                if (preCheckError != null) {
                    r.listener.onPreCheck(false, preCheckError);
                    finish(r, null, preCheckError);
                } else {
                    r.listener.onPreCheck(true, null);
                    r.listener.onProvisionPrepare(PREPARE_TYPE_WIFI);
                }
            }
        });
    }

    /**
     * Gives the home Wi-Fi to the run waiting in onProvisionPrepare; timeout is in seconds.
     */
    public void toggleProvision(String ssid, String password, int timeout) {
        final Run r;
        synchronized (this) {
            r = run;
        }
        if (r == null || r.finished || r.toggled || r.linkType == null) {
            return;
        }
        r.toggled = true;
        r.ssid = ssid;
        r.password = password == null ? "" : password;
        post(r, new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(r.ssid)) {
                    finish(r, null, new DCErrorCode("ParamsError", 101622).setMsg("ssid is empty"));
                    return;
                }
                r.listener.onProvisioning();
                if (r.linkType == LinkType.ALI_SOFT_AP) {
                    waitForDeviceAp(r);
                } else {
                    later(r, new Runnable() {
                        @Override
                        public void run() {
                            deliver(r);
                        }
                    }, STEP_MS);
                }
            }
        });
        if (timeout > 0) {
            final int seconds = timeout;
            later(r, new Runnable() {
                @Override
                public void run() {
                    finish(r, null, new DCErrorCode("ProvisionTimeout", 101617)
                            .setMsg("no result within " + seconds + " s"));
                }
            }, seconds * 1000L);
        }
    }

    public void stopAddDevice() {
        synchronized (this) {
            if (run != null) {
                run.finished = true;
                run = null;
            }
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void waitForDeviceAp(final Run r) {
        String current = getCurrentSsid(r.context);
        if (isDeviceAp(current, r.ssid)) {
            r.deviceAp = current;
            later(r, new Runnable() {
                @Override
                public void run() {
                    if (ProvisionConfigCenter.getInstance().ignoreSoftAPRecoverWiFi()
                            && TextUtils.equals(getCurrentSsid(r.context), r.deviceAp)) {
                        r.listener.onProvisionStatus(ProvisionStatus.SAP_NEED_USER_TO_RECOVER_WIFI);
                    }
                    deliver(r);
                }
            }, STEP_MS);
            return;
        }
        if (!r.askedToJoinAp) {
            r.askedToJoinAp = true;
            r.listener.onProvisionStatus(ProvisionStatus.SAP_NEED_USER_TO_CONNECT_DEVICE_AP);
        }
        later(r, new Runnable() {
            @Override
            public void run() {
                waitForDeviceAp(r);
            }
        }, STEP_MS);
    }

    private static boolean isDeviceAp(String current, String homeSsid) {
        if (current == null) {
            return false;
        }
        List<String> prefixes = ProvisionConfigCenter.getInstance().getDeviceApPrefixList();
        if (prefixes.isEmpty()) {
            return !current.equals(homeSsid);
        }
        for (String prefix : prefixes) {
            if (prefix != null && current.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private void deliver(Run r) {
        String productKey = r.device.productKey;
        DeviceInfo found = pickDevice(productKey, r.linkType, r.deviceAp);
        if (found == null) {
            // No device of this product near the phone: nothing answers, the run times out.
            return;
        }
        String deviceName = r.device.deviceName;
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = found.deviceName != null ? found.deviceName : found.id;
        }
        String joinError = WifiNetworks.joinError(r.ssid, r.password);
        if (joinError != null) {
            finish(r, null, new DCErrorCode("DeviceJoinWiFiFailed", 101616).setMsg("device " + deviceName + ": " + joinError));
            return;
        }

        DeviceInfo result = new DeviceInfo();
        result.productKey = productKey;
        result.deviceName = deviceName;
        result.linkType = r.linkType.getName();
        result.token = sha256Hex(productKey + "|" + deviceName + "|" + r.ssid + "|" + r.password).substring(0, 32);
        result.id = found.id;
        result.deviceId = found.deviceId;
        result.mac = found.mac;
        LocalDeviceMgr.getInstance().unregisterDevice(found);
        LocalDeviceMgr.getInstance().registerDevice(DiscoveryType.LOCAL_ONLINE_DEVICE, result);
        // On the home network the device reports its bind token to the cloud.
        CloudState.get().announceDeviceToken(productKey, deviceName, result.token);
        if (WifiNetworks.onRobotAp(r.context)) {
            // The phone, still on the device's access point, has not heard the token yet.
            DeviceInfo heard = new DeviceInfo();
            heard.productKey = productKey;
            heard.deviceName = deviceName;
            heard.linkType = result.linkType;
            result = heard;
        }
        finish(r, result, null);
    }

    private static DeviceInfo pickDevice(String productKey, LinkType linkType, String deviceAp) {
        List<DeviceInfo> candidates = new ArrayList<>();
        LocalDeviceMgr mgr = LocalDeviceMgr.getInstance();
        for (DeviceInfo d : mgr.getDevices(DiscoveryType.SOFT_AP_DEVICE)) {
            if (productKey.equals(d.productKey)) {
                candidates.add(d);
            }
        }
        for (DeviceInfo d : mgr.getDevices(DiscoveryType.BEACON_DEVICE)) {
            if (productKey.equals(d.productKey)) {
                candidates.add(d);
            }
        }
        if (linkType == LinkType.ALI_SOFT_AP && deviceAp != null) {
            for (DeviceInfo d : candidates) {
                if ((d.deviceName != null && deviceAp.contains(d.deviceName)) || (d.id != null && deviceAp.contains(d.id))) {
                    return d;
                }
            }
        }
        return candidates.isEmpty() ? null : candidates.get(0);
    }

    private void finish(Run r, DeviceInfo result, DCErrorCode error) {
        synchronized (this) {
            if (r.finished) {
                return;
            }
            r.finished = true;
            if (run == r) {
                run = null;
            }
        }
        r.listener.onProvisionedResult(result != null, result, error);
    }

    private void post(Run r, Runnable task) {
        later(r, task, 0);
    }

    private void later(final Run r, final Runnable task, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!r.finished) {
                    task.run();
                }
            }
        }, delayMs);
    }

    private static String sha256Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
