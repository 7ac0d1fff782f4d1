// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.add;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A device to provision or one that was found or provisioned. Public fields, so fastjson
 * serialises them; Serializable, so lists of it travel in a Bundle.
 */
public class DeviceInfo implements Serializable {
    public String productKey;
    public String deviceName;
    public String id;
    public String linkType;
    public String token;
    public String deviceId;
    public String mac;
    private HashMap<String, Object> extraDeviceInfo;

    public void setExtraDeviceInfo(String key, Object value) {
        if (extraDeviceInfo == null) {
            extraDeviceInfo = new HashMap<>();
        }
        extraDeviceInfo.put(key, value);
    }

    @Override
    public String toString() {
        return "DeviceInfo{productKey=" + productKey + ", deviceName=" + deviceName + ", id=" + id
                + ", linkType=" + linkType + ", token=" + token + ", deviceId=" + deviceId + ", mac=" + mac
                + ", extra=" + extraDeviceInfo + "}";
    }
}
