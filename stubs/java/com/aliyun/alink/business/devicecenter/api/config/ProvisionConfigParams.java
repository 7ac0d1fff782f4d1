// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.config;

import java.util.List;

public class ProvisionConfigParams {
    /** Names of device access points start with one of these (case-sensitive). */
    public List<String> deviceApPrefixList;
    /** When set, the phone is not moved back to the home Wi-Fi after soft AP: the user is asked to. */
    public boolean ignoreSoftAPRecoverWiFi;
}
