// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual;

import java.util.HashMap;
import java.util.Map;

/**
 * One {@link IPCDevice} per camera iotId.
 */
public class IPCManager {
    private static final IPCManager INSTANCE = new IPCManager();
    private final Map<String, IPCDevice> devices = new HashMap<>();

    public static IPCManager getInstance() {
        return INSTANCE;
    }

    public synchronized IPCDevice getDevice(String iotId) {
        IPCDevice device = devices.get(iotId);
        if (device == null) {
            device = new IPCDevice(iotId);
            devices.put(iotId, device);
        }
        return device;
    }
}
