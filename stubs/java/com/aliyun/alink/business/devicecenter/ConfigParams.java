// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

/**
 * Parameters of one provisioning run.
 */
public class ConfigParams {
    /** Seconds before the run gives up. */
    public int timeout = 60;
}
