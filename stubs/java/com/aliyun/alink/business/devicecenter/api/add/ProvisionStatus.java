// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.add;

/**
 * Progress the provisioning reports on the way to its result.
 */
public class ProvisionStatus {
    /** The phone must join the device's access point (soft AP). */
    public static final ProvisionStatus SAP_NEED_USER_TO_CONNECT_DEVICE_AP = new ProvisionStatus(202, "connect the phone to the device access point");
    /** The credentials were delivered; the phone must go back to the home Wi-Fi (soft AP). */
    public static final ProvisionStatus SAP_NEED_USER_TO_RECOVER_WIFI = new ProvisionStatus(203, "connect the phone back to the home Wi-Fi");
    public static final ProvisionStatus SOUND_BOX_SCAN_DEVICE_SUCCESS = new ProvisionStatus(301, "speaker found over BLE");
    public static final ProvisionStatus SOUND_BOX_CONNECT_CLOUD_SUCCESS = new ProvisionStatus(302, "speaker connected to the cloud");

    private final int code;
    private final String message;

    private ProvisionStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    @Override
    public String toString() {
        return "ProvisionStatus{code=" + code + ", message=" + message + "}";
    }
}
