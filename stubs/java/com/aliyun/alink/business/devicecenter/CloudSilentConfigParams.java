// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

/**
 * Parameters of cloud-assisted runs (silent binding and speaker provisioning).
 */
public class CloudSilentConfigParams extends ConfigParams {
    public String deviceId;
    public String productKey;
    public String deviceName;
    public String mac;
    public String platform;
    public String time;
    public String flowId;
    public String userId;
    public String authSeed;
    public String ssid;
    public String password;
    public String bindKey;
    public String deviceMac;
    /** Channel bits: 1 Wi-Fi, 2 sound, 4 BLE. */
    public int mode;

    @Override
    public String toString() {
        return "CloudSilentConfigParams{productKey=" + productKey + ", deviceName=" + deviceName + ", deviceId=" + deviceId
                + ", ssid=" + ssid + ", mode=" + mode + ", timeout=" + timeout + "}";
    }
}
