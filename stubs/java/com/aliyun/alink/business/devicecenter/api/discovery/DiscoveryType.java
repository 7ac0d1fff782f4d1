// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.discovery;

public enum DiscoveryType {
    /** Provisioned devices online on the phone's network. */
    LOCAL_ONLINE_DEVICE,
    /** Unprovisioned devices showing their own access point. */
    SOFT_AP_DEVICE,
    /** Unprovisioned devices announcing themselves with a beacon. */
    BEACON_DEVICE
}
