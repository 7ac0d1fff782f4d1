// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.iot.aep.sdk.apiclient.CloudState;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nearby.WifiNetworks;

/**
 * The devices around the phone, by how they are seen. There is no radio scan in this build: the
 * devices are the robots the cloud stand-in holds as unbound and offline (seen as SOFT_AP_DEVICE)
 * and those registered here (by the host, a test, or {@code AddDeviceBiz} when it provisions one,
 * which makes it a LOCAL_ONLINE_DEVICE with its token). A running discovery
 * reports the registered devices of its types at start and each device registered later.
 * Listener calls are made on the main thread.
 */
public class LocalDeviceMgr {
    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<DiscoveryType, List<DeviceInfo>> devices = new EnumMap<>(DiscoveryType.class);
    private EnumSet<DiscoveryType> discoveryTypes;
    private IDeviceDiscoveryListener discoveryListener;

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    public void startDiscovery(Context context, EnumSet<DiscoveryType> types, Map<String, Object> params,
                               IDeviceDiscoveryListener listener) {
        final EnumSet<DiscoveryType> wanted;
        synchronized (this) {
            wanted = types == null ? EnumSet.allOf(DiscoveryType.class) : EnumSet.copyOf(types);
            discoveryTypes = wanted;
            discoveryListener = listener;
        }
        for (DiscoveryType type : wanted) {
            List<DeviceInfo> found = getDevices(type);
            if (!found.isEmpty()) {
                report(listener, type, found);
            }
        }
    }

    public synchronized void stopDiscovery() {
        discoveryListener = null;
        discoveryTypes = null;
    }

    /**
     * Adds a device seen as the given type, replacing one with the same product key and name (or
     * id), and reports it to a running discovery of that type.
     */
    public void registerDevice(DiscoveryType type, DeviceInfo device) {
        IDeviceDiscoveryListener listener;
        synchronized (this) {
            List<DeviceInfo> list = devices.get(type);
            if (list == null) {
                list = new ArrayList<>();
                devices.put(type, list);
            }
            removeSame(list, device);
            list.add(device);
            listener = discoveryTypes != null && discoveryTypes.contains(type) ? discoveryListener : null;
        }
        if (listener != null) {
            List<DeviceInfo> one = new ArrayList<>();
            one.add(device);
            report(listener, type, one);
        }
    }

    /**
     * Removes the device (same product key and name, or id) from every type.
     */
    public synchronized void unregisterDevice(DeviceInfo device) {
        for (List<DeviceInfo> list : devices.values()) {
            removeSame(list, device);
        }
    }

    public synchronized List<DeviceInfo> getDevices(DiscoveryType type) {
        List<DeviceInfo> list = devices.get(type);
        List<DeviceInfo> result = list == null ? new ArrayList<DeviceInfo>() : new ArrayList<>(list);
        if (type == DiscoveryType.SOFT_AP_DEVICE) {
            // Robots the cloud holds as unbound and offline show their own access point.
            for (String[] pkDn : CloudState.get().unboundOfflineDevices()) {
                DeviceInfo d = new DeviceInfo();
                d.productKey = pkDn[0];
                d.deviceName = pkDn[1];
                d.linkType = "softap";
                boolean listed = false;
                for (DeviceInfo r : result) {
                    listed |= same(r, d);
                }
                if (!listed) {
                    result.add(d);
                }
            }
        }
        return result;
    }

    /**
     * Waits for the online device with this product key and name to have a token, checking every
     * intervalMs while the phone is off robots' access points, and fails after timeoutMs.
     */
    public void getDeviceToken(Context context, final String productKey, final String deviceName, final int timeoutMs,
                               final int intervalMs, final IOnDeviceTokenGetListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(productKey) || TextUtils.isEmpty(deviceName)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail("productKey or deviceName is empty");
                }
            });
            return;
        }
        final long deadline = SystemClock.uptimeMillis() + Math.max(0, timeoutMs);
        Runnable poll = new Runnable() {
            @Override
            public void run() {
                // The device tells its token on the network it joined, not on a robot's access point.
                String token = WifiNetworks.onRobotAp(context) ? null : findToken(productKey, deviceName);
                if (!TextUtils.isEmpty(token)) {
                    listener.onSuccess(token);
                } else if (SystemClock.uptimeMillis() >= deadline) {
                    listener.onFail("no token from device " + productKey + "/" + deviceName + " within " + timeoutMs + " ms");
                } else {
                    handler.postDelayed(this, Math.max(100, intervalMs));
                }
            }
        };
        handler.post(poll);
    }

    private synchronized String findToken(String productKey, String deviceName) {
        List<DeviceInfo> online = devices.get(DiscoveryType.LOCAL_ONLINE_DEVICE);
        if (online != null) {
            for (DeviceInfo d : online) {
                if (productKey.equals(d.productKey) && deviceName.equals(d.deviceName)) {
                    return d.token;
                }
            }
        }
        return null;
    }

    private void report(final IDeviceDiscoveryListener listener, final DiscoveryType type, final List<DeviceInfo> found) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean stillRunning;
                synchronized (LocalDeviceMgr.this) {
                    stillRunning = discoveryListener == listener;
                }
                if (stillRunning) {
                    listener.onDeviceFound(type, found);
                }
            }
        });
    }

    private static void removeSame(List<DeviceInfo> list, DeviceInfo device) {
        Iterator<DeviceInfo> it = list.iterator();
        while (it.hasNext()) {
            if (same(it.next(), device)) {
                it.remove();
            }
        }
    }

    private static boolean same(DeviceInfo a, DeviceInfo b) {
        if (!TextUtils.equals(a.productKey, b.productKey)) {
            return false;
        }
        if (a.deviceName != null && b.deviceName != null) {
            return a.deviceName.equals(b.deviceName);
        }
        return a.id != null && a.id.equals(b.id);
    }
}
